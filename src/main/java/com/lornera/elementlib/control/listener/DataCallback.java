package com.lornera.elementlib.control.listener;

/**
 * Receives a server answer on the main thread.
 */
public interface DataCallback<T> {

    /**
     * @param parserObject the parsed answer, or null when the request or the parsing failed
     * @param json the raw answer text, or null
     * @param fromCache always false: answers are never cached
     */
    void processData(T parserObject, String json, boolean fromCache);
}
