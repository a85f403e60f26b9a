package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/** Runs the game's init task once the SDK's hooks are in place; the built-in client needs none. */
public final class HookLoader {
    public static void load(Context context, String gameId, SafetyTask onLoaded) {
        ThreadUtils.runOnUiThread(onLoaded);
    }
}
