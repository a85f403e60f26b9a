/*
 * Entry activity that collects the launch Intent's extras and, for a matching scheme and host
 * prefix, its URI query parameters into a string map for LaunchConfig. It then hands the activity,
 * data URI and extras to SplashLauncher after a 500 ms delay. If the Intent brought an existing
 * task to the front, it forwards the Intent to AdInfo and finishes instead. The Back and Home key
 * presses are swallowed. A result for permission request code 1 records a timestamp on any denial
 * before it notifies SplashLauncher. A separate helper stores the base activities of running tasks
 * in MmkvPrefs.
 */
package com.quanerel;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.assets.loader.MmkvPrefs;
import app.assets.loader.MainThreadUtil;
import app.assets.loader.LogUtils;
import app.metrics.StatsReporter;
import app.metrics.AdInfo;
import app.config.AppConfig;
import app.lifecycle2.LaunchConfig;
import app.lifecycle2.SplashLauncher;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class DeeplinkActivity extends Activity {

    private final String TAG = StringDecoder.decodeString(new byte[]{}, 139);
    private final String TASK_DATA = StringDecoder.decodeString(new byte[]{}, 11);
    /**
     * Copy of the launch extras, or null when the Intent had none. It is passed to
     * SplashLauncher.launch.
     */
    private Bundle intentBundle;
    /**
     * Launch data URI, set only when getDataString returned non-null.
     */
    private Uri intentData;


    /**
     * Returns null only for a null Intent and otherwise a map that may be empty. Extras are read
     * first and query parameters second, so a query parameter with the same name as an extra
     * overwrites it.
     */
    private HashMap<String, String> parserIntentForScheme(Intent pIntent) {
        if (pIntent == null) {
            return null;
        }
        HashMap<String, String> map;
        String pParam;
        map = new HashMap<>();

        String action = pIntent.getAction();
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 50), XorDecoder.decodeString(new byte[]{}, 94) + pIntent);
        Bundle bundle = pIntent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 113), StringDecoder.decodeString(new byte[]{}, 2) + key + XorDecoder.decodeString(new byte[]{}, 228) + bundle.get(key));
                Object object = bundle.get(key);
                if (object == null) {
                    continue;
                }

                // Typed values become strings. For example, a Long 5 is stored as "5" and a
                // Boolean true as "true". Any other type goes through String.valueOf, and null
                // values were skipped above.
                if (object instanceof String) {
                    map.put(key, bundle.getString(key));
                } else if (object instanceof Long) {
                    map.put(key, String.valueOf(bundle.getLong(key)));
                } else if (object instanceof Integer) {
                    map.put(key, String.valueOf(bundle.getInt(key)));
                } else if (object instanceof Boolean) {
                    map.put(key, String.valueOf(bundle.getBoolean(key)));
                } else {
                    map.put(key, String.valueOf(bundle.get(key)));
                }
            }
        } else {
            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 168), XorDecoder.decodeString(new byte[]{}, 104));
        }

        Uri uri = pIntent.getData();
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 200), XorDecoder.decodeString(new byte[]{}, 15) + uri);
        // Query parameters are read only when the Intent has a non-empty action and a data URI.
        // The scheme must equal the expected value exactly, and the host must start with the
        // expected prefix.
        if (!TextUtils.isEmpty(action) && uri != null) {
            String host = uri.getHost();
            String scheme = uri.getScheme();

            LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 190), StringDecoder.decodeString(new byte[]{}, 94) + host + XorDecoder.decodeString(new byte[]{}, 5) + scheme);
            if (TextUtils.equals(XorDecoder.decodeString(new byte[]{}, 196), scheme) && host != null && host.startsWith(XorDecoder.decodeString(new byte[]{}, 10))) {
                Set<String> paraName = uri.getQueryParameterNames();
                for (String key : paraName) {
                    // For a key repeated in the query, Uri.getQueryParameter yields its first
                    // value.
                    pParam = uri.getQueryParameter(key);
                    map.put(key, pParam);

                    LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 175), XorDecoder.decodeString(new byte[]{}, 34) + key + StringDecoder.decodeString(new byte[]{}, 218) + pParam);
                }
            }
        }
        return map;
    }

    /**
     * Asks for at most 10 running tasks and joins the short name of each task's base activity,
     * with a separator between entries. The result is stored only when at least one name was
     * appended.
     */
    public void getActivityList() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(StringDecoder.decodeString(new byte[]{}, 153));
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(10);
        if (runningTaskInfo != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < runningTaskInfo.size(); i++) {
                Log.d(StringDecoder.decodeString(new byte[]{}, 146), StringDecoder.decodeString(new byte[]{}, 115) + runningTaskInfo.get(i).baseActivity.toShortString() + StringDecoder.decodeString(new byte[]{}, 166) + runningTaskInfo.get(i).id);
                String zTask = runningTaskInfo.get(i).baseActivity.toShortString();
                if (!TextUtils.isEmpty(zTask)) {
                    // No separator follows the entry at the last list index.
                    if (i == runningTaskInfo.size() - 1) {
                        sb.append(zTask);
                    } else {
                        sb.append(zTask + XorDecoder.decodeString(new byte[]{}, 146));
                    }
                }
            }
            if (sb.length() > 0) {
                MmkvPrefs.putString(XorDecoder.decodeString(new byte[]{}, 89), sb.toString());
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 5), XorDecoder.decodeString(new byte[]{}, 222));

        AppConfig.getInstance();

        Intent intent = getIntent();

        // Parameters are stored before the brought-to-front check, so an Intent that is finished
        // early still updates LaunchConfig.
        HashMap<String, String> schemeMap = parserIntentForScheme(intent);
        if (schemeMap != null && schemeMap.size() > 0) {
            LaunchConfig.getInstance().setDeeplinkParams(schemeMap);
        }

        // 把此 Activity 防重
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            AdInfo.dispatchActivityNewIntent(null, intent);
            finish();
            return;
        }


        // Attach and report happen first. The Intent's extras and data are then captured for the
        // delayed launch.
        SplashLauncher.getInstance().attachActivity(this);
        StatsReporter.reportLevel(2);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                // The Bundle copy constructor copies the mappings into a new Bundle held by this
                // activity.
                intentBundle = new Bundle(bundle);
            }
            String dataStr = getIntent().getDataString();
            if (null != dataStr) {
                intentData = getIntent().getData();
            }
        }
        // The launch is posted to run 500 ms later and uses whatever intentData and intentBundle
        // hold at that time.
        MainThreadUtil.postDelayed3(new Runnable() {
            @Override
            public void run() {
                SplashLauncher.getInstance().launch(DeeplinkActivity.this, intentData, intentBundle);
            }
        }, 500);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys are reported as handled, so Back does not close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 129), XorDecoder.decodeString(new byte[]{}, 106) + requestCode);
        switch (requestCode) {

            // A result of -1 is PackageManager.PERMISSION_DENIED. Each denial rewrites the same
            // key with the current time, so the stored value is the time of the last denial in the
            // loop. The loop expects grantResults to be at least as long as permissions.
            case 1:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == -1) {
                        MmkvPrefs.putLong(StringDecoder.decodeString(new byte[]{}, 216), System.currentTimeMillis());
                    }
                    LogUtils.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 79), XorDecoder.decodeString(new byte[]{}, 244) + permissions[i] + XorDecoder.decodeString(new byte[]{}, 215) + grantResults[i]);


                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    StatsReporter.sendEventName(XorDecoder.decodeString(new byte[]{}, 43));
                }

                // SplashLauncher is notified once after the loop, whether the permissions were
                // granted or not.
                SplashLauncher.getInstance().onPermissionsResult(this);
                break;

            default:
                break;

        }
    }
}
