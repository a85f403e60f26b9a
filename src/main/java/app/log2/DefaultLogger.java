package app.log2;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class DefaultLogger implements Logger {
    public static HashMap<String, String> loggableTags = new HashMap<>();
    public boolean debugEnabled = true;
    public String tagPrefix = StringDecoder.decodeString(new byte[]{}, 188);
    public String defaultTag = StringDecoder.decodeString(new byte[]{}, 84);

    public static void addTags(List<String> tags) {
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                loggableTags.put(tags.get(i), "");
            }
        }
    }

    @Override
    public void log(int priority, String tag, String msg, Throwable t) {
        if (TextUtils.isEmpty(tag)) { // 如果tag为空, 则不打印
            return;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && tag.getBytes().length > 23) {
            tag = StringDecoder.decodeString(new byte[]{}, 51);
        }

        boolean defaultTagLoggable = Log.isLoggable(defaultTag, priority);
        boolean currentTagLoggable = Log.isLoggable(tag, priority);

        if (loggableTags != null && !loggableTags.containsKey(tag)) {
            if (!debugEnabled && !defaultTagLoggable && !currentTagLoggable) {
                return; // 默认只输出info以上的
            }
        }
        if (defaultTagLoggable) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
            String callerClazzName = caller.getClassName();
            String methodName = caller.getMethodName();
            int lineNumber = caller.getLineNumber();
            msg = callerClazzName.substring(callerClazzName.lastIndexOf(XorDecoder.decodeString(new byte[]{-23}, 199)) + 1)
                    + XorDecoder.decodeString(new byte[]{-102}, 197) + methodName
                    + StringDecoder.decodeString(new byte[]{}, 128) + lineNumber
                    + XorDecoder.decodeString(new byte[]{23}, 55) + msg;
        }
        tag = tagPrefix + tag;
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, msg, t);
                break;
            case Log.DEBUG:
                Log.d(tag, msg, t);
                break;
            case Log.INFO:
                Log.i(tag, msg, t);
                break;
            case Log.WARN:
                Log.w(tag, msg, t);
                break;
            case Log.ERROR:
                Log.e(tag, msg, t);
                break;
            default:
                Log.i(tag, msg);
                break;
        }
    }

    /**
     * 设置是否会输出log
     *
     * @param debugAble 若为true, 则全部都输出
     */
    public void setDebugEnabled(boolean debugAble) {
        debugEnabled = debugAble;
    }
}
