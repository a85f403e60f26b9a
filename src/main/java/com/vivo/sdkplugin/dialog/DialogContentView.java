package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The SDK dialogs' body, built in code: title, content, and two buttons side by side. */
public class DialogContentView extends LinearLayout {
    public enum DialogStyle { DEFAULT }

    private final TextView title;
    private final TextView content;
    private final TextView left;
    private final TextView right;

    public DialogContentView(Context context) {
        this(context, DialogStyle.DEFAULT);
    }

    public DialogContentView(Context context, DialogStyle style) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        setBackground(bg);
        title = text(context, 18, Color.BLACK);
        content = text(context, 15, Color.DKGRAY);
        addView(title);
        addView(content);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        left = button(context, Color.LTGRAY, Color.BLACK);
        right = button(context, Color.rgb(0x41, 0x6f, 0xfc), Color.WHITE);
        buttons.addView(left, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(right, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(buttons);
    }

    private static TextView text(Context c, int sp, int color) {
        TextView t = new TextView(c);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private static TextView button(Context c, int bg, int fg) {
        TextView t = text(c, 16, fg);
        t.setBackgroundColor(bg);
        int pad = (int) (10 * c.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams((int) (300 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() { return title; }
    public TextView getContentView() { return content; }
    public TextView getLeftButton() { return left; }
    public TextView getRightButton() { return right; }
}
