/*
 * Handles callback command 50202 by parsing a result code from the command parameters and
 * reporting it through UnionSdkManager.onResultCode. When z is false nothing is read or reported.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.manager.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PayResultCallback extends Callback {
    public PayResultCallback() {
        super(50202);
    }

    @Override // com.vivo.unionsdk.cmd.Callback
    public void doExec(Context context, boolean z) {
        // Returning before the try means the finally block does not run, so no code is reported at
        // all.
        if (!z) {
            return;
        }
        // 103 is reported if an error escapes, 104 if the result code can't be read
        int i = 103;
        try {
            String param = getParam(XorDecoder.decodeString(new byte[]{}, 202));
            String param2 = getParam(XorDecoder.decodeString(new byte[]{}, 149));
            LOG.d(XorDecoder.decodeString(new byte[]{}, 241), XorDecoder.decodeString(new byte[]{}, 55) + param + StringDecoder.decodeString(new byte[]{}, 198) + param2);
            // Integer.valueOf throws on null or non-numeric text: "0" reports 0, while "abc"
            // reports 104.
            i = Integer.valueOf(param2).intValue();
        } catch (Exception e) {
            i = 104;
            LOG.e(XorDecoder.decodeString(new byte[]{}, 240), XorDecoder.decodeString(new byte[]{}, 104) + e);
        } finally {
            // The finally block guarantees that exactly one code is reported once z is true.
            UnionSdkManager.getInstance().onResultCode(i);
        }
    }
}
