package com.lornera.elementlib.control.listener;

/**
 * Told on the main thread whether the server could be reached.
 */
public interface NetConnectListener {

    void onSuccess();

    void onFailure();
}
