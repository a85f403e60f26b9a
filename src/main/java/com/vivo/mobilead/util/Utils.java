package com.vivo.mobilead.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.util.SparseArray;

import com.vivo.ad.model.ADFeedback;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.BaseAdWrap;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the union formats and ad views. */
public class Utils {

    /** Destroys every network's wrap but the winner's (none if keep is null). */
    public static void destroyNewUnusedWraps(Integer keep, SparseArray<? extends BaseAdWrap> wraps) {
        if (wraps == null) return;
        for (int i = 0; i < wraps.size(); i++) {
            if (keep == null || wraps.keyAt(i) != keep) {
                BaseAdWrap wrap = wraps.valueAt(i);
                if (wrap != null) wrap.destroy();
            }
        }
    }

    public static void destroyUnusedWraps(Integer keep, SparseArray<? extends BaseAdWrap> wraps) { destroyNewUnusedWraps(keep, wraps); }

    /** The orientation the ad is asked in: 2 if the top activity is landscape, else 1. */
    public static int getRequestOrientation() {
        Activity top = InstallToastHelper.from().getActivity();
        Context c = top != null ? top : VivoAdHelper.from().getContext();
        return c != null && c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    public static String getProcessName(Activity activity) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).pid == pid) return list.get(i).processName;
        }
        return activity.getPackageName();
    }

    /** Whether the text holds a CJK character (such text is cut shorter). */
    public static boolean checkCnString(String text) {
        for (int i = 0; text != null && i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) return true;
        }
        return false;
    }

    /** The feedback reasons offered for the ad. */
    public static List<ADFeedback> buildFeedback(ADItemData ad) {
        return ad == null ? new ArrayList<ADFeedback>() : ad.getFeedbacks();
    }
}
