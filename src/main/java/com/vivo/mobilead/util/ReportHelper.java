/*
 * Builds query-parameter maps for ad lifecycle events: request, request success, request failure,
 * material expiry and close. Every map goes through reportEvent, which turns it into a ReportData
 * URL, stores the record through DBManager and hands it to ReportManager to send. reportAdRequest
 * does its work on WorkerThread, while the other methods run on the calling thread. The success
 * and failure reports also attach a JSON result built from ReportParam, and the other events
 * attach none.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.db.ReportParam;
import com.vivo.mobilead.manager.ReportManager;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class ReportHelper {
    private static final String TAG = null;

    /**
     * Returns at once when itemData is null. Otherwise it collects ids from the ad, fills the
     * parameter map and reports it with a result whose code is -99 and status is 1.
     * materialReportType becomes the event's source suffix.
     */
    public static void reportAdRequestSuccess(final ADItemData itemData, final String adReportType, final String materialReportType, final int adInterval, final int cacheCount, final int pid, final int materialType, final int materialTagType) {
        if (itemData == null) {
            return;
        }
        String adId = "", materialId = "", reqId = "", token = "";
        int dspId = 0;
        if (itemData != null) {
            adId = itemData.getAdId();
            AdMaterial adMaterial = itemData.getAdMaterial();
            Video video = itemData.getVideo();
            // The material id prefers the video id, then the material uuid, then the ad id. An ad
            // with no video and a null material reports its ad id twice.
            materialId = adMaterial != null ? adMaterial.getUuid() : adId;
            if (video != null) {
                materialId = video.getVideoId();
            }
            dspId = itemData.getDspId();
            reqId = itemData.getRequestID();
            token = itemData.getToken();
        }
        VADLog.d(StringDecoder.decodeString(new byte[] {}, 142), XorDecoder.decodeString(new byte[] {}, 170) + adId);
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decodeString(new byte[] {}, 217), StringDecoder.decodeString(new byte[] {}, 223));
        // pid is turned into a string by concatenation.
        params.put(XorDecoder.decodeString(new byte[] {}, 90), pid + "");
        params.put(XorDecoder.decodeString(new byte[] {}, 1), adReportType);
        params.put(XorDecoder.decodeString(new byte[] {}, 254), String.valueOf(1));
        params.put(StringDecoder.decodeString(new byte[] {}, 0), adId);
        params.put(XorDecoder.decodeString(new byte[] {}, 57), materialId);
        params.put(XorDecoder.decodeString(new byte[] {}, 194), token);
        params.put(XorDecoder.decodeString(new byte[] {}, 63), String.valueOf(cacheCount));
        params.put(StringDecoder.decodeString(new byte[] {}, 244), String.valueOf(materialType));
        params.put(StringDecoder.decodeString(new byte[] {}, 32), String.valueOf(materialTagType));
        // The interval parameter is added only when adReportType equals one of two decoded values.
        if (XorDecoder.decodeString(new byte[] {}, 135).equals(adReportType)
                || StringDecoder.decodeString(new byte[] {}, 104).equals(adReportType)) {
            params.put(StringDecoder.decodeString(new byte[] {}, 123), String.valueOf(adInterval));
        }

        if (itemData != null) {
            params.put(StringDecoder.decodeString(new byte[] {}, 208), String.valueOf(dspId));
        }

        // The same map is passed in, so any entries this call adds become part of the report URL.
        ADECommerceMarkUtils.putReportECommercel(itemData, params);

        // The result object is serialised to JSON and stored as the report's result details.
        ReportParam result = new ReportParam();
        result.setSource(XorDecoder.decodeString(new byte[] {}, 4));
        result.setCode(String.valueOf(-99));
        result.setStatus(String.valueOf(1));
        result.setReason("");
        reportEvent(reqId, itemData.getPositionId(), materialReportType, result.toJsonObject(), params);
    }


    /**
     * Returns early on null data. showCount becomes the source suffix, and expiredReqId is sent as
     * a parameter, separate from the ad's own request id.
     */
    public static void materialExpired(ADItemData adItemData, String expiredReqId, String showCount) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decodeString(new byte[] {}, 234), StringDecoder.decodeString(new byte[] {}, 125));
        params.put(StringDecoder.decodeString(new byte[] {}, 159), expiredReqId);
        params.put(XorDecoder.decodeString(new byte[] {}, 85), adItemData.getAdId());
        params.put(StringDecoder.decodeString(new byte[] {}, 29), adItemData.getToken());
        // The video id goes under one key when a video exists. Otherwise the material uuid, or the
        // ad id, goes under a different key.
        if (adItemData.getVideo() != null) {
            params.put(XorDecoder.decodeString(new byte[] {}, 153), adItemData.getVideo().getVideoId());
        } else {
            params.put(XorDecoder.decodeString(new byte[] {}, 140), adItemData.getAdMaterial() != null ? adItemData.getAdMaterial().getUuid() : adItemData.getAdId());
        }
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), showCount, null, params);
    }

    public static void reportAdClosed(ADItemData adItemData, String showCount, String closeReqId, int playType, int playTime, int playResult) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(XorDecoder.decodeString(new byte[] {}, 21), StringDecoder.decodeString(new byte[] {}, 219));
        params.put(StringDecoder.decodeString(new byte[] {}, 82), closeReqId);
        params.put(XorDecoder.decodeString(new byte[] {}, 24), adItemData.getAdId());
        params.put(StringDecoder.decodeString(new byte[] {}, 231), adItemData.getToken());
        // getADMarkInfo() is dereferenced directly, so the ad must carry mark info here.
        params.put(StringDecoder.decodeString(new byte[] {}, 32), String.valueOf(adItemData.getADMarkInfo().getRenderType()));
        if (adItemData.getVideo() != null) {
            // For video ads, playType 1 adds the play time and one fixed value, and any other
            // playType adds a different fixed pair. playType itself is recorded in both cases.
            if (playType == 1) {
                params.put(XorDecoder.decodeString(new byte[] {}, 171), String.valueOf(playTime));
                params.put(StringDecoder.decodeString(new byte[] {}, 248), XorDecoder.decodeString(new byte[] {}, 162));
            } else {
                params.put(StringDecoder.decodeString(new byte[] {}, 27), StringDecoder.decodeString(new byte[] {}, 66));
            }
            params.put(StringDecoder.decodeString(new byte[] {}, 162), String.valueOf(playType));
            params.put(XorDecoder.decodeString(new byte[] {}, 70), adItemData.getVideo().getVideoId());
        } else {
            params.put(StringDecoder.decodeString(new byte[] {}, 63), adItemData.getAdMaterial() != null ? adItemData.getAdMaterial().getUuid() : adItemData.getAdId());
        }
        // The DSP id and play result are added whether or not the ad has a video.
        params.put(StringDecoder.decodeString(new byte[] {}, 119), String.valueOf(adItemData.getDspId()));
        params.put(StringDecoder.decodeString(new byte[] {}, 158), String.valueOf(playResult));
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), showCount, null, params);
    }

    /**
     * The caller's params are merged into a URL built from a decoded base. The record is inserted
     * into the database first and then handed to ReportManager to send.
     */
    private static void reportEvent(String reqId, String posId, String sourceAppend, JSONObject jsonObject, Map<String, String> params) {
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decodeString(new byte[] {}, 134), params), StringDecoder.decodeString(new byte[] {}, 226));
        reportData.setReqID(reqId);
        reportData.setSourceAppend(sourceAppend);
        reportData.setPosID(posId);
        // Only the success and failure reports pass a JSON object, so the other events are stored
        // without result details.
        if (jsonObject != null) {
            reportData.setResultDetails(jsonObject.toString());
        }
        DBManager.getInstance().insertReportData(reportData);
        ReportManager.getInstance().sendRequest(reportData);
    }

    public static void reportAdRequest(final String adReportType, final String requestID, final String positionId, final String sourceAppend, final int orientation, final int reqType, final int interfaceVersion, final int adSdk, final int materialType) {
        // The whole build and report runs on WorkerThread, so this method returns before the event
        // is stored or sent. That is why the captured arguments are final.
        WorkerThread.runExecute(new Runnable() {

            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(StringDecoder.decodeString(new byte[] {}, 136), XorDecoder.decodeString(new byte[] {}, 111));
                params.put(XorDecoder.decodeString(new byte[] {}, 67), "" + interfaceVersion);
                params.put(XorDecoder.decodeString(new byte[] {}, 30), adReportType);
                params.put(StringDecoder.decodeString(new byte[] {}, 26), String.valueOf(reqType));
                params.put(StringDecoder.decodeString(new byte[] {}, 245), String.valueOf(adSdk));
                params.put(StringDecoder.decodeString(new byte[] {}, 84), String.valueOf(PrivacyHelper.from().getDefaultConfig()));
                params.put(StringDecoder.decodeString(new byte[] {}, 105), String.valueOf(materialType));
                // An orientation of -1 leaves the parameter out. Any other value is sent with a
                // decoded suffix appended.
                if (orientation != -1) {
                    params.put(XorDecoder.decodeString(new byte[] {}, 108), orientation + XorDecoder.decodeString(new byte[] {}, 83));
                }
                ReportHelper.reportEvent(requestID, positionId, sourceAppend, null, params);
            }
        });
    }

    /**
     * errorMsg is dereferenced without a check and supplies the ad id, material ids, error code,
     * reason and request id. A fixed 2 is sent where the success report sends 1.
     */
    public static void reportAdRequestFailed(final AdError errorMsg, final String posId, final String sourceAppend, final String adReportType, final int index, final int adState, final int pid, final int materialType, final int materialTagType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(XorDecoder.decodeString(new byte[] {}, 97), StringDecoder.decodeString(new byte[] {}, 171));
        params.put(StringDecoder.decodeString(new byte[] {}, 102), adReportType);
        params.put(StringDecoder.decodeString(new byte[] {}, 198), pid + "");
        params.put(StringDecoder.decodeString(new byte[] {}, 6), String.valueOf(2));
        params.put(StringDecoder.decodeString(new byte[] {}, 21), errorMsg.getADID());
        params.put(StringDecoder.decodeString(new byte[] {}, 65), errorMsg.getMaterialsIDs());
        params.put(StringDecoder.decodeString(new byte[] {}, 132), String.valueOf(adState));
        params.put(StringDecoder.decodeString(new byte[] {}, 228), errorMsg.getErrorCode() + "");
        params.put(StringDecoder.decodeString(new byte[] {}, 146), String.valueOf(materialType));
        params.put(StringDecoder.decodeString(new byte[] {}, 171), String.valueOf(materialTagType));
        // index is included only when adReportType matches one decoded value.
        if (XorDecoder.decodeString(new byte[] {}, 148).equals(adReportType)) {
            params.put(StringDecoder.decodeString(new byte[] {}, 197), String.valueOf(index));
        }

        ReportParam result = new ReportParam();
        result.setSource(StringDecoder.decodeString(new byte[] {}, 206));
        result.setCode(String.valueOf(-99));
        result.setStatus(XorDecoder.decodeString(new byte[] {}, 4));
        result.setReason(errorMsg.getErrorMsg());
        // The event is filed under the error's request id, not one passed by the caller.
        reportEvent(errorMsg.getRequestId(), posId, sourceAppend, result.toJsonObject(), params);
    }
}
