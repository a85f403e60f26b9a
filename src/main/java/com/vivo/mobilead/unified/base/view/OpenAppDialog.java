/*
 * Builds a title-less dialog that asks the user whether to open another app, named by its package,
 * and offers a cancel and a confirm button. The constructor creates the Dialog, installs an
 * OpenAppView as its content, sizes the window and wires both buttons to dismiss. Confirm then
 * also calls CommonHelper.activeOpenApp with the stored package name. show and dismiss act only
 * when the context is an Activity that is not finishing, so with any other context the dialog
 * never appears.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class OpenAppDialog {
    private Context context;
    private String pkgName;
    private Dialog dialog;
    private OpenAppView openAppView;

    
    /**
     * The name is used only for the hint text, while pkgName is kept for the confirm action.
     */
    public OpenAppDialog(final Context context, final String name, final String pkgName) {
        this.context = context;
        this.pkgName = pkgName;
        dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openAppView = new OpenAppView(context, name);
        dialog.setContentView(openAppView);// 设置布局
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(ViewUtils.dynamicDrawable(context));
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) { // 获取对话框当前的参数值
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The width is a fixed 328dp and the height wraps the content view.
                attributes.width = DensityUtils.dip2px(context, 328f);// 宽高可设置具体大小
                window.setAttributes(attributes);
            }
        }
        // Touches outside the dialog do not close it, so the two buttons are the normal way out.
        dialog.setCanceledOnTouchOutside(false);
        openAppView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        openAppView.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the other app is launched.
                dismiss();
                CommonHelper.activeOpenApp(OpenAppDialog.this.pkgName);
            }
        });

    }

    public void dismiss() {
        // The dismiss call is skipped while the Activity is finishing. If the context is not an
        // Activity, this method does nothing.
        if (dialog != null && context != null && context instanceof Activity && !((Activity)context).isFinishing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        // The isShowing check keeps repeated show calls from showing the dialog twice.
        if (dialog != null && !dialog.isShowing() &&
                context != null && context instanceof Activity && !((Activity)context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The view is a vertical layout with the hint text on top and, below it, a horizontal row
     * holding cancel, a 1dp divider and confirm.
     */
    public static class OpenAppView extends LinearLayout {

        private static final String HINT_MORE = null;
        private static final String HINT = null;

        private TextView tvHint;
        private LinearLayout llConfirm;
        private TextView tvCancel;
        private TextView tvConfirm;
        private String appHint;

        public OpenAppView(Context context) {
            this(context, null, 0);
        }

        public OpenAppView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Only this constructor calls initView. The other three leave the view empty, and on such
         * a view the listener setters do nothing because tvCancel and tvConfirm stay null. An
         * empty appName gives a fixed hint, and otherwise appName is substituted into a format
         * string.
         */
        public OpenAppView(Context context, String appName) {
            this(context);
            if (TextUtils.isEmpty(appName)) {
                appHint = StringDecoder.decodeString(new byte[]{}, 165);
            } else {
                appHint = String.format(StringDecoder.decodeString(new byte[]{}, 126), appName);
            }
            initView(context);
        }

        public OpenAppView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        private void initView(Context context) {
            setOrientation(VERTICAL);
            setBackgroundColor(0xFFFFFFFF);

            tvHint = new TextView(context);

            llConfirm = new LinearLayout(context);
            llConfirm.setOrientation(HORIZONTAL);
            tvCancel = new TextView(context);
            tvConfirm = new TextView(context);

            tvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvHint.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 80)));
            tvHint.setIncludeFontPadding(false);
            tvHint.setTypeface(Typeface.DEFAULT_BOLD);
            // The hint has 26.67dp of padding on each side, 32dp on top and 20dp on the bottom.
            int padding = DensityUtils.dip2px(context, 26.67f);
            tvHint.setPadding(padding, DensityUtils.dip2px(context, 32), padding, DensityUtils.dip2px(context, 20));
            tvHint.setGravity(Gravity.CENTER);
            tvHint.setText(appHint);
            // Long hints are cut to two lines and end with an ellipsis.
            tvHint.setMaxLines(2);
            tvHint.setEllipsize(TextUtils.TruncateAt.END);
            addView(tvHint);

            addView(llConfirm);
            // The same params object is shared by cancel and confirm. With equal weight of 1, the
            // two buttons split the row evenly around the divider.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            int padding2 = DensityUtils.dip2px(context, 17.3f);

            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvCancel.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 197)));
            tvCancel.setIncludeFontPadding(false);
            tvCancel.setText(XorDecoder.decodeString(new byte[]{}, 177));
            tvCancel.setGravity(Gravity.CENTER);
            tvCancel.setPadding(0, padding2, 0, padding2);
            llConfirm.addView(tvCancel, params);
            View view = new View(context);
            view.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 22)));
            LinearLayout.LayoutParams viewParams =
                    new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 20));
            // The divider is 1dp wide and 20dp tall, aligned to the bottom of the row and raised
            // 16dp from it.
            viewParams.gravity = Gravity.BOTTOM;
            viewParams.bottomMargin = DensityUtils.dip2px(context, 16);
            llConfirm.addView(view, viewParams);
            tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvConfirm.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 252)));
            tvConfirm.setIncludeFontPadding(false);
            tvConfirm.setText(StringDecoder.decodeString(new byte[]{}, 211));
            tvConfirm.setGravity(Gravity.CENTER);
            tvConfirm.setPadding(0, padding2, 0, padding2);
            llConfirm.addView(tvConfirm, params);

        }

        /**
         * The null check matters because the buttons exist only after initView has run.
         */
        public void setCancelListener(OnClickListener onClickListener) {
            if (tvCancel != null) {
                tvCancel.setOnClickListener(onClickListener);
            }
        }

        public void setConfirmListener(OnClickListener onClickListener) {
            if (tvConfirm != null) {
                tvConfirm.setOnClickListener(onClickListener);
            }
        }

    }

}
