/*
 * Shows a bottom-anchored popup with a prompt line and an action line, and launches an app when
 * the popup is tapped. The constructor builds the view tree and PopupWindow once, and each show
 * reuses them. show stores the target package in mAppPkg, fills in the texts, displays the window
 * and queues a delayed message that the handler turns into a dismiss. A tap reads mAppPkg, starts
 * that package's launch intent and calls cancel, which dismisses the window and drops the pending
 * timer.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PromptPop {

    /**
     * Used for dp-to-px conversion, for the package manager lookup and for starting the launched
     * activity.
     */
    private Activity mContext;
    private LinearLayout mLlPop;
    private TextView mTvPopPrompt, mTvPopOpen;
    private PopupWindow popupWindow;
    /**
     * Written by show and read by the click listener, so it stays null until show has run at least
     * once.
     */
    private String mAppPkg;

    /**
     * Sizes in dp, converted to pixels with DensityUtils.dip2px at the point of use.
     */
    private static final int POP_TOP = 4, POP_PADDING = 10, POP_MARGIN = 16, POP_MARGIN_BOTTOM = 45;
    private static final int POP_OPEN_TEXT_SIZE = 14, POP_PROMPT_TEXT_SIZE = 14;
    /**
     * Milliseconds between show and the automatic dismissal.
     */
    private static final int DEFAULT_SHOW_TIME = 3000;

    private static final String POP_BG_COLOR = null;
    private static final String POP_OPEN_TEXT_COLOR = null;
    private static final String POP_PROMPT_TEXT_COLOR = null;
    private static final String PROMPT_OPEN = null;
    private static final String PROMPT_TEXT = null;
    private static final String PROMPT_TEXT_2 = null;

    /**
     * Handler(Callback) binds to the looper of the constructing thread, so PromptPop must be built
     * on a thread that has one. Any message dismisses the popup, and returning false lets the
     * default handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            popupWindow.dismiss();
            return false;
        }
    });

    public PromptPop(Activity context) {
        mContext = context;
        mLlPop = new LinearLayout(context);
        mLlPop.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[] {}, 255)));
        mLlPop.setOrientation(LinearLayout.VERTICAL);
        mLlPop.setGravity(Gravity.CENTER);
        // The same pixel padding goes on all four sides; at density 3 the 10dp becomes 30px.
        int px_padding = DensityUtils.dip2px(mContext, POP_PADDING);
        mLlPop.setPadding(px_padding, px_padding, px_padding, px_padding);
        mTvPopPrompt = new TextView(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the text spans the panel width and wraps
        // its height.
        mTvPopPrompt.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        mTvPopPrompt.setGravity(Gravity.CENTER);
        mTvPopPrompt.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[] {}, 49)));
        mTvPopPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, POP_PROMPT_TEXT_SIZE);
        mTvPopOpen = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        // setTop moves the view's top edge directly instead of setting a margin in the layout
        // params.
        mTvPopOpen.setTop(DensityUtils.dip2px(context, POP_TOP));
        mTvPopOpen.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[] {}, 224)));
        mTvPopOpen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, POP_OPEN_TEXT_SIZE);
        mTvPopOpen.setGravity(Gravity.CENTER);
        mTvPopOpen.setLayoutParams(layoutParams);

        // The listener is on the whole panel, so a tap on either text also triggers the launch.
        mLlPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(mAppPkg);
            }
        });

        mLlPop.addView(mTvPopPrompt);
        mLlPop.addView(mTvPopOpen);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The popup is the screen width minus 16dp on each side; at 1080px and density 3 that is
        // 1080 - 48*2 = 984px.
        int width = displayMetrics.widthPixels - DensityUtils.dip2px(mContext, POP_MARGIN)*2;
        popupWindow = new PopupWindow(mLlPop, width, -2, false);
        // The popup gets a background drawable, but it is neither focusable nor outside-touchable,
        // so it never takes input focus from the activity.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launchable activity, and then
     * nothing starts. The popup is still cancelled in that case.
     */
    private void startActivity(String pkgName) {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            mContext.startActivity(intent);
        }
        cancel();
    }

    /**
     * Dismissing alone would leave the delayed message queued, so it is removed here to stop a
     * later dismiss from firing.
     */
    public void cancel() {
        popupWindow.dismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void show(String pkg, String text) {
        this.mAppPkg = pkg;
        // Clears any earlier timer. Without this, a show at 0ms followed by another at 2000ms
        // would let the first message dismiss the second popup at 3000ms.
        handler.removeCallbacksAndMessages(null);
        // The caller's text is wrapped between two fixed decoded fragments.
        mTvPopPrompt.setText(StringDecoder.decodeString(new byte[] {}, 36) + text + StringDecoder.decodeString(new byte[] {}, 236));
        mTvPopOpen.setText(StringDecoder.decodeString(new byte[] {}, 80));
        // The popup is centred horizontally and raised 45dp above the bottom edge.
        popupWindow.showAtLocation(mLlPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dip2px(mContext, POP_MARGIN_BOTTOM));

        handler.sendEmptyMessageDelayed(0, DEFAULT_SHOW_TIME);
    }

}
