package app.core.ad.dialog;

import android.app.Dialog;
import android.content.Context;

// The common approval dialog a part registers (NativeAdHelper.approveDialog) for the pay flow to show.
public class ApproveCommonDialog extends Dialog {
    public ApproveCommonDialog(Context context) {
        super(context);
    }
}
