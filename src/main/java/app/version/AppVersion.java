package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.assets.loader.PrefsHelper;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AppVersion {

    public static long versionCode = -1;
    public static String versionName = "";

    public static long getVersionCode(Context context) {
        if (versionCode == -1) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(context.getPackageName(), 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = pi.getLongVersionCode();
                } else {
                    versionCode = pi.versionCode;
                }
                versionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }
        return versionCode;
    }

    public static boolean isVersionChanged(Context context) {

        if (!PrefsHelper.containsKey(StringDecoder.decodeString(new byte[]{}, 186), "")
                || !PrefsHelper.containsKey(StringDecoder.decodeString(new byte[]{}, 100), "")) { // 新版本升级
            return true;
        }

        long vc = getVersionCode(context);
        long prefsVc = PrefsHelper.getLong(XorDecoder.decodeString(new byte[]{}, 51), "", -1L);

        String prefsVn = PrefsHelper.getString(versionName, "", "");
        return vc != prefsVc || !versionName.equals(prefsVn);
    }

    public static void saveVersion(Context context) {
        long vc = getVersionCode(context);
        PrefsHelper.putLong2(StringDecoder.decodeString(new byte[]{}, 236), "", vc);
        PrefsHelper.putString2(XorDecoder.decodeString(new byte[]{}, 47), "", versionName);
    }


}
