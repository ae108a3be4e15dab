package com.lornera.elementlib.control.listener;

/**
 * Shows and hides the loading indicator around a request that is not silent.
 */
public interface ProgressDialogListener {

    void show(String msg);

    void dismiss();
}
