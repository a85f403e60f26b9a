// Stand-in for androidx.work.WorkManager (served only as an AAR): runs each enqueued worker once on one
// background thread; unique names and tags select work to keep or cancel. No persistence, no constraints.
package androidx.work;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class WorkManager {
    private static WorkManager instance;
    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final HashMap<String, Job> unique = new HashMap<>();
    private final ArrayList<Job> jobs = new ArrayList<>();

    private static final class Job {
        OneTimeWorkRequest request;
        Worker worker;
        Future<?> future;
    }

    private WorkManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) instance = new WorkManager(context);
        return instance;
    }

    public synchronized void enqueueUniqueWork(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        Job old = unique.get(name);
        if (old != null && !old.future.isDone()) {
            if (policy == ExistingWorkPolicy.KEEP) return;
            if (policy == ExistingWorkPolicy.REPLACE) cancel(old);
        }
        unique.put(name, enqueue(request));
    }

    private Job enqueue(OneTimeWorkRequest request) {
        jobs.removeIf(j -> j.future.isDone());
        final Job job = new Job();
        job.request = request;
        try {
            job.worker = (Worker) request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.inputData, request.tags));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + request.workerClass, e);
        }
        jobs.add(job);
        job.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                if (!job.worker.isStopped()) job.worker.doWork();
            }
        });
        return job;
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        for (Job job : new ArrayList<>(jobs)) {
            if (job.request.tags.contains(tag)) cancel(job);
        }
    }

    private void cancel(Job job) {
        job.worker.stopped = true;
        job.future.cancel(false);
        jobs.remove(job);
    }
}
