/*
 * Gates payment and legacy account flows on the installed client's version code, synced server
 * config and a device check, then does one of three things: reports a failure through
 * finishWithResult, returns true so the caller handles the request itself, or sends a jump command
 * or opens a client page and returns false. The fields record which flow is active (payChannel 0
 * from startLegacyPay, 1 from startPay, 2 from jumpToClientPay) plus its activity, info, callback
 * and request code. Later calls to onResume, onPayStateChanged or finishWithResult use that record
 * to replay the flow or report its end through UnionSdkManager. payInProgress and legacyInProgress
 * block a second start until notifyPayResult or resetFlags clears them.
 */
package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.TimestampStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.SyncManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.remote.PluginServiceClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 负责启动支付流程和处理支付结果。
 */
public class PayLauncher {
    /**
     * Application context, used for version lookups, the package name and toasts so no activity
     * has to be held for them.
     */
    private final Context appContext;
    /**
     * -1 means no recorded flow; dispatchPayResult and notifyPayResult switch on this value and do
     * nothing for -1.
     */
    private int payChannel = -1;
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    private Activity activity;
    /**
     * Set by startPay and startLegacyPay; resetState leaves them alone unless the version lookup
     * yields zero or less, so they survive between requests until notifyPayResult or resetFlags
     * clears them.
     */
    private boolean payInProgress = false;
    private boolean legacyInProgress = false;
    /**
     * Marked by onPayStateChanged when payment is still running, consumed by onResume, and cleared
     * at the start of each request.
     */
    private boolean resultPending = false;
    /**
     * Only jumpToClientPay sets this; it is handed to payWithSlotCallback when channel 2 is
     * replayed.
     */
    private int pendingCode = -1;

    public PayLauncher(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Clears the per-request record but not resultPending, which each start method clears
     * separately after calling this.
     */
    private void resetState() {
        payChannel = -1;
        payInfo = null;
        payCallback = null;
        pendingCode = -1;
        activity = null;

        int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 255));
        if (versionCode <= 0) {
            resetFlags();
        }
    }

    /**
     * True only for version codes in [0, 600) on a device that passes the device check; for
     * example 300 gives true, while -1 or 650 give false.
     */
    private boolean isLegacyVivoDevice() {
        int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 104));
        return versionCode >= 0 && versionCode < 600 && Helpers.isVivoMobile();
    }

    public void onInitSuccess() {
        resetState();
    }

    /** The login page opens unless a legacy payment holds the service. */
    public boolean canOpenUserCenter(Activity hostActivity, int appType) {
        activity = hostActivity;
        return !legacyInProgress;
    }

    public void resetFlags() {
        legacyInProgress = false;
        payInProgress = false;
    }

    /**
     * Returns true when the caller should go on by itself (a legacy flow is already running or the
     * device is legacy), false when this method reported a failure or sent a jump command.
     */
    public boolean startLegacyPay(Activity hostActivity, int channel) {
        LOG.i(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 192) + channel
                + XorDecoder.decode(new byte[]{}, 229) + hostActivity);
        resetState();
        resultPending = false;
        if (legacyInProgress || isLegacyVivoDevice()) {
            return true;
        }
        // Marked before the version checks, so the flag stays set on every later path until
        // notifyPayResult or resetFlags clears it.
        legacyInProgress = true;
        payChannel = 0;
        activity = hostActivity;
        int clientVersion = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 35));
        String serverVersionStr = SyncManager.getInstance().getConfig(XorDecoder.decode(new byte[]{}, 12), "");
        // Stays -1 when the config is empty or not an integer, so the server-minimum test below
        // cannot hold for any non-negative client version.
        int serverVersion = -1;
        if (!TextUtils.isEmpty(serverVersionStr)) {
            try {
                serverVersion = Integer.parseInt(serverVersionStr);
            } catch (Exception e) {
                LOG.e(XorDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 121), e);
            }
        }

        String legacyConfig = SyncManager.getInstance().getConfig(XorDecoder.decode(new byte[]{}, 128), "");
        // Boolean.parseBoolean gives true only for "true" in any case; an empty or missing value
        // gives false.
        boolean legacyForce = Boolean.parseBoolean(legacyConfig);

        // Failure when the client is missing, channel 0 is below 9, channel 2 is below 600, a
        // non-matching device is below 600, or it is below the server minimum with forcing on. For
        // example channel 2 at 500 fails, channel 1 at 500 on a matching device returns true, and
        // 700 sends the jump command.
        if ((clientVersion < 0) ||
                ((channel == 0) && clientVersion < 9) ||
                ((channel == 2) && clientVersion < 600) ||
                ((!Helpers.isVivoMobile() && (clientVersion < 600)) ||
                        (!Helpers.isVivoMobile() && (clientVersion < serverVersion) && legacyForce))) {

            // Needs the activity recorded just above, otherwise finishWithResult only logs and
            // returns.
            finishWithResult(0, true);
            LOG.i(StringDecoder.decode(new byte[]{}, 221), XorDecoder.decode(new byte[]{}, 151));
            return false;
        } else if (clientVersion < 600) {
            LOG.i(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 2));
            return true;
        } else if (clientVersion >= 600) {
            LOG.i(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 131));
            sendJumpCommand(hostActivity);
        }

        return false;
    }

    /**
     * Records the activity first so the failure path in finishWithResult has one; versions under
     * 3370 are reported as failure and return false.
     */
    public boolean isSdkVersionSupported(Activity hostActivity) {
        activity = hostActivity;
        int clientVersion = Helpers.getAppVersionCode(hostActivity, StringDecoder.decode(new byte[]{}, 151));
        if (clientVersion < 3370) {
            finishWithResult(0, true);
            return false;
        }
        return true;
    }

    /**
     * Each ability check asks CommandClient whether the installed client supports the given
     * capability key.
     */
    public boolean hasPayAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 106));
    }

    public boolean hasPayResultAbility() {
        return CommandClient.getInstance().checkApkAbility(XorDecoder.decode(new byte[]{}, 167));
    }

    public boolean hasOrderAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 214));
    }

    /**
     * Replays the recorded flow once if onPayStateChanged marked a pending result, then clears the
     * mark either way.
     */
    public void onResume() {
        String resultMsg = StringDecoder.decode(new byte[]{}, 97) + payChannel
                + XorDecoder.decode(new byte[]{}, 203) + resultPending;
        LOG.i(StringDecoder.decode(new byte[]{}, 189), resultMsg);
        if (resultPending) {
            dispatchPayResult();
        }
        resultPending = false;
    }

    /**
     * Command code 25 is sent to the server under the host's package name.
     */
    private void sendJumpCommand(Activity hostActivity) {
        JumpCommand command = new JumpCommand(hostActivity, 25, null);
        CommandClient.getInstance().sendCommandToServer(hostActivity.getPackageName(), command);
    }

    /**
     * Re-issues the recorded request through UnionSdkManager with the stored info, callback and
     * request code, then clears the record. Without an activity it returns early and keeps the
     * record.
     */
    private void dispatchPayResult() {
        String resultMsg = StringDecoder.decode(new byte[]{}, 156) + payChannel;
        LOG.i(StringDecoder.decode(new byte[]{}, 161), resultMsg);
        if (activity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 24), XorDecoder.decode(new byte[]{}, 230));
            return;
        }
        switch (payChannel) {
            case 1:
                UnionSdkManager.getInstance().payWithCallback(activity, payInfo, payCallback);
                break;
            case 0:
                UnionSdkManager.getInstance().jumpToUserCenter(activity);
                break;
            case 2:
                UnionSdkManager.getInstance().payWithSlotCallback(activity, payInfo, payCallback, pendingCode);
                break;
            default:
                // Do nothing for unknown channel
                break;
        }
        resetState();
    }

    /**
     * Same result contract as startLegacyPay, but a slot that canUseLegacyPay accepts makes it
     * return true before any state is recorded.
     */
    public boolean startPay(Activity hostActivity, VivoPayInfo info, VivoPayCallback callback, int slot) {
        resetState();
        resultPending = false;
        if (payInProgress || canUseLegacyPay(slot)) {
            return true;
        }
        payInProgress = true;
        payChannel = 1;
        activity = hostActivity;
        payInfo = info;
        payCallback = callback;

        int clientVersion = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 168));
        String serverVersionStr = SyncManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 92), "");
        int serverVersion = -1;
        if (!TextUtils.isEmpty(serverVersionStr)) {
            try {
                serverVersion = Integer.parseInt(serverVersionStr);
            } catch (Exception e) {
                LOG.e(XorDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 207), e);
            }
        }

        String enableConfig = SyncManager.getInstance().getConfig(XorDecoder.decode(new byte[]{}, 95), "");
        boolean enable = Boolean.parseBoolean(enableConfig);

        // Order-number requests need version 1800 or higher and withhold payments 2110 or higher.
        // This branch reports failure, then falls through to return false; for example 1500 with
        // an order number fails.
        if ((info != null && !TextUtils.isEmpty(info.getCpOrderNo())
                && clientVersion < 1800) ||
                (info != null && info.isWithHoldPay() && clientVersion < 2110)) {
            finishWithResult(0, true);
        } else if ((clientVersion < 0) ||
                ((slot == 0) && clientVersion < 9) ||
                ((slot == 2) && clientVersion < 600) ||
                ((!Helpers.isVivoMobile() && (clientVersion < 600)) ||
                        (!Helpers.isVivoMobile() && (clientVersion < serverVersion) && enable))) {
            finishWithResult(0, true);
            LOG.i(XorDecoder.decode(new byte[]{}, 229), XorDecoder.decode(new byte[]{}, 155));
            return false;
        } else if (clientVersion < 600) {
            LOG.i(XorDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 154));
            return true;
        } else if (clientVersion >= 600) {
            LOG.i(StringDecoder.decode(new byte[]{}, 220), XorDecoder.decode(new byte[]{}, 100));
            sendJumpCommand(hostActivity);
        }
        return false;
    }

    /**
     * Versions under 4200 are reported as failure through the activity recorded here.
     */
    public boolean isPayVersionSupported(Activity hostActivity) {
        activity = hostActivity;
        int clientVersion = Helpers.getAppVersionCode(hostActivity, XorDecoder.decode(new byte[]{}, 194));
        if (clientVersion < 4200) {
            finishWithResult(0, true);
            return false;
        }
        return true;
    }

    public boolean supportsNewPayApi(Context ctx) {
        return Helpers.getAppVersionCode(ctx, XorDecoder.decode(new byte[]{}, 163))
                >= 5320;
    }

    /**
     * Collects reasons for the legacy route: an order number below 1800, any version below 21, a
     * non-matching device below 600, or forceLegacy below 1500 (for example 1200 with
     * forceLegacy). Returns true when the caller should continue itself.
     */
    public boolean jumpToClientPay(Activity hostActivity, VivoPayInfo info, VivoPayCallback callback,
                                    int pendingRequestCode, int channel, boolean forceLegacy) {
        resetState();
        resultPending = false;

        int version = Helpers.getAppVersionCode(appContext, XorDecoder.decode(new byte[]{}, 175));
        String versionLog = XorDecoder.decode(new byte[]{}, 175) + version;
        LOG.i(XorDecoder.decode(new byte[]{}, 177), versionLog);
        boolean useLegacy = false;
        if (info != null && !TextUtils.isEmpty(info.getCpOrderNo()) &&
                version < 1800) {
            useLegacy = true;
        }

        if (version < 21) {
            useLegacy = true;
        }

        if (version < 600 && !Helpers.isVivoMobile()) {
            useLegacy = true;
        }

        if (forceLegacy && version < 1500) {
            useLegacy = true;
        }

        Activity topActivity = UnionSdkManager.getInstance().getTopActivity();

        // The client page needs a visible activity; without one the request falls through to
        // return true even if the legacy route was chosen.
        if (useLegacy && topActivity != null) {
            // Recording channel 2 with the request code lets a later dispatchPayResult call
            // payWithSlotCallback with the same arguments; neither in-progress flag is set on this
            // route.
            payChannel = 2;
            activity = hostActivity;
            payInfo = info;
            payCallback = callback;
            pendingCode = pendingRequestCode;
            Map<String, String> extra = new HashMap<String, String>();
            // The same page id 26 and a true flag as finishWithResult's page parameters.
            String id = String.valueOf(26);
            extra.put(XorDecoder.decode(new byte[]{}, 231), id);
            String json = String.valueOf(true);
            extra.put(XorDecoder.decode(new byte[]{}, 243), json);

            final String url = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 150), extra);
            JumpUtils.jumpToClientActivity(topActivity, url, appContext.getPackageName(), null);
            return false;
        }

        String msg = XorDecoder.decode(new byte[]{}, 128) + useLegacy
                + XorDecoder.decode(new byte[]{}, 19) + topActivity;
        LOG.w(XorDecoder.decode(new byte[]{}, 178), msg);
        return true;
    }

    /**
     * Closes the recorded flow when the activity is finishing or the result is neither 0 nor 101.
     * A final result then goes to notifyPayResult and a non-final one to dispatchPayResult.
     * Otherwise it opens a client page carrying the final flag and keeps the record.
     */
    public void finishWithResult(int result, boolean finalResult) {
        if (activity == null) {
            LOG.e(XorDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 19));
            return;
        }

        boolean finishing = activity.isFinishing();
        String resultMsg = XorDecoder.decode(new byte[]{}, 17) + result + StringDecoder.decode(new byte[]{}, 11)
                + finalResult + StringDecoder.decode(new byte[]{}, 205) + payChannel
                + XorDecoder.decode(new byte[]{}, 170) + finishing;
        LOG.i(XorDecoder.decode(new byte[]{}, 148), resultMsg);

        int pid = 26;
        // && binds tighter than ||, so this reads finishing || (result != 0 && result != 101); for
        // example result 0 on a live activity opens the page, and result 5 closes the flow.
        if (finishing || result != 0 && result != 101) {
            if (finalResult) {
                notifyPayResult();
            } else {
                dispatchPayResult();
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            String id = String.valueOf(pid);
            params.put(StringDecoder.decode(new byte[]{}, 244), id);
            String json = String.valueOf(finalResult);
            params.put(StringDecoder.decode(new byte[]{}, 220), json);
            String url = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 119), params);
            JumpUtils.jumpToClientActivity(activity, url, appContext.getPackageName(), null);
        }
    }

    public void onPayStateChanged(boolean payFlag, boolean legacyFlag, int dashboardResult) {
        String stateMsg = XorDecoder.decode(new byte[]{}, 169) + payFlag + StringDecoder.decode(new byte[]{}, 225)
                + legacyFlag + StringDecoder.decode(new byte[]{}, 161) + dashboardResult;
        LOG.i(XorDecoder.decode(new byte[]{}, 28), stateMsg);
        // When payment is no longer running, a legacy flag reports failure, and otherwise the
        // request is replayed and the current time is stored in TimestampStore.
        if (!payFlag) {
            if (legacyFlag) {
                notifyPayResult();
            } else {
                dispatchPayResult();
            }
            if (!legacyFlag) {
                TimestampStore.getInstance(appContext).saveTimestamp(System.currentTimeMillis());
            }
        } else {
            // While payment is running, the request is replayed at once only when the login status
            // object is a PluginServiceClient, and onResume is always set up to replay it.
            if (UnionSdkManager.getInstance().getLoginStatus() instanceof PluginServiceClient) {
                dispatchPayResult();
            }
            resultPending = true;
        }
    }

    /**
     * Reports code -1 with an OrderResultInfo built from the stored pay info to the stored
     * callback, or sends a message for channel 0. It clears only the flag its own flow set, shows
     * a toast, then clears the record.
     */
    private void notifyPayResult() {
        switch (payChannel) {
            case 1:
                UnionSdkManager.getInstance().dispatchPayResult(
                        -1,
                        OrderResultInfo.fromOrderResultInfo(payInfo),
                        payCallback
                );
                payInProgress = false;
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{}, 41), Toast.LENGTH_SHORT).show();
                break;
            case 0:
                UnionSdkManager.getInstance().onMessageReceived(XorDecoder.decode(new byte[]{}, 64));
                legacyInProgress = false;
                Toast.makeText(appContext, XorDecoder.decode(new byte[]{}, 68), Toast.LENGTH_SHORT).show();
                break;
            // Channel 2 clears no in-progress flag because jumpToClientPay never set one.
            case 2:
                UnionSdkManager.getInstance().dispatchPayResult(
                        -1,
                        OrderResultInfo.fromOrderResultInfo(payInfo),
                        payCallback
                );
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{}, 36), Toast.LENGTH_SHORT).show();
                break;
            default:
                // Do nothing for unknown channel
                break;
        }
        resetState();
    }

    /**
     * True only for slot 0 with version codes in [9, 600) on a matching device; for example slot 0
     * at 300 gives true, so startPay returns true without recording state.
     */
    private boolean canUseLegacyPay(int slot) {
        int version = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 100));
        if (version < 0) {
            return false;
        }
        return slot == 0
                && version < 600
                && version >= 9
                && Helpers.isVivoMobile();
    }
}
