/*
 * Runs each request on a new thread. request shows the progress dialog on the calling thread. The
 * thread then calls fetch to build the URL and read the body, and parses that body into the bean's
 * parse class. deliver posts the outcome to the main looper through mainHandler. The host url, the
 * handler and both listeners are fixed at construction and shared by every request, so concurrent
 * requests each run on their own thread and their answers arrive in the order they finish. On the
 * main thread the steps run in this order: dismiss the dialog, tell the connect listener, then
 * call the callback.
 */
package com.lornera.elementlib.model;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.ProgressDialogListener;
import com.lornera.elementlib.domain.RequestBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends requests to the server on a background thread and hands the answer, parsed with Gson,
 * to the callback on the main thread. A failed request (no connection, a status other than 200
 * or an unparsable answer) hands null to the callback; when the server could not be reached at
 * all, the NetConnectListener's onFailure runs first.
 */
public class ServerDataManager {
    private static final String TAG = ServerDataManager.class.getSimpleName();

    private final String hostUrl;
    private final ProgressDialogListener progressDialogListener;
    private final NetConnectListener netConnectListener;
    /**
     * Built on the context's main looper, so whatever deliver posts runs on the main thread,
     * whichever thread posted it.
     */
    private final Handler mainHandler;

    /**
     * Both listeners may be null.
     */
    public ServerDataManager(Context context, String hostUrl,
            ProgressDialogListener progressDialogListener, NetConnectListener netConnectListener) {
        this.hostUrl = hostUrl;
        this.progressDialogListener = progressDialogListener;
        this.netConnectListener = netConnectListener;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * POSTs the request map as a JSON body to host url + request url.
     * @param inSilence true: no progress dialog
     */
    public <T> void getDataFromServer(RequestBean bean, DataCallback<T> callback, boolean inSilence) {
        request(bean, callback, inSilence, false);
    }

    /**
     * Same as getDataFromServer, but a GET with the request map as the query string.
     */
    public <T> void getDataFromServerHttpGet(RequestBean bean, DataCallback<T> callback,
            boolean inSilence) {
        request(bean, callback, inSilence, true);
    }

    private <T> void request(final RequestBean bean, final DataCallback<T> callback,
            boolean inSilence, final boolean get) {
        // Computed once and handed to deliver so that the dismiss matches the show. A silent
        // request, or a null listener, neither shows nor dismisses.
        final boolean showDialog = !inSilence && progressDialogListener != null;
        if (showDialog) {
            progressDialogListener.show(null);
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = null;
                // Only an IOException clears this. A status other than 200, or an unparsable
                // answer, still counts as reached, so onSuccess can come just before a null
                // result.
                boolean reached = true;
                T result = null;
                try {
                    json = fetch(bean, get);
                    // fetch returns null for a status other than 200; result then stays null and
                    // Gson is not called.
                    if (json != null) {
                        @SuppressWarnings("unchecked")
                        T parsed = (T) new Gson().fromJson(json, bean.getParseClass());
                        result = parsed;
                    }
                } catch (IOException e) {
                    reached = false;
                    LogTool.e(TAG, e);
                } catch (JsonParseException e) {
                    LogTool.e(TAG, e);
                }
                // Reached after success and after either caught exception, so in those cases the
                // dialog is dismissed and the callback runs.
                deliver(callback, result, json, reached, showDialog);
            }
        }).start();
    }

    private <T> void deliver(final DataCallback<T> callback, final T result, final String json,
            final boolean reached, final boolean showDialog) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (showDialog) {
                    progressDialogListener.dismiss();
                }
                if (netConnectListener != null) {
                    if (reached) {
                        netConnectListener.onSuccess();
                    } else {
                        netConnectListener.onFailure();
                    }
                }
                // json is the raw text even when parsing failed. It is null when the status was
                // not 200 or the connection failed.
                callback.processData(result, json, false);
            }
        });
    }

    /**
     * Returns the answer text, or null for a status other than 200.
     */
    private String fetch(RequestBean bean, boolean get) throws IOException {
        Map<String, Object> map = bean.getRequestDataMap();
        StringBuilder url = new StringBuilder(hostUrl).append(bean.getRequestUrl());
        if (get) {
            // The first pair is joined with '?' and the rest with '&', in the map's iteration
            // order. For example, {line=5, dir=1} gives host + url + "?line=5&dir=1". Keys and
            // values are form-encoded as UTF-8, so a space becomes '+'.
            char sep = '?';
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                url.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                sep = '&';
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            // A GET sends no body. A POST must write its JSON body before getResponseCode is read.
            if (!get) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(new Gson().toJson(map).getBytes("UTF-8"));
                out.close();
            }
            // A status other than 200 returns null without reading the body; the finally block
            // still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1, then decodes the whole buffer as
            // UTF-8 at once, so a multi-byte character split across two chunks stays intact.
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
