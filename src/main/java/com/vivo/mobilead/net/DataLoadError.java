package com.vivo.mobilead.net;

/** A failed request or an answer that could not be read: an SDK error code and its message. */
public class DataLoadError extends Exception {
    private final int errorCode;
    private final String errorMsg;

    public DataLoadError(int errorCode, String errorMsg) {
        super(errorCode + ": " + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorMsg() { return errorMsg; }
}
