/*
 * Keeps weak handles to vivo ad views and interstitial dialogs so other code can reach them later
 * without keeping them alive. Each bind method overwrites its matching static fields and writes
 * one debug log line. A field stays null until its binder runs and can read null again once the
 * view is collected, so readers must call get() and handle null.
 */
package app.ad.vivo;

import android.widget.Button;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.video.video.CloseView;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;
import com.vivo.mobilead.unified.interstitial.UnifiedInterstitialDialog;

import java.lang.ref.WeakReference;

import app.assets.loader.LogUtils;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AdViewRefs {
    /**
     * Shared by both dialog binders, so it holds whichever close button was bound last, from
     * either kind of dialog.
     */
    public static WeakReference<Button> buttonRef;
    public static WeakReference<UnifiedInterstitialDialog> unifiedDialogRef;
    public static WeakReference<BaseInterstitialDialog> baseDialogRef;

    public static WeakReference<CloseView> closeViewRef;

    public static WeakReference<BtnAdInstallView> installViewRef;
    public static WeakReference<BannerBtnAdInstallView> bannerInstallViewRef;

    public static void bindBannerInstallView(BannerBtnAdInstallView view) {
        bannerInstallViewRef = new WeakReference<>(view);
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 195),
                XorDecoder.decodeString(new byte[]{}, 109));
    }

    public static void bindInstallView(BtnAdInstallView view) {
        installViewRef = new WeakReference<>(view);
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 127),
                XorDecoder.decodeString(new byte[]{}, 32));
    }

    /**
     * Stores the close button and the dialog as a pair; baseDialogRef keeps whatever it held
     * before.
     */
    public static void bindUnifiedDialog(Button closeButton, UnifiedInterstitialDialog dialog) {
        buttonRef = new WeakReference<>(closeButton);
        unifiedDialogRef = new WeakReference<>(dialog);
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 200),
                XorDecoder.decodeString(new byte[]{}, 126));
    }

    public static void bindCloseView(CloseView view) {
        closeViewRef = new WeakReference<>(view);
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 148),
                XorDecoder.decodeString(new byte[]{}, 203));
    }

    /**
     * Counterpart of bindUnifiedDialog: it replaces the shared button and baseDialogRef, and
     * leaves unifiedDialogRef unchanged.
     */
    public static void bindBaseDialog(Button closeButton, BaseInterstitialDialog dialog) {
        buttonRef = new WeakReference<>(closeButton);
        baseDialogRef = new WeakReference<>(dialog);
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 141),
                StringDecoder.decodeString(new byte[]{}, 101));
    }
}
