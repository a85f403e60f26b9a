package com.vivo.mobilead.util;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.model.UnionReportData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Collects the answers of the ad networks asked at once for one position. When all have answered, or when it is run
 * at the timeout, it picks the successful network of highest priority (lowest number) and tells its callback once.
 */
public class UnionWorker<T> implements IExtendCallback, Runnable {
    private final HashMap<Integer, PositionUnit> units;
    private final HashMap<Integer, T> wraps;
    private final UnionReportData report = new UnionReportData();
    private final List<ResponseBean> answers = new ArrayList<>();
    private UnionWorkerCallback callback;
    private int requestCount;
    private boolean done;

    public interface UnionWorkerCallback {
        void onAdReady(Integer mediaSource);

        void onFailed(int code, String errMsg);

        void onReport(UnionReportData data);
    }

    public UnionWorker(HashMap<Integer, PositionUnit> units, HashMap<Integer, T> wraps, String reqId, String posId) {
        this.units = units;
        this.wraps = wraps;
        report.reqId = reqId;
        report.posId = posId;
    }

    public void setCallback(UnionWorkerCallback callback) { this.callback = callback; }

    public void setRequestCount(int requestCount) { this.requestCount = requestCount; }

    @Override
    public void onAdLoad(ResponseBean bean) {
        synchronized (this) {
            if (done) return;
            answers.add(bean);
            if (answers.size() < requestCount) return;
        }
        finish();
    }

    /** The timeout: decide on what has come in. */
    @Override
    public void run() { finish(); }

    private void finish() {
        ResponseBean win = null;
        StringBuilder result = new StringBuilder();
        synchronized (this) {
            if (done) return;
            done = true;
            for (ResponseBean b : answers) {
                result.append(b.getMediaSource()).append(':').append(b.isSuccess() ? 1 : 0).append(',');
                PositionUnit u = units.get(b.getMediaSource());
                if (b.isSuccess() && wraps.containsKey(b.getMediaSource())
                        && (win == null || (u != null && u.priority < units.get(win.getMediaSource()).priority))) {
                    win = b;
                }
            }
        }
        report.result = result.toString();
        report.acAdCount = answers.size();
        if (win != null) {
            report.winSdk = report.acWinSdk = win.getMediaSource();
            report.adId = win.getId();
            report.token = win.getToken();
        } else {
            report.winSdk = report.acWinSdk = -1;
        }
        if (callback == null) return;
        callback.onReport(report);
        if (win != null) callback.onAdReady(win.getMediaSource());
        else callback.onFailed(402115, answers.isEmpty() ? "no network answered in time" : "no network had an ad");
    }
}
