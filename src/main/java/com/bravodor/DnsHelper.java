/*
 * Gates two calls on one SDK config value: resolveDns forwards a player id and host list to the
 * native dslDNS, and reportLog forwards URLs to LogReporter. Each call is skipped when the config
 * holds, under a decoded key, a value equal to a second decoded string.
 */
package com.bravodor;

import core.sdk.base.common.config.SdkConfig;
import app.metrics.SdkCore;
import core.sdk.base.common.report.LogReporter;
import app.device.codec.StringDecoder;
import core.util.text.crypt.strings.TextDecoder;

public class DnsHelper {

    public static void resolveDns(int player, String hosts) {
        try{
            // Starts enabled, so a null config still lets the call through.
            boolean enable = true;
            SdkConfig payConfig = SdkCore.getInstance().getConfig();
            if (payConfig != null) {
                String isOpenLimitPay = payConfig.getString(TextDecoder.decode(new byte[]{}, 218), "");
                if(TextDecoder.decode(new byte[]{}, 216).equals(isOpenLimitPay)){
                    enable = false;
                }
            }
            // Also requires SdkCore to report ready, and any Throwable, including one raised by
            // the native call, is caught and printed.
            if(enable && SdkCore.getInstance().isReady()) {
                dslDNS(player, hosts);
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    public static native void dslDNS(int player, String hosts);

    public static void reportLog(int player, String urls) {
        boolean enable = true;
        SdkConfig payConfig = SdkCore.getInstance().getConfig();
        if (payConfig != null) {
            String isOpenLimitPay = payConfig.getString(StringDecoder.decode(new byte[]{}, 124), "");
            if(StringDecoder.decode(new byte[]{}, 77).equals(isOpenLimitPay)){
                enable = false;
            }
        }
        // Unlike resolveDns, this path has no readiness check and no catch, so a failure in
        // LogReporter reaches the caller.
        if(enable) {
            LogReporter.getInstance().report(urls);
        }
    }


}
