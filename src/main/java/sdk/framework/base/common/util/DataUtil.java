package sdk.framework.base.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Reads a value the app ships in its manifest's meta-data. */
public final class DataUtil {
    private DataUtil() {
    }

    public static String getData(Context context, String key) {
        if (context == null || key == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object v = info.metaData != null ? info.metaData.get(key) : null;
            return v != null ? String.valueOf(v) : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
