/*
 * Initializes the payment SDK from Application.onCreate. It logs, stops in any process other than
 * the main one, reads the SDK config, and calls PaySdkManager.init and then onInitFinish unless a
 * config value blocks it. isInited stays false whenever either early return is taken.
 */
package com.sdk.payinit;

import android.app.Application;
import android.content.Context;

import com.sdk.appinit.AppInitializer;

import core.sdk.base.common.config.SdkConfig;
import app.metrics.SdkCore;
import core.sdk.base.lib.utils.LogUtil;
import core.sdk.base.lib.utils.ProcessUtils;
import core.sdk.module.pay.init.PaySdkManager;
import app.device.codec.StringDecoder;
import core.util.text.crypt.strings.TextDecoder;

public class PaySdkInitializer extends AppInitializer {

    @Override
    public int getPayType() {
        return 107;
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
        // Only logs; no setup happens at attach time.
        LogUtil.log(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 215));
    }

    @Override
    public void onCreate(Application application) {
        LogUtil.log(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 27));
        if (!ProcessUtils.isMainProcess(application.getApplicationContext())) {
            LogUtil.log(StringDecoder.decode(new byte[]{}, 21), TextDecoder.decode(new byte[]{}, 159));
            return;
        }
        SdkConfig payConfig = SdkCore.getInstance().getConfig();
        // String concatenation tolerates a null config and logs it as the text null.
        String isOpenLimitPay1 = TextDecoder.decode(new byte[]{}, 156) + payConfig;
        LogUtil.log(StringDecoder.decode(new byte[]{}, 26), isOpenLimitPay1);
        if (payConfig != null) {
            // Falls back to a decoded default when the key is absent; if the value equals the
            // decoded string below, init is skipped.
            String isOpenLimitPay = payConfig.getString(TextDecoder.decode(new byte[]{}, 134), TextDecoder.decode(new byte[]{}, 147));
            String s = TextDecoder.decode(new byte[]{}, 178) + isOpenLimitPay;
            LogUtil.log(TextDecoder.decode(new byte[]{}, 110), s);
            if (StringDecoder.decode(new byte[]{}, 68).equals(isOpenLimitPay)) {
                return;
            }
        }

        // Reached when the config is null or its value differs. onInitFinish runs after init
        // returns, so isInited turns true only if init does not throw.
        PaySdkManager.getInstance().init(application);
        onInitFinish();
    }
}
