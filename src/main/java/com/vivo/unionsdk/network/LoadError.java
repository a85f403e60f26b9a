/*
 * Carries the numeric code of a load failure, with a message set only for code 0.
 */
package com.vivo.unionsdk.network;

import app.device.codec.StringDecoder;

/**
 * 错误信息封装对象
 */
public class LoadError {
    private int code = -1;
    private String message;

    public LoadError(int errorCode) {
        code = errorCode;
        // Any code other than 0 leaves the message null, so callers must handle that.
        if (errorCode == 0) {
            message = StringDecoder.decode(new byte[]{}, 45);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
