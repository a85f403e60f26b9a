package app.hook.instrument;

import java.util.concurrent.ScheduledFuture;

/**
 * Polled on a schedule until it is marked finished or has waited its limit
 * (10 s at the 200 ms period); then its future is cancelled and its canceller runs once.
 */
public class RetryTask implements Runnable {
    public interface Canceller {
        void cancel();
    }

    public static final int MAX_RUNS = 50;
    private ScheduledFuture<?> future;
    private Canceller canceller;
    private volatile boolean finished;
    private int runs;
    private boolean done;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setCanceller(Canceller canceller) {
        this.canceller = canceller;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public synchronized void run() {
        if (done) {
            return;
        }
        runs++;
        if (finished || runs >= MAX_RUNS) {
            done = true;
            if (future != null) {
                future.cancel(false);
            }
            if (canceller != null) {
                canceller.cancel();
            }
        }
    }
}
