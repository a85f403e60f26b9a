package com.vivo.ad.feedback;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.PrivacyPermissionDialog;

// The feedback dialog of the unified formats: the reasons of FeedBackDialog, marked when feedback was
// already given, and the app's privacy and permission links under them for an app ad.
public class UnifiedFeedBackDialog extends FeedBackDialog {
    public interface FeedbackListener {
        void onFeedback(String content, boolean isChild);
    }

    private FeedbackListener mListener;

    UnifiedFeedBackDialog(Activity activity, ADItemData adItemData, String sourceAppend, boolean isFeedBack,
                          PrivacyPermissionDialog.OnDialogListener permissionListener) {
        super(activity, adItemData, sourceAppend);
        mAdapter.setIsFeedBack(isFeedBack);
        if (adItemData != null && adItemData.getNormalAppInfo() != null) {
            PrivacyAndPermission links = new PrivacyAndPermission(activity);
            links.setAdItemData(adItemData, sourceAppend);
            links.setDialogListener(permissionListener);
            mContent.addView(links, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onFeedback(String content, boolean isChild) {
        if (mListener != null) {
            mListener.onFeedback(content, isChild);
        }
    }

    public static class Builder {
        private final Activity activity;
        private ADItemData adItemData;
        private String sourceAppend;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;
        private FeedbackListener feedbackListener;
        private PrivacyPermissionDialog.OnDialogListener permissionListener;
        private boolean isFeedBack;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAdItemData(ADItemData adItemData) {
            this.adItemData = adItemData;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setFeedbackListener(FeedbackListener feedbackListener) {
            this.feedbackListener = feedbackListener;
            return this;
        }

        public Builder setPrivacyAndPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
            this.permissionListener = listener;
            return this;
        }

        public Builder setIsFeedBack(boolean isFeedBack) {
            this.isFeedBack = isFeedBack;
            return this;
        }

        public UnifiedFeedBackDialog showFeedback() {
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            UnifiedFeedBackDialog dialog = new UnifiedFeedBackDialog(activity, adItemData, sourceAppend, isFeedBack, permissionListener);
            dialog.mListener = feedbackListener;
            dialog.setOnShowListener(showListener);
            dialog.setOnDismissListener(dismissListener);
            dialog.show(Gravity.BOTTOM, 0);
            return dialog;
        }
    }
}
