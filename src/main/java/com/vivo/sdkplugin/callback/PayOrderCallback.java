/*
 * Handles callback command 50203 by turning the command's parameters into a VivoPayInfo and
 * handing it to UnionSdkManager.onPaymentInfo. buildPayInfo first reads one parameter and compares
 * it with a fixed value. On a mismatch it returns null, and doExec forwards that null unchanged.
 * Otherwise each order field is copied from its own parameter into a VivoPayInfo.Builder, and two
 * extra key/value pairs are appended before build().
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.manager.UnionSdkManager;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PayOrderCallback extends Callback {
    public PayOrderCallback() {
        // Passes the fixed code 50203 to the Callback constructor; PayResultCallback passes 50202
        // instead.
        super(50203);
    }

    private VivoPayInfo buildPayInfo() {
        String param = getParam(StringDecoder.decodeString(new byte[]{}, 112));
        String str = XorDecoder.decodeString(new byte[]{}, 128) + param;
        LOG.d(XorDecoder.decodeString(new byte[]{}, 1), str);
        // On a mismatch the builder is never created, so no partial VivoPayInfo escapes and the
        // caller receives null.
        if (!TextUtils.equals(param, XorDecoder.decodeString(new byte[]{}, 245))) {
            return null;
        }
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(getParam(XorDecoder.decodeString(new byte[]{}, 148)));
        builder.setCpOrderNo(getParam(XorDecoder.decodeString(new byte[]{}, 100)));
        builder.setProductName(getParam(XorDecoder.decodeString(new byte[]{}, 141)));
        builder.setProductDesc(getParam(XorDecoder.decodeString(new byte[]{}, 161)));
        builder.setOrderAmount(getParam(XorDecoder.decodeString(new byte[]{}, 155)));
        builder.setVivoSignature(getParam(StringDecoder.decodeString(new byte[]{}, 75)));
        builder.setExtUid(getParam(StringDecoder.decodeString(new byte[]{}, 210)));
        builder.setNotifyUrl(getParam(StringDecoder.decodeString(new byte[]{}, 76)));
        builder.setExpireTime(getParam(XorDecoder.decodeString(new byte[]{}, 12)));
        // This extra pair is made of two constants rather than read from the parameters; the next
        // pair forwards a parameter value.
        builder.appendExtParams(XorDecoder.decodeString(new byte[]{}, 101), XorDecoder.decodeString(new byte[]{}, 205));
        String param2 = getParam(XorDecoder.decodeString(new byte[]{}, 98));
        builder.appendExtParams(StringDecoder.decodeString(new byte[]{}, 126), param2);
        builder.setExtInfo(getParam(XorDecoder.decodeString(new byte[]{}, 166)));
        return builder.build();
    }

    @Override // com.vivo.unionsdk.cmd.Callback
    public void doExec(Context context, boolean z) {
        VivoPayInfo buildPayInfo = buildPayInfo();
        // Runs whether or not buildPayInfo matched, so onPaymentInfo must cope with null.
        UnionSdkManager.getInstance().onPaymentInfo(buildPayInfo);
    }
}
