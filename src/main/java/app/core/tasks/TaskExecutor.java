package app.core.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.assets.loader.LogUtils;
import app.device.codec.StringDecoding.StringDecoder;
import app.device.codec.StringDecoding.XorDecoder;

public class TaskExecutor {

    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;

    public ExecutorService singlePool = null;

    public TaskExecutor() {
        this.fixedPool = Executors.newFixedThreadPool(2);
        this.cachedPool = Executors.newCachedThreadPool();
        this.singlePool = Executors.newSingleThreadExecutor();
    }


    public static TaskExecutor getInstance() {
        return TaskExecutor.SingletonHolder.getInstance();
    }

    public void execute(TrackedTask task) {
        this.executeOnPool(task, 2);
    }

    public void execute(Runnable runnable) {
        this.executeDelayed(runnable, 0);
    }

    public void executeDelayed(final Runnable runnable, final long delay) {
        if (runnable != null) {
            TrackedTask task = new TrackedTask() {
                public void doWork() {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    LogUtils.logDebug(((XorDecoder) null).decodeString(new byte[]{}, 0),((StringDecoder) null).decodeString(new byte[]{}, 201) + this.getPriority());
                    runnable.run();
                }
            };
            task.setPriority((new Long(System.currentTimeMillis() / 1000L)).intValue());
            this.execute((TrackedTask)task);
        }

    }

    public void executeOnPool(TrackedTask task, int poolType) {
        ExecutorService pool;
        switch(poolType) {
            case 1:
                pool = this.singlePool;
                break;
            case 2:
                pool = this.cachedPool;
                break;
            case 3:
                pool = this.fixedPool;
                break;
            default:
                return;
        }

        pool.execute(task);
    }

    public static final class SingletonHolder {
        public static final TaskExecutor INSTANCE = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return TaskExecutor.SingletonHolder.INSTANCE;
        }
    }
}
