package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.model.PluginInfo;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/** What the union SDK's client offers; the facade's calls reach it through SdkManager's proxy. */
public interface ISdkClient {
    void initSdk(Context context, String appId, Map<String, String> map, SdkInitCallback sdkCallback, InitCallback callback);
    void onPrivacyAgreed(Context context);
    void login(Activity activity);
    void registerAccountCallback(Activity activity, VivoAccountCallback callback);
    void registerLoginInfo(Activity activity, String openId, String nickName, String headUrl, String token);
    PluginInfo getUserInfo(String path);
    void exit(Activity activity, VivoExitCallback callback);
    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);
    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);
    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int slotId);
    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);
    void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback);
    void recharge(Activity activity, VivoRechargeInfo payInfo, VivoPayCallback callback);
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);
    void reportOrderComplete(List<String> list, boolean clean);
    void queryOrderResult(String orderNumber);
    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);
    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);
    void getChannelInfo(ChannelInfoCallback callback);
    void reportRoleInfo(VivoRoleInfo info);
    void doAuthentication(AuthenticCallback callback, Activity activity, String scope);
    void doCall(SdkCall call);
    void jumpGameCenter(Activity activity);
    void jumpTo(VivoConstants.JumpType type);
    void registerSecretaryHandler(Context context, SecretaryHandler callback);
    void requestCommunityInfo(VivoCommunityCallback callback);
    void sendCommand(Context context, String cmdId, String params, VivoCallback callback);
    void showCoolLight(int lightSeq);
    void gameVibrate(int millis);
    void cancelVibrate();
    void queryVibrateStatus(VibrateStatusCallback callback);
    void reset();
    void onCrash(Throwable throwable);
    String getVersion();
}
