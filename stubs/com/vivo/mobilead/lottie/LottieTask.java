// Stand-in for the repackaged animation library's task: runs its job on a background thread and
// hands the result or the failure to its listeners on the main thread, also to listeners added later.
package com.vivo.mobilead.lottie;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LottieTask<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LottieListener<T>> successListeners = new ArrayList<>();
    private final List<LottieListener<Throwable>> failureListeners = new ArrayList<>();
    private T value;
    private Throwable exception;

    public LottieTask(final Callable<T> job) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = job.call();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setResult(result, null);
                        }
                    });
                } catch (final Throwable e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setResult(null, e);
                        }
                    });
                }
            }
        });
    }

    private synchronized void setResult(T result, Throwable error) {
        value = result;
        exception = error;
        if (error != null) {
            for (LottieListener<Throwable> l : new ArrayList<>(failureListeners)) l.onResult(error);
        } else {
            for (LottieListener<T> l : new ArrayList<>(successListeners)) l.onResult(result);
        }
    }

    public synchronized LottieTask<T> addListener(LottieListener<T> listener) {
        if (value != null) listener.onResult(value);
        successListeners.add(listener);
        return this;
    }

    public synchronized LottieTask<T> addFailureListener(LottieListener<Throwable> listener) {
        if (exception != null) listener.onResult(exception);
        failureListeners.add(listener);
        return this;
    }
}
