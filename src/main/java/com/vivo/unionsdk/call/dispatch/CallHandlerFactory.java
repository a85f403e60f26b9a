/*
 * Chooses the handler for an SdkCall from its command string: one decoded command gets a
 * RealNameCallHandler, and every other command gets logging.
 */
package com.vivo.unionsdk.call.dispatch;

import com.vivo.unionsdk.open.template.SdkCall;

import app.device.codec.XorDecoder;

public class CallHandlerFactory {
    public static SdkCallHandler create(SdkCall call) {
        String methodCommand = call.getCall();
        // getCall() must not return null, or equals throws here.
        if (methodCommand.equals(XorDecoder.decodeString(new byte[]{}, 10))) {
            return new RealNameCallHandler();
        }
        return new LoggingCallHandler();
    }
}
