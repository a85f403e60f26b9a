package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.Constants;

/**
 * Reports an ad event to the advertiser's own monitor address for that event (the ad's trigger action map),
 * through the report table like the SDK's own reports, but without the SDK's extra parameters.
 */
public class ThirdReportUtil {

    private static void send(ADItemData ad, Constants.AdEventType event, String sourceAppend, Constants.TriggerAction action) {
        String url = AdItemDataUtil.getTriggerActionType(ad, event, action == null ? Constants.TriggerAction.CLICK : action);
        if (TextUtils.isEmpty(url)) return;
        ReportData data = new ReportData(url, String.valueOf(event));
        data.setIsThirdReport(1);
        data.setReportType(event);
        data.setReqID(ad.getRequestID());
        data.setPosID(ad.getPositionId());
        data.setSourceAppend(sourceAppend);
        DBManager.getInstance().insertReportData(data);
        ReportManager.getInstance().sendRequest(data);
    }

    public static void reportAdThirdPartyEvent(ADItemData ad, Constants.AdEventType event, String sourceAppend) {
        send(ad, event, sourceAppend, null);
    }

    public static void reportAdThirdPartyEvent(ADItemData ad, Constants.AdEventType event, String sourceAppend, int kind, String playTime,
                                               String startTime, String endTime, String reason, Object extra) {
        send(ad, event, sourceAppend, null);
    }

    public static void reportAdThirdPartyEvent(ADItemData ad, Constants.AdEventType event, int rawX, int rawY, int x, int y,
                                               int left, int top, int width, int height, ShakeData shake, String sourceAppend,
                                               Constants.TriggerAction action) {
        send(ad, event, sourceAppend, action);
    }

    public static void reportAdThirdPartyEvent(ADItemData ad, Constants.AdEventType event, int rawX, int rawY, int x, int y,
                                               int left, int top, int width, int height, String sourceAppend, Constants.TriggerAction action) {
        send(ad, event, sourceAppend, action);
    }
}
