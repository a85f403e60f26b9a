package app.core.tasks;

// 声明为抽象类，表示不可实例化（不是接口，但效果类似）
public abstract class TrackedTask implements Runnable {

    // 任务监听器（可以在任务开始时或结束时触发）
    public TaskListener listener;

    // 任务优先级，默认为 0
    public int priority = 0;

    /**
     * 设置任务优先级
     * @param p 优先级值
     */
    public void setPriority(int p) {
        this.priority = p;
    }

    /**
     * 获取任务优先级
     * @return 返回任务的优先级（整数）
     */
    public int getPriority() {
        return priority;
    }

    /**
     * 抽象方法：由子类实现具体的任务逻辑
     */
    public abstract void doWork();

    @Override
    public void run() {
        // 如果绑定了监听器，在任务开始前通知
        if(listener != null) {
            listener.onTaskStart(this);
        }

        // 执行任务的具体逻辑
        doWork();

        // 如果绑定了监听器，在任务结束后再通知
        if(listener != null) {
            listener.onTaskEnd(this);
        }
    }
}
