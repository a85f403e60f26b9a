/*
 * Connects the public client interface to UnionSdkManager: nearly every override forwards its
 * arguments to a singleton method, so the behaviour lives in that manager. initSdk runs the base
 * setup first and only then starts UnionSdkManager with the configInfo the base filled. It stops
 * early when the base has flagged a process mismatch. The same flag keeps the order-result handler
 * from registering in other processes. getUserInfo is the one call that goes to PluginRegistry
 * instead.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.model.PluginInfo;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.unionsdk.manager.UnionSdkManager;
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
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import app.device.codec.XorDecoder;

public class VivoSdkClient extends BaseSdkClient {

    @Override
    public void initSdk(final Context context, String appId, final Map<String, String> map, final SdkInitCallback sdkCallback, final InitCallback callback) {
        // Must run first: it fills configInfo and sets processMismatch, and both are read just
        // below.
        super.initSdk(context, appId, map, sdkCallback, callback);
        if (processMismatch) {
            // Returns without starting UnionSdkManager, so in a non-matching process only the
            // steps the base ran before its own process check have taken effect.
            LOG.d(XorDecoder.decode(new byte[]{}, 232), XorDecoder.decode(new byte[]{}, 60));
            return;
        }
        // The third argument is fixed to false. configInfo already holds the values parsed from
        // map and the defaulted app type.
        UnionSdkManager.getInstance().initSdk(context, appId, false, configInfo);
    }

    @Override
    public void login(Activity activity) {
        // Login is handled by the user-center jump in UnionSdkManager.
        UnionSdkManager.getInstance().jumpToUserCenter(activity);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback callback) {
        UnionSdkManager.getInstance().exitWithCallback(activity, callback);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // payV2, payForGame, payNowV2 and payWithhold each map to a different UnionSdkManager
        // method. Only payNowV2 passes a slot id through, unchanged.
        UnionSdkManager.getInstance().payWithOrder(activity, payInfo, callback);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().payWithActivity(activity, payInfo, callback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int slotId) {
        UnionSdkManager.getInstance().payWithSlot(activity, payInfo, callback, slotId);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().payWithHold(activity, payInfo, callback);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback) {
        UnionSdkManager.getInstance().signPayWithCallback(activity, payInfo, callback);
    }

    @Override
    public void reset() {
        // Replaces the base no-op by clearing the context held by the manager.
        UnionSdkManager.getInstance().clearContext();
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        // The callback is handed to the manager together with the activity, which starts the
        // account login.
        UnionSdkManager.getInstance().accountLoginWithCallback(activity, callback);
    }

    @Override
    public void showCoolLight(int lightSeq) {
        // lightSeq is passed through as the light level.
        UnionSdkManager.getInstance().showCoolLightLevel(lightSeq);
    }

    @Override
    public void gameVibrate(int millis) {
        UnionSdkManager.getInstance().showCoolLight(millis);
    }

    @Override
    public void cancelVibrate() {
        UnionSdkManager.getInstance().cancelVibrate();
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        UnionSdkManager.getInstance().realNameWithCallback(activity, callback);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // Same guard as initSdk: in a process that failed the base check, the handler is dropped
        // without error and never reaches UnionSdkManager.
        if (processMismatch) {
            return;
        }
        UnionSdkManager.getInstance().setMissOrderHandler(context, handler);
    }

    @Override
    public void sendCommand(Context context, String cmdId, String params, VivoCallback callback) {
        // Replaces the base no-op, passing command id, params and callback through unchanged.
        UnionSdkManager.getInstance().sendCallbackCommand(context, cmdId, params, callback);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // The callback is handed to the manager, which delivers the community info.
        UnionSdkManager.getInstance().requestCommunity(callback);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        // The callback is handed to the manager, which delivers the vibrate status.
        UnionSdkManager.getInstance().queryVibrateStatus(callback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo payInfo, VivoPayCallback callback) {
        // Recharge has its own manager method, separate from the pay calls above.
        UnionSdkManager.getInstance().rechargeWithCallback(activity, payInfo, callback);
    }

    @Override
    public void reportOrderComplete(List<String> list, boolean clean) {
        UnionSdkManager.getInstance().onStringListEvent(list);
    }

    @Override
    public void queryOrderResult(String orderNumber) {
        UnionSdkManager.getInstance().logout(orderNumber);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType type) {
        // The jump type enum is passed through to the manager as is.
        UnionSdkManager.getInstance().openJumpType(type);
    }

    @Override
    public PluginInfo getUserInfo(String Path) {
        // Unlike the other overrides, this reads PluginRegistry directly and returns whatever
        // findEntry gives for Path.
        return PluginRegistry.getInstance().findEntry(Path);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo info) {
        // Replaces the base no-op.
        UnionSdkManager.getInstance().reportRoleInfo(info);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler callback) {
        UnionSdkManager.getInstance().setSecretaryHandler(context, callback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String openId, String vivoNickName, String vivoHeadUrl, String vivoToken) {
        // Does not call super, so the ActivityStateManager moves to states 3 and 4 from
        // BaseSdkClient do not happen here. The login details go to UnionSdkManager instead.
        UnionSdkManager.getInstance().registerLogin(activity, openId, vivoNickName, vivoHeadUrl, vivoToken);
    }

    @Deprecated
    @Override
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        // 已废弃
    }
}
