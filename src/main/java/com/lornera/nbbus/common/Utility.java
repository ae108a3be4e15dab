package com.lornera.nbbus.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.nbbus.R;
import com.lornera.nbbus.control.adapter.AssociateAdapter;
import com.lornera.nbbus.control.provider.AssociateDBManager;
import com.lornera.nbbus.domain.StationDBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers shared by the screens: sizes, the main preferences, pop-up lists, the arrival
 * alarm and two small view effects. The alarm and the text exchange keep static state, which
 * setNull releases.
 */
public final class Utility {
    private static final String TAG = Utility.class.getSimpleName();
    private static final String MAIN_SP = "main";
    /** Screen width the design pixels of px2px refer to (the 480x800 layout). */
    private static final int DESIGN_WIDTH = 480;
    /** How long each of the two ExChange texts stays shown. */
    private static final long EXCHANGE_TIME = 3000;

    private static Dialog alarmDialog;
    private static MediaPlayer alarmPlayer;
    private static Vibrator alarmVibrator;
    private static Handler exchangeHandler;

    private Utility() {
    }

    public static boolean isNotNull(String s) {
        return s != null && s.length() > 0;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Scales a pixel value of the 480px-wide design to this screen's width. */
    public static int px2px(Context context, int px) {
        return Math.round(px * getScreenWidth(context) / (float) DESIGN_WIDTH);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Width in pixels the text takes in the view's paint. */
    public static float getRealWidth(TextView tv, String text) {
        return tv.getPaint().measureText(text);
    }

    /** Metres below 1000 as "N米", otherwise kilometres with one decimal, e.g. "1.2公里". */
    public static String autoChangeUnit(int meters) {
        if (meters < 1000) {
            return meters + "米";
        }
        return Math.round(meters / 100.0) / 10.0 + "公里";
    }

    private static SharedPreferences getMainSP(Context context) {
        return context.getSharedPreferences(MAIN_SP, Context.MODE_PRIVATE);
    }

    /** The stored value, or null when the key was never saved. */
    public static String getStringFromMainSP(Context context, String key) {
        return getMainSP(context).getString(key, null);
    }

    public static void saveStringToMainSP(Context context, String key, String value) {
        getMainSP(context).edit().putString(key, value).commit();
    }

    public static int getIntFromMainSP(Context context, String key, int defValue) {
        return getMainSP(context).getInt(key, defValue);
    }

    public static void saveIntToMainSP(Context context, String key, int value) {
        getMainSP(context).edit().putInt(key, value).commit();
    }

    /** Empties the list; null is allowed. */
    public static void freeList(List<?> list) {
        if (list != null) {
            list.clear();
        }
    }

    /** Aliases of the stations whose alias contains the keyword, one per alias; never null. */
    public static List<String> getStationAliasList(Context context, String keyword) {
        List<String> aliasList = new ArrayList<String>();
        List<StationDBBean> stationList = AssociateDBManager.getInstance(context).getStationList(keyword);
        for (StationDBBean bean : stationList) {
            aliasList.add(bean.getStationAlias());
        }
        return aliasList;
    }

    /**
     * Shows the aliases in a list centred over parent (layout station_choose_window). The
     * listener picks the row and dismisses the returned window.
     */
    public static PopupWindow showStationChooseWindow(Context context, View parent, List<String> aliasList,
            AdapterView.OnItemClickListener listener) {
        View view = View.inflate(context, R.layout.station_choose_window, null);
        ListView listView = (ListView) view.findViewById(R.id.station_choose_window_list_view);
        listView.setAdapter(new AssociateAdapter(context, aliasList));
        listView.setOnItemClickListener(listener);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
        return window;
    }

    /**
     * Drop-down menu as wide as the anchor, shown under it (layout downmenu, its list is
     * down_lay). The listener picks the row and dismisses the returned window.
     */
    public static PopupWindow showMenuDown(Context context, View anchor, int xoff, int yoff, ListAdapter adapter,
            AdapterView.OnItemClickListener listener) {
        View view = View.inflate(context, R.layout.downmenu, null);
        ListView listView = (ListView) view.findViewById(R.id.down_lay);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        PopupWindow window = new PopupWindow(view, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAsDropDown(anchor, xoff, yoff);
        return window;
    }

    /** True when location by GPS or by network is switched on. */
    public static boolean isOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Arrival alarm: shows the alarm dialog, rings the default alarm sound in a loop when
     * ComParams.RINGTYPE is 1 and vibrates in a repeating pattern when ComParams.VIBRATIONTYPE
     * is 1. Both last until closeAlarmDialog or until the dialog is dismissed. The context must
     * be an Activity.
     */
    public static void playSound(Context context) {
        closeAlarmDialog();
        try {
            alarmDialog = new Dialog(context, R.style.custom_dialog);
            alarmDialog.setContentView(R.layout.alarm_dialog);
            alarmDialog.setCanceledOnTouchOutside(true);
            alarmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Arrives after the dismiss; an older dialog must not stop a newer alarm.
                    if (dialog == alarmDialog) {
                        alarmDialog = null;
                        stopAlarm();
                    }
                }
            });
            alarmDialog.show();
            if (ComParams.VIBRATIONTYPE == 1) {
                alarmVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                alarmVibrator.vibrate(new long[] {0, 1000, 500}, 0);
            }
            if (ComParams.RINGTYPE == 1) {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                if (uri == null) {
                    uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
                alarmPlayer = MediaPlayer.create(context, uri);
                if (alarmPlayer != null) {
                    alarmPlayer.setLooping(true);
                    alarmPlayer.start();
                }
            }
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /** Closes the alarm dialog and stops its sound and vibration; safe when none is shown. */
    public static void closeAlarmDialog() {
        try {
            if (alarmDialog != null && alarmDialog.isShowing()) {
                alarmDialog.dismiss();
            }
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
        alarmDialog = null;
        stopAlarm();
    }

    private static void stopAlarm() {
        try {
            if (alarmPlayer != null) {
                alarmPlayer.stop();
                alarmPlayer.release();
            }
            if (alarmVibrator != null) {
                alarmVibrator.cancel();
            }
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
        alarmPlayer = null;
        alarmVibrator = null;
    }

    /** Releases the static state (alarm, text exchange) so that no screen stays referenced. */
    public static void setNull() {
        closeAlarmDialog();
        stopExChange();
    }

    /** Lets the view blink until its animation is cleared. */
    public static void ShanShuo(View view) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * Shows the two texts in turn, a first, each for EXCHANGE_TIME, until the next call or
     * setNull. If the caller has made b INVISIBLE, a stays shown alone.
     */
    public static void ExChange(final TextView a, final TextView b) {
        stopExChange();
        a.setVisibility(View.VISIBLE);
        if (b.getVisibility() == View.INVISIBLE) {
            return;
        }
        b.setVisibility(View.GONE);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean showA = a.getVisibility() != View.VISIBLE;
                a.setVisibility(showA ? View.VISIBLE : View.GONE);
                b.setVisibility(showA ? View.GONE : View.VISIBLE);
                handler.postDelayed(this, EXCHANGE_TIME);
            }
        }, EXCHANGE_TIME);
        exchangeHandler = handler;
    }

    private static void stopExChange() {
        if (exchangeHandler != null) {
            exchangeHandler.removeCallbacksAndMessages(null);
            exchangeHandler = null;
        }
    }
}
