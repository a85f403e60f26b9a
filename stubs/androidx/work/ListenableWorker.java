// Stand-in for androidx.work.ListenableWorker (WorkManager is served only as an AAR).
package androidx.work;

import android.content.Context;

import java.util.Set;

public abstract class ListenableWorker {
    private final Context context;
    private final WorkerParameters params;
    volatile boolean stopped;

    public ListenableWorker(Context context, WorkerParameters params) {
        this.context = context;
        this.params = params;
    }

    public final Context getApplicationContext() {
        return context;
    }

    public final Data getInputData() {
        return params.inputData;
    }

    public final Set<String> getTags() {
        return params.tags;
    }

    public final boolean isStopped() {
        return stopped;
    }

    public static class Result {
        public static Result success() {
            return new Result();
        }

        public static Result failure() {
            return new Failure();
        }

        public static Result retry() {
            return new Retry();
        }

        static final class Failure extends Result {
        }

        static final class Retry extends Result {
        }
    }
}
