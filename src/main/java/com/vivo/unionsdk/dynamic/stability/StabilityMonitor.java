package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.LOG;

/** Reports the SDK's caught errors and crashes. */
public final class StabilityMonitor {
    private static final StabilityMonitor INSTANCE = new StabilityMonitor();
    private Context context;
    private int errorCount;

    public static StabilityMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void report(Throwable t, boolean fatal) {
        errorCount++;
        LOG.e("StabilityMonitor", fatal ? "crash" : "error", t);
        if (context != null) {
            ReportHelper.reportEvent(context, fatal ? "sdk_crash" : "sdk_error", String.valueOf(t));
        }
    }

    public void reportCrash(Throwable t, boolean fatal) {
        report(t, fatal);
    }

    public synchronized int getErrorCount() {
        return errorCount;
    }
}
