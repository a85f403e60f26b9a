/*
 * Mutable holder for one report's source, status, code, reason and request id, with toJsonObject
 * serializing it for sending. Code and reason start as empty strings, while the other fields stay
 * null until their setters run.
 */
package com.vivo.mobilead.db;

import com.vivo.mobilead.util.VADLog;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class ReportParam {
    /**
     * 运行状态
     */
    public interface Status {
        String SUCCESS = null;
        String FAILURE = null;
    }

    private String mCode = "";
    private String mReason = "";
    private String mRequestID;
    private String mSource;
    private String mStatus;
    private final static String TAG = null;

    public String getCode() {
        return mCode;
    }

    public String getReason() {
        return mReason;
    }

    public String getRequestID() {
        return mRequestID;
    }

    public String getSource() {
        return mSource;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public void setReason(String reason) {
        this.mReason = reason;
    }

    public void setRequestID(String requestID) {
        this.mRequestID = requestID;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    /**
     * Only source, status, code and reason are written, under decoded keys; the request id is left
     * out. JSONObject.put with a null value removes that key, so unset source or status fields are
     * absent. On any exception the error is logged and null is returned, so callers must handle
     * null.
     */
    public JSONObject toJsonObject() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(StringDecoder.decodeString(new byte[]{}, 125), mSource);
            json.put(XorDecoder.decodeString(new byte[]{}, 172), mStatus);
            json.put(XorDecoder.decodeString(new byte[]{}, 153), mCode);
            json.put(StringDecoder.decodeString(new byte[]{}, 186), mReason);
        } catch (Exception e) {
            VADLog.e(StringDecoder.decodeString(new byte[]{}, 64), StringDecoder.decodeString(new byte[]{}, 211) + e);
            return null;
        }
        return json;
    }
}
