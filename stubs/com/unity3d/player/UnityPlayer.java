// Stand-in for the Unity engine's player view (the engine is a host program, not rebuilt here).
// UnitySendMessage records each message the app sends to the game and prints it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    public static final List<String[]> sentMessages = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (sentMessages) {
            sentMessages.add(new String[]{gameObject, method, message});
        }
        Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }

    // The engine quits: its activity ends.
    public void destroy() {
        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.finish();
        }
    }
}
