package com.vivo.mobilead.model;

/** The outcome of one union request (several ad networks asked at once), for its report. */
public class UnionReportData {
    public String posId, reqId, adId, token, result, linkErrCode, source;
    public int winSdk = -1, acWinSdk = -1, acAdCount; // -1: no network won

    public UnionReportData() {
    }

    public UnionReportData(String posId, String reqId) {
        this.posId = posId;
        this.reqId = reqId;
    }
}
