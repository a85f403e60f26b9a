/*
 * Checks and requests Android permissions: whether the app's manifest requests one, whether it is
 * granted, and asking an activity to request a set. Granted checks use the runtime check on
 * Android 6.0 and later, and the package manager's check before that.
 */
package app.assets.loader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean isDeclaredInManifest(Context context, String permission) {
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] declaredPermissions = packageInfo.requestedPermissions;
            // Matches by substring, so any declared name containing the given text counts; a
            // missing package gives false.
            for (String p : declaredPermissions) {
                if (p.contains(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    //判断是不是大于6.0的设备
    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    //判断是不是已经授权了
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (ContextCompat.checkSelfPermission(context, permission)) == PackageManager.PERMISSION_GRANTED;
        }
        PackageManager pm = context.getPackageManager();
        return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    //判断是不是全部都授权了
    public static boolean hasAllPermissions(Context context, String... permissions) {
        // An empty argument list returns true.
        for (String p : permissions) {
            if (!hasPermission(context, p)) {
                return false;
            }
        }
        return true;
    }

    //申请权限
    public static void requestPermissions(Activity act, String... permissions) {
        // Null or empty lists are ignored, and exceptions from the request are swallowed; results
        // arrive through the activity's callback with request code 1.
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        try {
            ActivityCompat.requestPermissions(act, permissions, 1);
        } catch (Exception e) {
        }
    }
}
