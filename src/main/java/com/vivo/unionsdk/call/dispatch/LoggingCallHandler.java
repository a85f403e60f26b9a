/*
 * Fallback handler for commands with no dedicated handler. It only logs an error that names the
 * command and never invokes the call's callback, so that caller receives no result.
 */
package com.vivo.unionsdk.call.dispatch;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class LoggingCallHandler implements SdkCallHandler {

    @Override
    public void handle(ISdkClient client, SdkCall call) {
        LOG.e(StringDecoder.decodeString(new byte[]{}, 235), XorDecoder.decodeString(new byte[]{}, 210) + call.getCall());
    }
}
