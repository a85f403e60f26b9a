/*
 * Two startup checks for the SDK: one starts the manifest configuration check in the background,
 * and the other confirms that two shared interfaces keep their expected canonical class names.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.manager.UnionSdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class StartupHelper {
    public static void startDynamicCheck(Context context) {
        // Runs only when the manager reports self-check mode and Helpers.isDynamicEnv() is false.
        // ConfigChecker then runs on a worker thread, not on the caller's thread.
        if (UnionSdkManager.getInstance().isSelfCheck() && !Helpers.isDynamicEnv()) {
            LOG.i(XorDecoder.decodeString(new byte[] {  }, 16), StringDecoder.decodeString(new byte[] {  }, 59) + Helpers.isDynamicEnv());
            ThreadUtils.runOnWorkerThread(new ConfigChecker(context));
        }
    }
    
    public static void verifySdkClasses() {
        boolean sdkClientCompared =  TextUtils.equals(StringDecoder.decodeString(new byte[] {  }, 64), ISdkClient.class.getCanonicalName());
        boolean policyClientCompared =  TextUtils
                .equals(StringDecoder.decodeString(new byte[] {  }, 133), IClientPolicy.class.getCanonicalName());
        // Throws if either of the two canonical-name comparisons fails.
        if (!sdkClientCompared || !policyClientCompared) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[] {  }, 6));
        }
    }
}
