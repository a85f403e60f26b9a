package app.data;

import java.util.Timer;
import java.util.TimerTask;

import app.report.upload.EventReporter;

/** Uploads the stored stats events once a minute while the stats pipeline runs. */
public class ReportScheduler {
    public static final long PERIOD_MS = 60000L;
    private static final ReportScheduler instance = new ReportScheduler();
    private Timer timer;

    public static ReportScheduler getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = new Timer("stats-upload", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventReporter.getInstance().upload();
            }
        }, PERIOD_MS, PERIOD_MS);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
