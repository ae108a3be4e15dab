package com.lornera.elementlib.domain;

import java.io.Serializable;

/**
 * Base of every server answer: errorCode 0 means success, otherwise errorMessage says why.
 * Subclasses add the payload fields; Gson fills them by name.
 */
public class ElementParserBean implements Serializable {
    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
