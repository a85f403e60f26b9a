package app.log2;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    public static ReentrantLock lock = new ReentrantLock();
    public static volatile LogManager instance;
    public Logger logger;
    public DefaultLogger defaultLogger = new DefaultLogger();

    public static LogManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * 设置是否会输出log
     *
     * @param debugAble 若为true, 则全部都输出
     */
    public void setDebugEnabled(boolean debugAble) {
        if (defaultLogger != null) {
            defaultLogger.setDebugEnabled(debugAble);
        }
    }

    /**
     * 列表中的tag在关闭调试输出时也会打印
     *
     * @param tags tag列表
     */
    public void addTags(List<String> tags) {
        DefaultLogger.addTags(tags);
    }

    public void log(int priority, String tag, String msg, Throwable t) {
        if (logger != null) {
            logger.log(priority, tag, msg, t);
        }

        int MAX_LENGTH = 3000;
        if (defaultLogger != null && !TextUtils.isEmpty(msg)) {
            int length = msg.length();
            int count = length / MAX_LENGTH;
            if (count >= 1) {
                for (int idx = 0; idx < count; idx++) {
                    String part;
                    if (idx == count - 1) {
                        part = msg.substring(MAX_LENGTH * idx);
                    } else {
                        part = msg.substring(MAX_LENGTH * idx, MAX_LENGTH * (idx + 1));
                    }
                    defaultLogger.log(priority, tag, part, t);
                }
            } else {
                defaultLogger.log(priority, tag, msg, t);
            }
        }
    }
}
