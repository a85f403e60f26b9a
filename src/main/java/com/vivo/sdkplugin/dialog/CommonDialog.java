/*
 * Builds a dialog around a DialogContentView on a transparent window and exposes setters for the
 * title, the HTML content and two buttons. The constructor runs setupContentView, then
 * bindDialogViews, then clearRootBackground. Because of that order, a subclass that overrides
 * setupContentView must assign contentView before binding reads it. The public clicked flag lets
 * subclasses ignore repeated clicks, and resetClicked clears it.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.device.codec.XorDecoder;

public class CommonDialog extends Dialog {
    public boolean clicked = false;
    public Context context;
    public DialogContentView contentView;
    private TextView contentTextView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    /**
     * Copies the four text views out of contentView. If contentView is null they stay null: the
     * title and content setters then do nothing, while the button setters would throw.
     */
    private void bindDialogViews() {
        DialogContentView dialogContentView = this.contentView;
        if (dialogContentView != null) {
            this.titleView = dialogContentView.getTitleTextView();
            this.contentTextView = this.contentView.getContentView();
            this.leftButton = this.contentView.getLeftButton();
            this.rightButton = this.contentView.getRightButton();
        }
    }

    // Makes a view looked up by resource name transparent; failures are ignored
    private void clearRootBackground() {
        try {
            findViewById(getContext().getResources().getIdentifier(XorDecoder.decodeString(new byte[]{}, 201), null, null)).setBackgroundColor(0);
        } catch (Exception unused) {
        }
    }

    public CommonDialog(Context context) {
        super(context);
        this.context = context;
        // Touches outside the dialog do not close it, so only back presses and button handlers end
        // it.
        setCanceledOnTouchOutside(false);
        // setupContentView is overridable and runs here, before any subclass constructor body, so
        // overrides must not rely on subclass fields.
        setupContentView();
        bindDialogViews();
        clearRootBackground();
    }

    public void setContentText(String str) {
        TextView textView = this.contentTextView;
        if (textView != null) {
            // The string is parsed as HTML, so markup in it is rendered rather than shown as text.
            textView.setText(Html.fromHtml(str));
        }
    }

    public TextView setLeftButtonText(String str) {
        // Unlike the title and content setters, there is no null check here. The button is
        // returned so callers can chain a click listener.
        this.leftButton.setText(str);
        return this.leftButton;
    }

    public void setupContentView() {
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DialogContentView dialogContentView = new DialogContentView(this.context);
        setContentView(dialogContentView, dialogContentView.getDefaultLayoutParams());
        this.contentView = dialogContentView;
    }

    /**
     * Returns the content text view, not the whole DialogContentView held in contentView.
     */
    public View getContentView() {
        return this.contentTextView;
    }

    public Context getHostContext() {
        return this.context;
    }

    public void setTitleText(String str) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(Html.fromHtml(str));
        }
    }

    public TextView setRightButtonText(String str) {
        this.rightButton.setText(str);
        return this.rightButton;
    }

    public void resetClicked() {
        this.clicked = false;
    }
}
