/*
 * One step of a payment flow that asks AuthManager whether the installed client supports a
 * capability. If it does, the flow advances through next(). Otherwise the step launches a client
 * activity through JumpUtils and does not call next(), so the flow stops here unless something
 * else resumes it.
 */
package com.vivo.sdkplugin.flow;

import android.app.Activity;

import com.vivo.sdkplugin.PayContext;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.manager.AuthManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ClientJumpStep implements Step {
    private void jumpToClient(Step.FlowContext flowContext) {
        // The cast requires that the flow context is a PayContext; any other type throws
        // ClassCastException.
        Activity activity = ((PayContext) flowContext).getActivity();
        HashMap<String, String> hashMap = new HashMap<>();
        // The same map is appended to the URL as query parameters and is also passed to
        // jumpToClientActivity; VerifyStep builds an equivalent map with the same 1002 value.
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 98), String.valueOf(1002));
        hashMap.put(XorDecoder.decodeString(new byte[]{}, 23), XorDecoder.decodeString(new byte[]{}, 42));
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(XorDecoder.decodeString(new byte[]{}, 235), hashMap), activity.getPackageName(), hashMap);
    }

    @Override // com.vivo.sdkplugin.flow.Step
    public void execute(Step.FlowContext flowContext) {
        LOG.d(StringDecoder.decodeString(new byte[]{}, 228), StringDecoder.decodeString(new byte[]{}, 172));
        if (AuthManager.getInstance().checkApkAbility(StringDecoder.decodeString(new byte[]{}, 69))) {
            LOG.d(StringDecoder.decodeString(new byte[]{}, 247), StringDecoder.decodeString(new byte[]{}, 76));
            flowContext.next();
        } else {
            LOG.d(XorDecoder.decodeString(new byte[]{}, 178), StringDecoder.decodeString(new byte[]{}, 42));
            jumpToClient(flowContext);
        }
    }
}
