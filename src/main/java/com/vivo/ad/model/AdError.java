package com.vivo.ad.model;

/** A failed ad request or material load, with the request it belongs to. */
public class AdError {
    private int errorCode;
    private String errorMsg, requestId, token, adId, materialsIDs;
    private int[] showPriority;

    public AdError() {}

    public AdError(int errorCode, String errorMsg, String token, int[] showPriority) {
        this(errorCode, errorMsg, null, token, showPriority);
    }

    public AdError(int errorCode, String errorMsg, String requestId, String token, int[] showPriority) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.token = token;
        this.showPriority = showPriority;
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public int[] getShowPriority() { return showPriority; }
    public void setShowPriority(int[] showPriority) { this.showPriority = showPriority; }
    public String getADID() { return adId; }
    public void setADID(String adId) { this.adId = adId; }
    public String getMaterialsIDs() { return materialsIDs; }
    public void setMaterialsIDs(String materialsIDs) { this.materialsIDs = materialsIDs; }

    @Override
    public String toString() { return "AdError{" + errorCode + ", " + errorMsg + "}"; }
}
