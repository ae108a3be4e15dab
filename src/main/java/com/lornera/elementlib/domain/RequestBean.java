package com.lornera.elementlib.domain;

import android.content.Context;

import java.util.Map;

/**
 * One server request: the method name appended to the host url, its parameters (sent in
 * insertion order) and the class the answer is parsed into.
 */
public class RequestBean {
    private Map<String, Object> requestDataMap;
    private Context context;
    private String requestUrl;
    private Class<?> parseClass;

    public Map<String, Object> getRequestDataMap() {
        return requestDataMap;
    }

    public void setRequestDataMap(Map<String, Object> requestDataMap) {
        this.requestDataMap = requestDataMap;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public Class<?> getParseClass() {
        return parseClass;
    }

    public void setParseClass(Class<?> parseClass) {
        this.parseClass = parseClass;
    }
}
