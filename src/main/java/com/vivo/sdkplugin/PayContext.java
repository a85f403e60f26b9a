package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.flow.ClientJumpStep;
import com.vivo.sdkplugin.flow.ParamCheckStep;
import com.vivo.sdkplugin.flow.Step;
import com.vivo.sdkplugin.flow.VerifyStep;
import com.vivo.unionsdk.open.AuthenticCallback;

/** Runs the verification steps (params, client, server) in turn; verifyOk when all pass. */
public class PayContext implements Step.FlowContext {
    private final Step[] steps = {new ParamCheckStep(), new ClientJumpStep(), new VerifyStep()};
    private final AuthenticCallback verifier;
    private final Activity activity;
    private final String notifyUrl;
    private final String appId;
    private final String orderNo;
    private final String signature;
    private int index = -1;

    private PayContext(AuthenticCallback verifier, Activity activity, String clientKey, String appId, String account, String token) {
        this.verifier = verifier;
        this.activity = activity;
        this.notifyUrl = clientKey;
        this.appId = appId;
        this.orderNo = account;
        this.signature = token;
    }

    public static PayContext create(AuthenticCallback verifier, Activity activity, String clientKey, String appId,
                                    String account, String token) {
        return new PayContext(verifier, activity, clientKey, appId, account, token);
    }

    public void start() {
        index = -1;
        next();
    }

    @Override
    public void next() {
        index++;
        if (index < steps.length) {
            steps[index].execute(this);
        } else if (verifier != null) {
            verifier.verifyOk();
        }
    }

    public AuthenticCallback getVerifier() { return verifier; }
    public Activity getActivity() { return activity; }
    public String getNotifyUrl() { return notifyUrl; }
    public String getAppId() { return appId; }
    public String getOrderNo() { return orderNo; }
    public String getSignature() { return signature; }
}
