package com.vivo.mobilead.model;

/** A failure inside the SDK, such as an image that could not be loaded. */
public class VivoAdError {
    private final String msg;
    private final int code;

    public VivoAdError(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() { return msg; }
    public int getCode() { return code; }

    @Override
    public String toString() { return "VivoAdError{" + code + ", " + msg + "}"; }
}
