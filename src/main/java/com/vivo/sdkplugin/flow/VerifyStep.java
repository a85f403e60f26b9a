/*
 * Sends the order's app id, order number, signature and notify URL as a PayRequest through
 * UnionSdkManager.sendGameCommand, tagged with the host package name. The result delivered to the
 * listener decides the flow. A result of 0 advances it, -500 launches a client activity the same
 * way ClientJumpStep does, and any other code goes to the verifier's verifyFailed. The activity
 * and verifier are used without null checks; ParamCheckStep rejects contexts where either is null.
 */
package com.vivo.sdkplugin.flow;

import android.app.Activity;

import com.vivo.sdkplugin.PayContext;
import com.vivo.sdkplugin.callback.ResultListener;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.manager.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class VerifyStep implements Step {
    @Override // com.vivo.sdkplugin.flow.Step
    public void execute(Step.FlowContext flowContext) {
        LOG.d(XorDecoder.decodeString(new byte[]{}, 123), StringDecoder.decodeString(new byte[]{}, 15));
        // Declared final so the anonymous listener below can reach it when the result arrives.
        final PayContext payContext = (PayContext) flowContext;
        // A null activity would throw here, before any request is sent.
        String packageName = payContext.getActivity().getPackageName();
        PayRequest payRequest = new PayRequest();
        HashMap<String, String> hashMap = new HashMap<>();
        String appId = payContext.getAppId();
        hashMap.put(XorDecoder.decodeString(new byte[]{}, 5), appId);
        String orderNo = payContext.getOrderNo();
        hashMap.put(XorDecoder.decodeString(new byte[]{}, 179), orderNo);
        String signature = payContext.getSignature();
        hashMap.put(XorDecoder.decodeString(new byte[]{}, 75), signature);
        String notifyUrl = payContext.getNotifyUrl();
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 113), notifyUrl);
        payRequest.setParams(hashMap);
        UnionSdkManager.getInstance().sendGameCommand(payRequest, new ResultListener() {
            @Override // com.vivo.sdkplugin.callback.ResultListener
            public void onResult(int i) {
                if (i == 0) {
                    payContext.next();
                } else if (i == -500) {
                    Activity activity = payContext.getActivity();
                    HashMap<String, String> hashMap2 = new HashMap<>();
                    hashMap2.put(XorDecoder.decodeString(new byte[]{}, 70), String.valueOf(1002));
                    hashMap2.put(StringDecoder.decodeString(new byte[]{}, 8), XorDecoder.decodeString(new byte[]{}, 75));
                    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(XorDecoder.decodeString(new byte[]{}, 97), hashMap2), activity.getPackageName(), hashMap2);
                } else {
                    // Any other result is passed through unchanged, e.g. a result of 3 calls
                    // verifyFailed(3).
                    payContext.getVerifier().verifyFailed(i);
                }
            }
        }, packageName);
    }
}
