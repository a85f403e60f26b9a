/*
 * Waits for one ResponseBean per configured position unit and picks which media source's ad to
 * show once all have answered or the task runs by another route. The constructor seeds a failure
 * log for every unit, and onAdLoad overwrites it with the real outcome and counts down. safelyRun,
 * guarded by isIdle, computes an expected winner from configuration alone (initWinSdk) and an
 * actual winner from the responses (getAcWinSdk). The actual winner comes from the VIVO-source
 * response's show-priority list first, then a weighted draw among the best-priority successes,
 * then the first response received. The filled UnionReportData goes to onReport, followed by
 * onAdReady or onFailed.
 */
package com.vivo.mobilead.unified.base;

import android.text.TextUtils;
import android.util.SparseArray;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 优选任务
 */
public class FilterTask extends SafeRunnable implements IExtendCallback {

    private FilterCallback filterCallback;
    private HashMap<Integer, PositionUnit> gatherPositionUnits;
    private SparseArray<String> responseResults;
    /**
     * Cleared by the first run of safelyRun; after that, responses and repeated runs are ignored.
     */
    private volatile boolean isIdle = true;
    /**
     * Responses in arrival order, successes and failures alike; getAcWinSdk's last fallback takes
     * entry 0.
     */
    private List<ResponseBean> marks = new ArrayList<>(3);//占位的广告
    /**
     * Media source order copied from the VIVO-source response; null or empty means getAcWinSdk
     * skips straight to the weighted draw.
     */
    private int[] showPrioritys;
    private AtomicInteger requestCounter;//用于计数器
    private UnionReportData reportData;
    /**
     * Holds the last failure seen, reported when there is no winner or the chosen winner failed.
     */
    private String errorMsg = XorDecoder.decodeString(new byte[]{}, 242);
    private int errorCode = 402115;

    public FilterTask(@NonNull HashMap<Integer, PositionUnit> positionUnits, String reqId, String porderId) {
        gatherPositionUnits = positionUnits;
        responseResults = new SparseArray<>();
        // One expected response per position unit, unless setRequestCount replaces the counter.
        requestCounter = new AtomicInteger(positionUnits.size());
        reportData = initReport(reqId, porderId);
        // Seeding means a source that never responds still appears in the report as failed, with
        // the default message.
        initResult(positionUnits);
    }

    /**
     * The final fallback can name a source whose response failed; safelyRun detects this and
     * reports failure. With no responses, reportData.acWinSdk is returned unchanged.
     */
    private int getAcWinSdk() {
        if (marks.size() > 0) {
            //1、首先判断showPrioritys，分别是哪些内容，如果有则按这个顺序去找，第一个找到的即为最终结果
            //2、如果没找到，则走逻辑优先级处理
            int acWinSdk = -1;
            int[] showPrioritys = this.showPrioritys;
            if (showPrioritys != null && showPrioritys.length > 0) {
                for (int prioritySource : showPrioritys) {
                    for (ResponseBean bean : marks) {
                        if (bean.isSuccess() && bean.getMediaSource() == prioritySource) {
                            acWinSdk = bean.getMediaSource();
                            break;
                        }
                    }
                    if (acWinSdk != -1) {
                        break;
                    }
                }
            }

            if (acWinSdk != -1) {
                reportData.acWinSdk = acWinSdk;
            } else {
                reportData.acWinSdk = getSuccessWinSdk(marks);
                if (reportData.acWinSdk == -1) {
                    //默认使用数据第一个
                    reportData.acWinSdk = marks.get(0).getMediaSource();
                }
            }
        }
        return reportData.acWinSdk;
    }

    /**
     * 在成功且优先级最高的平台中按展示系数随机选出胜出平台
     */
    private int getSuccessWinSdk(List<ResponseBean> responseBeans) {
        // Only successes whose media source has an entry in gatherPositionUnits enter the pool,
        // and the lowest priority number among them decides which of those compete.
        if (responseBeans != null && responseBeans.size() > 0) {
            int minWinSdk = Integer.MAX_VALUE;
            //获取成功的最高的平台
            List<PositionUnit> winSdkList = new ArrayList<>();
            for (ResponseBean responseBean : responseBeans) {
                PositionUnit p = gatherPositionUnits.get(responseBean.getMediaSource());

                if (responseBean.isSuccess() && p != null) {
                    //获取胜出择优池
                    winSdkList.add(p);
                    if (minWinSdk > p.priority) {
                        minWinSdk = p.priority;//优先级越小，代表该广告渠道的优先级越高，如priority=1，则为首选渠道
                    }
                }
            }

            //按胜出率优选
            if (winSdkList.size() > 0) {
                float total = 0f;
                List<PositionUnit> selWinList = new ArrayList<>();
                //筛选相同最优优先级可以竞价的平台
                for (PositionUnit p : winSdkList) {
                    if (p.priority == minWinSdk) {
                        total += p.showFactor;
                        selWinList.add(p);
                    }
                }

                int winSdkListSize = selWinList.size();
                // A single candidate wins regardless of its showFactor; several candidates with a
                // zero total give -1.
                if (winSdkListSize == 1) {//单选
                    return selWinList.get(0).sourceType;
                } else if (total > 0) {//多选择一,获取相对应的随机区间返回
                    // Weights become an integer range by scaling with 100. Example: factors 0.3
                    // and 0.7 give seed 100 and a random 0..99; the first bound is 30, so 0..30
                    // picks the first unit and 31..99 the second.
                    int seed = (int) (total * 100);
                    int random = new Random().nextInt(seed);//在区间内取随机数
                    int tmp = 0;
                    for (PositionUnit p : selWinList) {
                        // The compound assignment casts the running sum back to int after each
                        // addition.
                        tmp += p.showFactor * 100;
                        if (random <= tmp) {
                            return p.sourceType;
                        }
                    }
                }
            }
        }
        return -1;//无胜出（优）平台
    }


    private UnionReportData initReport(String reqId, String posid) {
        UnionReportData unionReportData = new UnionReportData();
        unionReportData.reqId = reqId;
        unionReportData.posId = posid;
        return unionReportData;
    }


    /**
     * Uses the map's keys as media sources, so the seeded logs line up with the keys onAdLoad
     * later overwrites.
     */
    private void initResult(HashMap<Integer, PositionUnit> positionUnitHashMap) {
        //首先假设所有的平台都失败了
        Iterator<Map.Entry<Integer, PositionUnit>> iterator = positionUnitHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, PositionUnit> entry = iterator.next();
            responseResults.put(entry.getKey(),
                    (entry.getKey()
                            +
                            StringDecoder.decodeString(new byte[]{}, 149)
                            +
                            ParserField.RequestStatus.FAILED
                            +
                            XorDecoder.decodeString(new byte[]{}, 87)
                    )
                            + errorMsg);
        }
    }

    /**
     * Picks the expected winner from configuration alone, ignoring responses. It takes the lowest
     * priority number across all units, then applies the same weighted draw as getSuccessWinSdk.
     * The result goes only to reportData.winSdk; it stays -1 for an empty map or a zero total
     * among several ties.
     */
    private void initWinSdk() {
        //首先判断该排序下优先级最高的SDK
        int winSdk = -1;
        int minWinSdk = 10000000;
        Iterator<Map.Entry<Integer, PositionUnit>> iterator = gatherPositionUnits.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, PositionUnit> entry = iterator.next();
            int priority = entry.getValue().priority;
            if (minWinSdk > priority) {
                minWinSdk = priority;//优先级越小，越高优
            }
        }


        //按胜出率优选
        List<PositionUnit> selWinList = new ArrayList<>();
        float total = 0f;
        iterator = gatherPositionUnits.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, PositionUnit> entry = iterator.next();
            PositionUnit unit = entry.getValue();
            if (unit.priority == minWinSdk) {
                total += unit.showFactor;
                selWinList.add(unit);
            }
        }
        int selWinListSize = selWinList.size();

        // With one candidate its showFactor is not consulted.
        if (selWinListSize == 1) {//单选
            winSdk = selWinList.get(0).sourceType;
        } else {//多选择一,获取相对应的随机区间返回
            if (total > 0) {
                int seed = (int) (total * 100);
                int random = new Random().nextInt(seed);//在区间内取随机数
                int tmp = 0;
                for (PositionUnit p : selWinList) {
                    tmp += p.showFactor * 100;
                    if (random <= tmp) {
                        winSdk = p.sourceType;
                        break;
                    }
                }
            }
        }

        reportData.winSdk = winSdk;
    }

    @Override
    public void onAdLoad(ResponseBean responseBean) {

        if (!isIdle) {
            return;
        }

        // Only the VIVO-source response supplies showPrioritys, token and ad id; an empty token
        // keeps any earlier one.
        if (responseBean.getMediaSource().intValue() == ParserField.MediaSource.VIVO.intValue()) {
            showPrioritys = responseBean.getShowPriority();
            if (!TextUtils.isEmpty(responseBean.getToken())) {
                reportData.token = responseBean.getToken();
            }
            reportData.adId = responseBean.getId();
        }

        String log = null;
        if (responseBean.isSuccess()) {
            log = responseBean.getMediaSource()
                    + StringDecoder.decodeString(new byte[]{}, 127)
                    + ParserField.RequestStatus.SUCCESS
                    + StringDecoder.decodeString(new byte[]{}, 129);

        } else {
            // Each failure overwrites the stored error, so the last failure received is the one
            // reported.
            errorMsg = responseBean.getError();
            errorCode = responseBean.getCode();
            log = responseBean.getMediaSource()
                    + XorDecoder.decodeString(new byte[]{}, 158)
                    + ParserField.RequestStatus.FAILED
                    + StringDecoder.decodeString(new byte[]{}, 50)
                    + responseBean.getError();
        }

        // Codes from all responses are joined in arrival order with a separator.
        if (TextUtils.isEmpty(reportData.linkErrCode)) {
            reportData.linkErrCode = "" + responseBean.getCode();
        } else {
            reportData.linkErrCode += StringDecoder.decodeString(new byte[]{}, 179) + responseBean.getCode();
        }
        // Replaces the failure log seeded by initResult for this source.
        responseResults.put(responseBean.getMediaSource(), log);
        marks.add(responseBean);

        // The task finishes here only when every expected response has arrived; unlike the bidding
        // task, a single success does not end it early.
        if (requestCounter.decrementAndGet() == 0) {
            WorkerThread.removeCallbacks(this);//取消定时任务
            run();
        }
    }

    @Override
    public void safelyRun() {
        if (isIdle) {
            isIdle = false;

            // initWinSdk only fills the report; the winner acted on comes from getAcWinSdk.
            initWinSdk();
            int acWinSdk = getAcWinSdk();

            StringBuilder logs = new StringBuilder();
            for (int i = 0; i < responseResults.size(); i++) {
                logs.append(StringDecoder.decodeString(new byte[]{}, 179));
                logs.append(responseResults.valueAt(i));
            }

            reportData.result = logs.toString().replaceFirst(
                    StringDecoder.decodeString(new byte[]{}, 83), "");


            // In this branch onReport and onFailed run on the calling thread rather than being
            // posted to the UI thread.
            if (acWinSdk == -1) {
                if (filterCallback != null) {
                    filterCallback.onReport(reportData);
                    filterCallback.onFailed(errorCode, errorMsg);
                }

            } else {
                // Finds the winner's first bean in marks. A success reports and posts onAdReady; a
                // failure resets acWinSdk to -1 before reporting and posts onFailed.
                reportData.source = "" + acWinSdk;
                //查看数据回调
                if (filterCallback != null) {
                    for (ResponseBean bean : marks) {
                        if (bean.getMediaSource().intValue() == acWinSdk) {
                            if (bean.isSuccess()) {
                                filterCallback.onReport(reportData);
                                final int finalAcWinSdk = acWinSdk;
                                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        filterCallback.onAdReady(finalAcWinSdk);
                                    }
                                });
                            } else {
                                reportData.acWinSdk = -1;
                                filterCallback.onReport(reportData);

                                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        filterCallback.onFailed(errorCode, errorMsg);
                                    }
                                });
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    public void setCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    /**
     * Replaces the counter instead of adjusting it; call it before responses arrive, or earlier
     * decrements are lost.
     */
    public void setRequestCount(int requestCount) {
        requestCounter = new AtomicInteger(requestCount);//动态
    }

}
