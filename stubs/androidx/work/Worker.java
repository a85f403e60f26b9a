// Stand-in for androidx.work.Worker (WorkManager is served only as an AAR): doWork runs on the manager's thread.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    public Worker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public abstract Result doWork();
}
