package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.ReportHelper;

/** Reports how the client plugin loaded and installed. */
public final class StabilityReporter {
    public static class LoadStats {
        public long initCallTime;
        public long clientLoadTime;
        public long initFinishTime;

        @Override
        public String toString() {
            return "call=" + initCallTime + " load=" + clientLoadTime + " finish=" + initFinishTime;
        }
    }

    public static void report(Context context, int loadType, LoadStats stats) {
        ReportHelper.reportEvent(context, "client_load", String.valueOf(loadType), stats.toString());
    }

    public static void report(Context context, int loadType, String packageName, int count) {
        ReportHelper.reportEvent(context, "client_plugin", String.valueOf(loadType), packageName, String.valueOf(count));
    }

    public static void reportResult(Context context, int result, int code, String version) {
        ReportHelper.reportEvent(context, "plugin_install", String.valueOf(result), String.valueOf(code), version);
    }

    public static void recordVersion(Context context, String version) {
        context.getSharedPreferences("unionsdk_plugin", Context.MODE_PRIVATE).edit().putString("version", version).apply();
    }
}
