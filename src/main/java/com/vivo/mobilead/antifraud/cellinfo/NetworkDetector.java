package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.mobilead.antifraud.context.AppContextHolder;

/** Whether the phone has a usable network now. */
public class NetworkDetector {
    public static boolean isValidCellInfo() {
        Context c = AppContextHolder.context;
        if (c == null) return false;
        try {
            NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
