/*
 * Checks that a PayContext holds every field the payment needs before the flow continues. The
 * fields are checked in a fixed order: app id, activity, verifier, order number, signature and
 * notify URL. If all are present the step calls next(). Otherwise it logs which one is missing and
 * calls AuthManager.onVerifyFailed(100), and the flow does not advance.
 */
package com.vivo.sdkplugin.flow;

import android.text.TextUtils;

import com.vivo.sdkplugin.PayContext;
import com.vivo.unionsdk.manager.AuthManager;
import com.vivo.unionsdk.utils.LOG;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ParamCheckStep implements Step {
    @Override // com.vivo.sdkplugin.flow.Step
    public void execute(Step.FlowContext flowContext) {
        LOG.d(StringDecoder.decodeString(new byte[]{}, 100), XorDecoder.decodeString(new byte[]{}, 217));
        PayContext payContext = (PayContext) flowContext;
        // only the first missing parameter is reported
        String decodeString;
        // The order matters: a context with an empty app id and a null activity reports only the
        // app id.
        if (TextUtils.isEmpty(payContext.getAppId())) {
            decodeString = XorDecoder.decodeString(new byte[]{}, 64);
        } else if (payContext.getActivity() == null) {
            decodeString = XorDecoder.decodeString(new byte[]{}, 175);
        } else if (payContext.getVerifier() == null) {
            decodeString = StringDecoder.decodeString(new byte[]{}, 113);
        } else if (TextUtils.isEmpty(payContext.getOrderNo())) {
            decodeString = StringDecoder.decodeString(new byte[]{}, 152);
        } else if (TextUtils.isEmpty(payContext.getSignature())) {
            decodeString = XorDecoder.decodeString(new byte[]{}, 32);
        } else if (TextUtils.isEmpty(payContext.getNotifyUrl())) {
            decodeString = StringDecoder.decodeString(new byte[]{}, 255);
        } else {
            // The empty string marks that every check passed, and the test below relies on it.
            decodeString = "";
        }
        if (TextUtils.isEmpty(decodeString)) {
            LOG.i(StringDecoder.decodeString(new byte[]{}, 84), XorDecoder.decodeString(new byte[]{}, 232));
            flowContext.next();
            return;
        }
        LOG.i(XorDecoder.decodeString(new byte[]{}, 47), StringDecoder.decodeString(new byte[]{}, 227) + decodeString);
        // Every missing field is reported with the same code, 100, so the caller cannot tell from
        // the code which field failed.
        AuthManager.getInstance().onVerifyFailed(100);
    }
}
