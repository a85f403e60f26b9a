/*
 * Static helpers for fetching data and sending analytics events. requestData runs an HTTP GET on
 * the TaskExecutor and hands the body, or an empty string, to a callback. sendEventName,
 * sendKeyValue and sendEvent all pass through sendEventInternal, which copies the attributes and
 * gives them to EventTracker.onEvent. reportLevel shares the static lastLevel and startTime fields
 * across calls, so each level is reported at most once and durations are measured from the first
 * call.
 */
package app.metrics;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.eventsdk.EventTracker;

import java.util.HashMap;
import java.util.Map;

import app.assets.loader.LogUtils;
import app.assets.loader.MmkvPrefs;
import app.assets.loader.UsageTimer;
import app.core.http.HttpHelper;
import app.core.http.HttpResponse;
import app.core.tasks.TaskExecutor;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 上报器
 */
public final class StatsReporter {
        /**
         * Highest level accepted so far; starting at -1 lets any level of 0 or more pass the first
         * check.
         */
        public static int lastLevel = -1;
        /**
         * Zero means not yet set; reportLevel fills it on its first accepted call.
         */
        public static long startTime;

	public interface ResultCallback {
		void onResult(String result);
	}

	/**
	 * Returns at once; the request and the callback both run on a TaskExecutor thread, not on the
	 * caller's thread.
	 */
	public static void requestData(final String url, final ResultCallback callback) {
		String _msg = XorDecoder.decodeString(new byte[]{}, 24) + url;
		LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 180), _msg);
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				HttpHelper httpHelper = new HttpHelper();
				HttpResponse _re = httpHelper.get(url);
				// Only status 200 counts as success; any other code gives the callback "", which a
				// caller cannot tell apart from an empty body.
				if (_re.getCode() == 200) {
					String _msg = XorDecoder.decodeString(new byte[]{}, 130) + _re.getContent();
					LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 160), _msg);
					if (callback != null) {
						callback.onResult(_re.getContent());
					}
					
				}
				else
				{
					if (callback != null) {
						callback.onResult("");
					}
					LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 145), XorDecoder.decodeString(new byte[]{}, 0));
				}
			}
		});
	}
    
        /**
         * Copies params into a new HashMap so the tracker gets its own map; null params send an
         * event with an empty map.
         */
        public static void sendEventInternal(String eventName, Map<String, String> params, boolean sessonFinish) {
                Map<String, String> _values = new HashMap<String, String> ();
		if (params != null) {
			for (String key : params.keySet()) {
				_values.put(key, params.get(key));
			}
		}
		String _msg = XorDecoder.decodeString(new byte[]{}, 77) + eventName;
		LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 175), _msg);
		String key = eventName;
		EventTracker.onEvent(key,_values);
    }
     
        /**
         * 返回打开app时记录的时间戳
         */
        public static long getStartTime() {
                return startTime;
        }
    
        /**
         * 
         * @param eventName  事件id, 同时作为属性id
         * @param values  事件的值
         */
        public static void sendKeyValue(String eventName, String values) {
                // Single-entry map whose key is the event name itself.
                Map<String, String> map = new ArrayMap<String, String> (1);
                map.put(eventName, values);
                sendEvent(eventName, map);
        }
        
        /**
         * 自定义事件
         * @param eventName 事件id
         * @param values   事件属性列表
         */
        public static void sendEvent(String eventName, Map<String, String> values) {
                boolean sessionFinish = false; //是否需要关闭追踪时长
                sendEventInternal(eventName, values, sessionFinish);
        }
        /**
         * Reports the name as both key and value, e.g. "x" is sent as event "x" with {"x": "x"}.
         */
        public static void sendEventName(String eventName) {
                sendKeyValue(eventName, eventName);
        }
    
        @SuppressWarnings("deprecation")
        public static void reportLevel(int new_level) {
                // Only strictly rising levels get through; a repeated or lower level returns
                // without sending anything.
                if(new_level <= lastLevel)
                        return;
                lastLevel = new_level;
                
        
                if (startTime == 0) {
                        startTime = System.currentTimeMillis();
                }
                //上报等级的切换显示
                String id_act = "";
                // Only levels 1 to 3 map to an event id; any other level still updates lastLevel,
                // but id_act stays empty and nothing is sent.
                switch(lastLevel) {
                case 1:  id_act = StringDecoder.decodeString(new byte[]{}, 201); break;
                case 2:  id_act = StringDecoder.decodeString(new byte[]{}, 41);  break;
                case 3:  id_act = StringDecoder.decodeString(new byte[]{}, 188); break;
                }
                
                if(id_act.length() > 0) {
                        ArrayMap<String, String> map = new ArrayMap<String, String> (1);
                        map.put(StringDecoder.decodeString(new byte[]{}, 38), Build.CPU_ABI);
                        // The duration is capped at 600000 ms (10 minutes), negatives become -1,
                        // and other values round down to whole 100 ms, e.g. 12345 becomes 12300.
                        long duration = System.currentTimeMillis() - startTime;
                
                        //做一个简单的异常判断
                        if(duration > 10 * 60 * 1000)
                                duration = 10 * 60 * 1000;
                        else if(duration < 0)
                                duration = -1;
                        else
                                duration = duration / 100 * 100; //去掉尾数
                        //总时长
                        map.put(XorDecoder.decodeString(new byte[]{}, 39), duration + "");
                        // For one particular id, a second event is sent first with the same map.
                        if (id_act.equals(XorDecoder.decodeString(new byte[]{}, 89))) {
                                //同时上报2个事件
                                StatsReporter.sendEvent(XorDecoder.decodeString(new byte[]{}, 187), map);
                        }
                        StatsReporter.sendEvent(id_act, map);
                        
                        // Sends the UsageTimer elapsed time as a separate event only when the
                        // stored int reads 0, and writes 1 to a stored int before sending.
                        if (TextUtils.equals(id_act, StringDecoder.decodeString(new byte[]{}, 120)) &&
                                MmkvPrefs.getInt(XorDecoder.decodeString(new byte[]{}, 41), 0) == 0 ) {
                                Map<String, String> _today_info = new HashMap<>();
                                _today_info.put(StringDecoder.decodeString(new byte[]{}, 199), UsageTimer.sharedInstance().getElapsedMillis() + "");
                                MmkvPrefs.putInt(StringDecoder.decodeString(new byte[]{}, 68), 1);
                                StatsReporter.sendEvent(XorDecoder.decodeString(new byte[]{}, 89), _today_info);
                        }
                }
        }
}
