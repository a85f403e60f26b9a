package com.vivo.ad.model;

import java.io.Serializable;

/** What the SDK has already reported for one shown ad, so that each event goes out once. */
public class ADMarkInfo implements Serializable {
    private int renderType;
    private boolean reportShow, reportClick, reportClose;
    private String requestID;

    public int getRenderType() { return renderType; }
    public void setRenderType(int renderType) { this.renderType = renderType; }
    public boolean isReportShow() { return reportShow; }
    public void setReportShow(boolean reportShow) { this.reportShow = reportShow; }
    public boolean isReportClick() { return reportClick; }
    public void setReportClick(boolean reportClick) { this.reportClick = reportClick; }
    public boolean isReportClose() { return reportClose; }
    public void setReportClose(boolean reportClose) { this.reportClose = reportClose; }
    public String getRequestID() { return requestID; }
    public void setRequestID(String requestID) { this.requestID = requestID; }
}
