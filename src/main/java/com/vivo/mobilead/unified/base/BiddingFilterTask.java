/*
 * Collects one ResponseBean per bidding media source and picks one winner. Selection happens when
 * every expected response is in, when the source ranked 0 succeeds, or when the task runs by
 * another route such as the WorkerThread callback that onAdLoad cancels. Ranks come from
 * setBiddingSourceIndex and the callback from setCallback. onAdLoad records each response and a
 * per-source log line. safelyRun acts once, guarded by isIdle: it chooses the successful source
 * with the lowest rank, sends the UnionReportData to onReport and posts onAdReady or onFailed to
 * the UI thread.
 */
package com.vivo.mobilead.unified.base;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 优选任务（针对bidding广告的优选）
 */
public class BiddingFilterTask extends SafeRunnable implements IExtendCallback {

    private HashMap<Integer, PositionUnit> gatherPositionUnits;
    private final SparseArray<String> responseResults;
    /**
     * Cleared on the first selection; after that, responses and repeated runs are ignored.
     */
    private volatile boolean isIdle = true;
    private final ArrayList<ResponseBean> mResponseBeans = new ArrayList<>();//占位的广告
    /**
     * Starts at the number of position units and counts down once per response; reaching zero ends
     * the wait.
     */
    private AtomicInteger requestCounter;//用于计数器
    private FilterCallback filterCallback;
    private final UnionReportData reportData;
    /**
     * errorMsg and errorCode hold the most recent failure, which onFailed reports when no source
     * succeeded; the code starts at 402115.
     */
    private String errorMsg = StringDecoder.decodeString(new byte[]{}, 208);
    private int errorCode = 402115;
    /**
     * Maps media source to bid rank, where lower is better. SparseIntArray.get returns 0 for an
     * unset key, so a source never passed to setBiddingSourceIndex reads as rank 0.
     */
    private final SparseIntArray mAdIndies = new SparseIntArray();

    public BiddingFilterTask(@NonNull HashMap<Integer, PositionUnit> positionUnits, String reqId, String positionId) {
        gatherPositionUnits = positionUnits;
        responseResults = new SparseArray<>();
        requestCounter = new AtomicInteger(positionUnits.size());
        reportData = new UnionReportData(positionId, reqId);
    }

    /**
     * Walks responses in arrival order and considers only successes. The first success is taken
     * provisionally, a success with a smaller rank replaces it, and rank 0 stops the search.
     * Example: two responses with ranks A=2 then B=1; the bar starts at 2, A is taken first, 2 is
     * not below 2, then B wins with 1. Returns -1 when nothing succeeded.
     */
    private int getWinAndSuccessSource() {
        int index = Integer.MAX_VALUE;//低优
        int iWinResponseSource = -1;//最终胜出
        if (mResponseBeans.size() > 0) {
            index = mResponseBeans.size();
            for (ResponseBean responseBean : mResponseBeans) {
                if (responseBean.isSuccess()) {//为成功请求
                    int tmpSource = responseBean.getMediaSource();
                    if (iWinResponseSource == -1) {
                        iWinResponseSource = tmpSource;
                    }
                    int tmpIndex = mAdIndies.get(tmpSource);
                    if (tmpIndex < index) {
                        iWinResponseSource = tmpSource;
                        index = tmpIndex;
                    }
                    if (tmpIndex == 0) {//索引为0即最优,退出循环
                        iWinResponseSource = tmpSource;
                        break;
                    }
                }
            }
        }
        return iWinResponseSource;
    }


    @Override
    public void onAdLoad(ResponseBean responseBean) {

        if (!isIdle) {
            return;
        }

        // Only the VIVO-source response supplies the report's token and ad id; an empty token
        // keeps any earlier one.
        if (responseBean.getMediaSource().intValue() == ParserField.MediaSource.VIVO.intValue()) {
            if (!TextUtils.isEmpty(responseBean.getToken())) {
                reportData.token = responseBean.getToken();
            }
            reportData.adId = responseBean.getId();
        }

        String log = null;
        if (responseBean.isSuccess()) {
            log = responseBean.getMediaSource()
                    + StringDecoder.decodeString(new byte[]{}, 40)
                    + ParserField.RequestStatus.SUCCESS
                    + XorDecoder.decodeString(new byte[]{23, 55}, 45);

        } else {
            // Each failure overwrites the stored error, so onFailed reports the last failure
            // received.
            errorMsg = responseBean.getError();
            errorCode = responseBean.getCode();
            log = responseBean.getMediaSource()
                    + StringDecoder.decodeString(new byte[]{}, 116)
                    + ParserField.RequestStatus.FAILED
                    + XorDecoder.decodeString(new byte[]{-14}, 200)
                    +
                    responseBean.getError();
        }


        // Codes from every response, success or failure, are joined in arrival order with a
        // separator.
        if (TextUtils.isEmpty(reportData.linkErrCode)) {
            reportData.linkErrCode = "" + responseBean.getCode();
        } else {
            reportData.linkErrCode += XorDecoder.decodeString(new byte[]{102}, 92) + responseBean.getCode();
        }

        // One log per media source; a repeat response from the same source replaces the log, but
        // both beans stay in mResponseBeans.
        responseResults.put(responseBean.getMediaSource(), log);
        mResponseBeans.add(responseBean);

        // Finishes early when the arriving source has rank 0 and succeeded, since no later
        // response can outrank it. The pending scheduled run is removed so selection is not
        // triggered again.
        if (requestCounter.decrementAndGet() == 0 || (mAdIndies.get(responseBean.getMediaSource()) == 0 && responseBean.isSuccess())) {
            WorkerThread.removeCallbacks(this);//取消定时任务
            run();
        }


    }

    @Override
    public void safelyRun() {
        if (isIdle) {
            isIdle = false;

            // Stays -1 if no response arrived before the run, which leads to the failure path.
            int winSdk = -1;
            if (mResponseBeans.size() > 0) {
                winSdk = getWinAndSuccessSource();
            }

            StringBuilder logs = new StringBuilder();
            for (int i = 0; i < responseResults.size(); i++) {
                logs.append(StringDecoder.decodeString(new byte[]{}, 201));
                logs.append(responseResults.valueAt(i));
            }

            // replaceFirst treats the decoded text as a regular expression and removes its first
            // match from the joined logs.
            reportData.result = logs.toString().replaceFirst(
                    XorDecoder.decodeString(new byte[]{116}, 88), "");


            // onReport runs on the current thread. onFailed and onAdReady are posted to the UI
            // thread and recheck filterCallback there, since setCallback may have changed it in
            // the meantime.
            if (winSdk == -1) {
                if (filterCallback != null) {
                    reportData.acWinSdk = -1;
                    filterCallback.onReport(reportData);

                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (filterCallback != null) {
                                filterCallback.onFailed(errorCode, errorMsg);
                            }
                        }
                    });
                }

            } else {
                if (filterCallback != null) {
                    reportData.acWinSdk = winSdk;
                    reportData.source = "" + winSdk;
                    filterCallback.onReport(reportData);
                    final int acWinSdk = winSdk;

                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (filterCallback != null) {
                                filterCallback.onAdReady(acWinSdk);
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Rank 0 also records the source in reportData.winSdk as the expected winner.
     */
    public void setBiddingSourceIndex(int mediaSource, int adIndex) {
        mAdIndies.put(mediaSource, adIndex);
        if (adIndex == 0) {
            reportData.winSdk = mediaSource;
        }
    }

    public void setCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    /**
     * Replaces the counter instead of adjusting it, so decrements already made are lost; call it
     * before any onAdLoad.
     */
    public void setRequestCount(int requestCount) {
        requestCounter = new AtomicInteger(requestCount);//动态
    }


}
