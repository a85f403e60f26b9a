/*
 * An ActivityDelegate that, on create, reads a message from its parameter map and shows an
 * ErrorDialog. The dialog has a decoded title, the message (or a decoded default when the message
 * is empty), and one right button whose click kills the current process. Back presses are
 * swallowed both in the dialog and in the delegate, so the button is the dialog's own exit.
 * Orientation comes from getScreenOrientation, which returns 1.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.ActivityDelegate;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ErrorPopup extends ActivityDelegate {

    /**
     * setupViews runs after super(context) returns. By then the overridden setupContentView has
     * built the view and the text views are bound, so the title, message and button can be
     * applied.
     */
    public static class ErrorDialog extends CommonDialog {
        public String message;

        // Back is ignored so the dialog can only be left through its button
        @Override
        public void onBackPressed() {
        }

        public ErrorDialog(Context context, String str) {
            super(context);
            this.message = str;
            setupViews();
        }

        /**
         * Same as the base version, except that the DialogContentView is built with
         * DialogStyle.DEFAULT.
         */
        @Override
        public void setupContentView() {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            DialogContentView dialogContentView = new DialogContentView(this.context, DialogContentView.DialogStyle.DEFAULT);
            setContentView(dialogContentView, dialogContentView.getDefaultLayoutParams());
            this.contentView = dialogContentView;
        }

        public void setupViews() {
            setTitleText(StringDecoder.decodeString(new byte[]{}, 235));
            // Both a null and an empty message are replaced by the decoded default, so the content
            // line is never blank.
            if (TextUtils.isEmpty(this.message)) {
                this.message = XorDecoder.decodeString(new byte[]{}, 14);
            }
            setContentText(this.message);
            View contentView = getContentView();
            if (contentView instanceof TextView) {
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 16dp becomes pixels for this screen.
                // At density 2.0 the left padding is 32 px; the other sides are set to 0.
                contentView.setPadding((int) TypedValue.applyDimension(1, 16.0f, this.context.getResources().getDisplayMetrics()), 0, 0, 0);
            }
            setRightButtonText(XorDecoder.decodeString(new byte[]{}, 18)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the only button ends the whole process rather than dismissing the
                    // dialog.
                    Helpers.killCurrentProcess();
                }
            });
        }
    }

    public ErrorPopup(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // If the key is absent, str is null and ErrorDialog falls back to its default message.
        String str = params.get(StringDecoder.decodeString(new byte[]{}, 190));
        ErrorDialog errorDialog = new ErrorDialog(activity, str);
        errorDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(XorDecoder.decodeString(new byte[]{}, 57), StringDecoder.decodeString(new byte[]{}, 126));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getScreenOrientation() {
        return 1;
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(XorDecoder.decodeString(new byte[]{}, 109), StringDecoder.decodeString(new byte[]{}, 252));
        // Returns true after logging and does not call super.onBackPressed, unlike PaymentDialog.
        return true;
    }
}
