/*
 * An ActivityDelegate that reads a type parameter in onCreate and shows either a ProtocolDialog or
 * a PayConfirmDialog; any other value finishes it with verify failure code 107. The dialogs report
 * their outcome to AuthManager: onVerifyOk when a payment returns 0, otherwise onVerifyFailed. The
 * failure codes are 101 for a protocol decline, 105 for missing pay info, 106 for a confirm
 * decline, or the payment's own result code. onResume can also finish with 102 when a parameter
 * matches a decoded value. The dialog's cancel listener finishes the delegate, and onResume clears
 * the dialog's clicked flag.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.manager.AuthManager;
import com.vivo.unionsdk.manager.UnionSdkManager;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.ui.ActivityDelegate;
import com.vivo.sdkplugin.request.PayRequest2;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PaymentDialog extends ActivityDelegate {
    /**
     * Set in onCreate; stays null when the type is not recognised, so onResume skips the reset.
     */
    private CommonDialog currentDialog;

    /**
     * Confirm dismisses, fetches pay info using AuthManager's params, pays through the proxy
     * client, then reports and cancels. Decline or back reports 106.
     */
    public static class PayConfirmDialog extends CommonDialog {
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            PaymentDialog.trackEvent(getContext(), StringDecoder.decodeString(new byte[]{}, 34), XorDecoder.decodeString(new byte[]{}, 123));
            // super.onBackPressed runs first and closes the dialog, then the decline is tracked
            // and reported as 106.
            AuthManager.getInstance().onVerifyFailed(106);
        }

        public PayConfirmDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(XorDecoder.decodeString(new byte[]{}, 78));
            setContentText(XorDecoder.decodeString(new byte[]{}, 39));
            setRightButtonText(XorDecoder.decodeString(new byte[]{}, 126)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentDialog.trackEvent(PayConfirmDialog.this.getContext(), StringDecoder.decodeString(new byte[]{}, 205), StringDecoder.decodeString(new byte[]{}, 92));
                    // dismiss does not fire the cancel listener, so the delegate's activity stays
                    // alive as the host that payV2 needs. cancel is called later, once a result
                    // exists.
                    PayConfirmDialog.this.dismiss();
                    PayRequest2 payRequest2 = new PayRequest2();
                    payRequest2.setParams(AuthManager.getInstance().getParams());
                    // The dialog context's package name is passed as the final argument of the
                    // request.
                    UnionSdkManager.getInstance().sendGameCommandWithListener(payRequest2, new PayInfoCallback() {
                        @Override
                        public void onPayInfo(VivoPayInfo vivoPayInfo) {
                            // No pay info means the payment cannot start: report 105 and cancel,
                            // which finishes the delegate.
                            if (vivoPayInfo == null) {
                                AuthManager.getInstance().onVerifyFailed(105);
                                PayConfirmDialog.this.cancel();
                                return;
                            }
                            // getHostContext returns the context given to the constructor;
                            // PaymentDialog passes its activity, so the cast holds.
                            Activity activity = (Activity) PayConfirmDialog.this.getHostContext();
                            LOG.d(StringDecoder.decodeString(new byte[]{}, 108), StringDecoder.decodeString(new byte[]{}, 8));
                            SdkManager.getInstance().getProxyClient().payV2(activity, vivoPayInfo, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int i, OrderResultInfo orderResultInfo) {
                                    // Only result 0 counts as success. Any other code is forwarded
                                    // unchanged, so a result of 3 becomes onVerifyFailed(3).
                                    if (i == 0) {
                                        AuthManager.getInstance().onVerifyOk();
                                    } else {
                                        AuthManager.getInstance().onVerifyFailed(i);
                                    }
                                    // The dialog is cancelled after the outcome is reported, so
                                    // the listener finishes the delegate on both success and
                                    // failure.
                                    PayConfirmDialog.this.cancel();
                                }
                            });
                        }
                    }, PayConfirmDialog.this.getContext().getPackageName());
                }
            });
            setLeftButtonText(StringDecoder.decodeString(new byte[]{}, 175)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentDialog.trackEvent(PayConfirmDialog.this.getContext(), XorDecoder.decodeString(new byte[]{}, 223), XorDecoder.decodeString(new byte[]{}, 103));
                    // The dialog is cancelled before 106 is reported, the reverse of the
                    // ProtocolDialog decline order.
                    PayConfirmDialog.this.cancel();
                    AuthManager.getInstance().onVerifyFailed(106);
                }
            });
            LOG.d(XorDecoder.decodeString(new byte[]{}, 51), StringDecoder.decodeString(new byte[]{}, 255));
        }
    }

    /**
     * The right button opens a decoded address in the browser, guarded by clicked. The left button
     * or back tracks the decline, reports 101 and closes.
     */
    public static class ProtocolDialog extends CommonDialog {
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            PaymentDialog.trackEvent(getContext(), XorDecoder.decodeString(new byte[]{}, 95), StringDecoder.decodeString(new byte[]{}, 164));
            AuthManager.getInstance().onVerifyFailed(101);
        }

        public ProtocolDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(XorDecoder.decodeString(new byte[]{}, 208));
            setContentText(StringDecoder.decodeString(new byte[]{}, 62));
            setRightButtonText(XorDecoder.decodeString(new byte[]{}, 139)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProtocolDialog protocolDialog = ProtocolDialog.this;
                    // Only the first click opens the browser until resetClicked() is called
                    if (protocolDialog.clicked) {
                        return;
                    }
                    protocolDialog.clicked = true;
                    PaymentDialog.trackEvent(protocolDialog.getContext(), XorDecoder.decodeString(new byte[]{}, 22), XorDecoder.decodeString(new byte[]{}, 178));
                    // The cast requires the host context to be an Activity, which the
                    // PaymentDialog constructor call provides.
                    Helpers.openByBrowser((Activity) ProtocolDialog.this.getHostContext(), StringDecoder.decodeString(new byte[]{}, 168));
                }
            });
            setLeftButtonText(XorDecoder.decodeString(new byte[]{}, 142)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PaymentDialog.trackEvent(ProtocolDialog.this.getContext(), StringDecoder.decodeString(new byte[]{}, 54), StringDecoder.decodeString(new byte[]{}, 87));
                    AuthManager.getInstance().onVerifyFailed(101);
                    ProtocolDialog.this.cancel();
                }
            });
            LOG.d(StringDecoder.decodeString(new byte[]{}, 131), StringDecoder.decodeString(new byte[]{}, 251));
        }
    }

    public PaymentDialog(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String str = params.get(XorDecoder.decodeString(new byte[]{}, 43));
        LOG.d(XorDecoder.decodeString(new byte[]{}, 191), StringDecoder.decodeString(new byte[]{}, 226) + str);
        // Chooses which dialog to show from the request parameter
        String type = String.valueOf(str);
        // 65535 marks "no match"; only the two branches below set 0 or 1.
        char c = 65535;
        int hashCode = type.hashCode();
        // The hash comparison only narrows the choice. equals against the decoded string decides
        // the match, so a matching hash alone never selects a dialog.
        if (hashCode != 49) {
            if (hashCode == 50 && type.equals(StringDecoder.decodeString(new byte[]{}, 173))) {
                c = 1;
            }
        } else if (type.equals(XorDecoder.decodeString(new byte[]{}, 191))) {
            c = 0;
        }
        // 0 shows the protocol dialog and 1 the pay confirmation. Anything else finishes with 107
        // and leaves currentDialog null.
        if (c == 0) {
            ReportHelper.reportEvent(activity, StringDecoder.decodeString(new byte[]{}, 205), new String[0]);
            this.currentDialog = new ProtocolDialog(activity);
        } else if (c != 1) {
            finish();
            AuthManager.getInstance().onVerifyFailed(107);
        } else {
            ReportHelper.reportEvent(activity, XorDecoder.decodeString(new byte[]{}, 35), new String[0]);
            this.currentDialog = new PayConfirmDialog(activity);
        }
        Dialog dialog = this.currentDialog;
        if (dialog != null) {
            // Whichever way the dialog is cancelled (a button, a payment callback or back), the
            // delegate finishes with it.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    PaymentDialog.this.finish();
                }
            });
            this.currentDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(XorDecoder.decodeString(new byte[]{}, 243), StringDecoder.decodeString(new byte[]{}, 28));
        CommonDialog commonDialog = this.currentDialog;
        if (commonDialog != null) {
            // Clears ProtocolDialog's click guard so the browser link can be opened again after
            // returning from it.
            commonDialog.resetClicked();
        }
        // TextUtils.equals accepts null, so a missing parameter is compared without throwing. A
        // match finishes the delegate and reports 102.
        if (TextUtils.equals(params.get(XorDecoder.decodeString(new byte[]{}, 85)), XorDecoder.decodeString(new byte[]{}, 204))) {
            finish();
            AuthManager.getInstance().onVerifyFailed(102);
        }
    }

    @Override
    public int getScreenOrientation() {
        return 1;
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(XorDecoder.decodeString(new byte[]{}, 83), XorDecoder.decodeString(new byte[]{}, 7));
        // Logs, then defers to the base delegate's back handling, unlike ErrorPopup, which always
        // consumes the press.
        return super.onBackPressed();
    }

    /**
     * Reports the event with str2 as its single extra argument.
     */
    public static void trackEvent(Context context, String str, String str2) {
        ReportHelper.reportEvent(context, str, new String[]{str2});
    }
}
