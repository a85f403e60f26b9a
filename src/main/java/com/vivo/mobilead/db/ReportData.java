package com.vivo.mobilead.db;

import android.net.Uri;

import com.vivo.mobilead.model.Constants;

import java.util.Map;

/** One report waiting to be sent; a row of the report table until it has gone out or run out of retries. */
public class ReportData {
    private long rowID = -1;
    private final String url;
    private final String cfrom;
    private String reqID, posID, sourceAppend, resultDetails, adCoop, pageSrc;
    private int retryTimes, isThirdReport, level;
    private Constants.AdEventType reportType;
    private long createTime = System.currentTimeMillis();
    private double biddingPrice;

    public ReportData(String url, String cfrom) {
        this.url = url;
        this.cfrom = cfrom;
    }

    /** base, then each param as an encoded query pair. */
    public static String buildUrl(String base, Map<String, String> params) {
        Uri.Builder b = Uri.parse(base == null ? "" : base).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return b.build().toString();
    }

    public long getRowID() { return rowID; }
    void setRowID(long rowID) { this.rowID = rowID; }
    public String getUrl() { return url; }
    public String getCfrom() { return cfrom; }
    public String getReqID() { return reqID; }
    public void setReqID(String reqID) { this.reqID = reqID; }
    public String getPosID() { return posID; }
    public void setPosID(String posID) { this.posID = posID; }
    public String getSourceAppend() { return sourceAppend; }
    public void setSourceAppend(String sourceAppend) { this.sourceAppend = sourceAppend; }
    public String getResultDetails() { return resultDetails; }
    public void setResultDetails(String resultDetails) { this.resultDetails = resultDetails; }
    public String getAdCoop() { return adCoop; }
    public String getPageSrc() { return pageSrc; }
    public int getRetryTimes() { return retryTimes; }
    public void setRetryTimes(int retryTimes) { this.retryTimes = retryTimes; }
    public int getIsThirdReport() { return isThirdReport; }
    public void setIsThirdReport(int isThirdReport) { this.isThirdReport = isThirdReport; }
    public int getLevel() { return level; }
    public Constants.AdEventType getReportType() { return reportType; }
    public void setReportType(Constants.AdEventType reportType) { this.reportType = reportType; }
    public long getCreateTime() { return createTime; }
    void setCreateTime(long createTime) { this.createTime = createTime; }
    public double getBiddingPrice() { return biddingPrice; }

    @Override
    public String toString() { return "ReportData{" + rowID + ", " + cfrom + ", retry " + retryTimes + ", " + url + "}"; }
}
