/*
 * Sends named events to two statistics channels and keeps counters that trigger extra events. The
 * call and stage counters emit milestone labels, a nine-entry timestamp list flags bursts of
 * calls, a 16-slot ring of outcomes counts failures, and a one-minute window caps periodic
 * tracking at 100 calls. track feeds the milestone, burst and slot logic, markSuccess offsets
 * failures in the same ring, and trackPeriodic runs the window. All counters live on the shared
 * singleton, and only the slot ring is guarded by a lock.
 */
package ad.base.agent;

import android.text.TextUtils;

import com.talmetec.EventTracker;
import com.deviceinfo.DeviceInfoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.assets.core.ReporterBase;
import app.assets.loader.LogUtils;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.metrics.StatsReporter;

/**
 * 事件上报器
 * 用于上报应用运行过程中的各种事件
 * 同时统计调用次数与状态槽位，达到阈值时上报额外事件
 */
public class EventReporter extends ReporterBase {
    // 单例实现
    public static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    // 阶段计数器
    public int stage = 0;
    // 已上报过的阶段
    public int reportedStage = 0;
    // 调用计数器
    public int callCount = 0;
    // 窗口计数器
    public int windowCount = 0;
    // 失败计数器
    public int failCount = 0;
    // 槽位索引
    public int slotIndex = 0;
    // 状态槽位数组（循环缓冲区）
    public final int[] slots = new int[16];
    // 时间戳列表
    public ArrayList<Long> timestamps = new ArrayList<>();
    // 窗口起始时间
    public long windowStart = 0;

    /**
     * 检查事件是否应该上报
     * 通过过滤包含特定关键词的事件来判断
     *
     * @param eventName 事件名称
     * @return 是否应该上报
     */
    public final boolean isValid(String eventName) {
        // Null or empty names are rejected before lowercasing, so the contains checks below never
        // see null.
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        String lowerStr = eventName.toLowerCase();
        // A name containing any of three decoded keywords is filtered out, and only the name side
        // is lowercased before matching.
        return !(lowerStr.contains(XorDecoder.decode(new byte[]{}, 181))
                || lowerStr.contains(XorDecoder.decode(new byte[]{}, 113))
                || lowerStr.contains(StringDecoder.decode(new byte[]{}, 210)));
    }

    /**
     * 上报事件（核心方法）
     * 根据params是否为null调用不同的上报方法
     *
     * @param event  事件名称
     * @param params 事件参数（可为null）
     */
    public void report(String event, Map<String, String> params) {
        // A null map selects the name-only call on the first channel, and both branches continue
        // to the second channel.
        if (params != null) {
            // 带参数的事件上报
            StatsReporter.sendEvent(event, params);
        } else {
            // 简单事件上报（无参数）
            StatsReporter.sendEventName(event);
        }
        // 同时上报到另一统计通道
        try {
            // The second channel takes Object values, so the String map is copied into a new map,
            // and null params give an empty map. Any exception from that channel is swallowed and
            // never reaches the caller.
            Map<String, Object> eventData = new HashMap<>();
            if (params != null) {
                eventData.putAll(params);
            }
            EventTracker.trackEvent(event, eventData);
        } catch (Exception e) {
            // 忽略上报异常
        }
    }

    /**
     * 统计事件调用次数，达到特定次数时上报
     * 同时更新阶段计数器
     *
     * @param eventKey 事件关键词
     */
    public void track(String eventKey) {
        // Every call counts before any filtering, so sendStageMessage sees the 20th, 30th, 40th
        // and 50th call, each exactly once, because the count only grows.
        callCount++;
        // eventKey must be non-null here, unlike in isValid, which tolerates null.
        if (eventKey.equals(StringDecoder.decode(new byte[]{}, 233))) {
            stage++;
        }

        // 时间戳满9个时检查时间跨度，跨度过短则清空并上报
        if (timestamps.size() >= 9) {
            if (timestamps.size() == 9) {
                if (DeviceInfoHelper.getElapsedRealtime() - timestamps.get(0).longValue() <= 180L) {
                    timestamps.clear();
                    reportSimple(XorDecoder.decode(new byte[]{}, 255));
                } else {
                    timestamps.remove(0);
                    timestamps.add(Long.valueOf(DeviceInfoHelper.getElapsedRealtime()));
                }
            }
        } else {
            timestamps.add(Long.valueOf(DeviceInfoHelper.getElapsedRealtime()));
        }
        // Milestones are checked after callCount and stage are updated for this call.
        sendStageMessage();

        if (isValid(eventKey)) {
            // The lock keeps track and markSuccess from interleaving their updates of slotIndex,
            // failCount and the ring.
            synchronized (slots) {
                LogUtils.logDebugText(
                        StringDecoder.decode(new byte[]{}, 37),
                        StringDecoder.decode(new byte[]{}, 22) + slotIndex + XorDecoder.decode(new byte[]{}, 102) + failCount);
                // slotIndex grows without bound, and the modulo maps it into the ring. For
                // example, 17 maps to slot 1.
                int slot = slotIndex % 16; // 即将被覆盖的槽位
                // failCount only rises when the overwritten slot did not already hold 2, so it
                // stays equal to the number of 2s in the ring.
                if (slots[slot] != 2) {
                    failCount++;
                }
                slots[slot] = 2;// 标记为失败
                slotIndex = slotIndex + 1;
                LogUtils.logDebugText(
                        StringDecoder.decode(new byte[]{}, 71),
                        XorDecoder.decode(new byte[]{}, 188) + slotIndex + StringDecoder.decode(new byte[]{}, 75) + failCount);
                // When six failures are in the ring, the blocked event is sent, and the index,
                // count and slots all restart from zero.
                if (failCount >= 6) {
                    reportBlocked();
                    slotIndex = 0;
                    failCount = 0;
                    // slots is final, so it is zeroed in place by copying a fresh array over it.
                    System.arraycopy(new int[16], 0, slots, 0, 16);
                }
            }
        }
    }

    /**
     * 根据调用次数和阶段计数上报阶段事件
     */
    public void sendStageMessage() {
        String stageLabel;
        // Only exact call counts match, so calls in between send nothing here.
        switch (callCount) {
            case 50:
                stageLabel = XorDecoder.decode(new byte[]{}, 212);
                reportSimple(stageLabel);
                break;
            case 40:
                stageLabel = StringDecoder.decode(new byte[]{}, 36);
                reportSimple(stageLabel);
                break;
            case 30:
                stageLabel = XorDecoder.decode(new byte[]{}, 17);
                reportSimple(stageLabel);
                break;
            case 20:
                stageLabel = StringDecoder.decode(new byte[]{}, 253);
                reportSimple(stageLabel);
                break;
        }
        // Only stage values 10, 20 and 30 pick a label, and any other value returns here.
        switch (stage) {
            case 30:
                stageLabel = StringDecoder.decode(new byte[]{}, 203);
                break;
            case 20:
                stageLabel = StringDecoder.decode(new byte[]{}, 74);
                break;
            case 10:
                stageLabel = XorDecoder.decode(new byte[]{}, 11);
                break;
            default:
                return;
        }
        // The stage stays put while non-matching keys arrive. Example: at stage 10 the first pass
        // reports and sets reportedStage to 10, and later passes at 10 return here.
        if (stage == reportedStage) {// 每个阶段只上报一次
            return;
        }
        reportedStage = stage;
        reportSimple(stageLabel);
    }

    /**
     * 上报被限流阻断的事件
     * 并写入日志
     */
    public final void reportBlocked() {
        reportSimple(StringDecoder.decode(new byte[]{}, 154));
        LogUtils.logDebugMessage(
                XorDecoder.decode(new byte[]{}, 200),
                StringDecoder.decode(new byte[]{}, 173));
    }

    /**
     * 标记某事件发送成功（减少失败计数）
     *
     * @param success 标记为成功的事件名称
     */
    public void markSuccess(String success) {
        // Filtered names leave the ring untouched.
        if (isValid(success)) {
            synchronized (slots) {
                LogUtils.logDebugText(XorDecoder.decode(new byte[]{}, 236),
                        XorDecoder.decode(new byte[]{
                                -26, -119, -25, -114, -6, -107, -25, -76, -36, -77, -60, -28,
                                -60, -28, -121, -21, -126, -31, -118, -53, -91, -63, -110, -6,
                                -107, -30, -95, -50, -69, -43, -95, -46, -14, -49, -17}, 139)
                                + slotIndex + XorDecoder.decode(new byte[]{}, 39) + failCount);
                int slot = slotIndex % 16; // 即将被覆盖的槽位
                // A success that overwrites a failure slot removes one failure. Example: a slot
                // holding 2 with failCount 4 leaves the count at 3, while overwriting 0 or 1
                // changes nothing.
                if (slots[slot] == 2) {
                    failCount--;
                }
                slots[slot] = 1;// 标记为成功
                // Successes advance the shared index but never check the threshold.
                slotIndex = slotIndex + 1;
            }
        }
    }

    /**
     * 简单事件上报（无参数）
     *
     * @param event 事件名称
     */
    public void reportSimple(String event) {
        report(event, null);
    }

    /**
     * 带参数的事件上报
     * 上报后写入日志
     *
     * @param params 事件的参数值
     */
    public void reportWithParams(Map<String, String> params) {
        // A fixed decoded event name carries the caller's params, and a debug line is logged
        // afterward.
        report(XorDecoder.decode(new byte[]{}, 254), params);
        LogUtils.logDebugMessage(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 205));
    }

    /**
     * 上报限流触发事件
     * 并写入日志
     */
    public final void reportLimitHit() {
        reportSimple(XorDecoder.decode(new byte[]{}, 90));
        LogUtils.logDebugMessage(XorDecoder.decode(new byte[]{}, 196),
                XorDecoder.decode(new byte[]{}, 149));
    }

    /**
     * 周期性事件追踪（带限流）
     * 一个窗口内超过100次则上报限流事件
     *
     * @param event 事件名称
     */
    public void trackPeriodic(String event) {
        if (isValid(event)) {
            LogUtils.logDebugText(XorDecoder.decode(new byte[]{}, 185),
                    XorDecoder.decode(new byte[]{}, 199) + windowCount + XorDecoder.decode(new byte[]{}, 63) + windowStart);
            // windowStart starts at 0, so the first call resets the window once the clock reads
            // above 60000.
            long elapsed = DeviceInfoHelper.getElapsedRealtime() - windowStart;
            // A negative span means the clock is behind windowStart, and it is treated like an
            // expired window.
            if (elapsed > 60000L || elapsed < 0L) {// 超出窗口时长或时间回退时重置窗口
                windowStart = DeviceInfoHelper.getElapsedRealtime();
                windowCount = 0;
            }
            windowCount++;
            // The 101st call inside one window reports the limit and starts a new window at count
            // 0.
            if (windowCount > 100) {// 超过100次触发限流
                windowStart = DeviceInfoHelper.getElapsedRealtime();
                windowCount = 0;
                reportLimitHit();
            }
        }
    }
}
