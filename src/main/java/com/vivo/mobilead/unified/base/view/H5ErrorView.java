/*
 * Shows a centered vertical error panel with an image loaded from assets, a white 14dp message,
 * and a white 16dp retry button on a drawable from DynamicUtil. The view handles no clicks itself;
 * the caller supplies the retry action through setReryClickListener.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class H5ErrorView extends LinearLayout {
    private ImageView mIvError;
    private TextView mTvErrorDesc;
    private TextView mTvErrorRetry;

    public H5ErrorView(final Context context) {
        this(context, null);
    }

    public H5ErrorView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5ErrorView(final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIvError = new ImageView(context);
        mTvErrorDesc = new TextView(context);
        mTvErrorRetry = new TextView(context);
        // The bitmap from AssetsTool is set as is, and its image area is fixed at 65 × 70dp
        // regardless of the bitmap's own size.
        Bitmap bitmap = AssetsTool.getBitmap(context, XorDecoder.decodeString(new byte[]{}, 229));
        mIvError.setImageBitmap(bitmap);
        LayoutParams params = new LayoutParams(
                DensityUtils.dip2px(context, 65), DensityUtils.dip2px(context, 70)
        );

        mTvErrorDesc.setText(StringDecoder.decodeString(new byte[]{}, 94));
        mTvErrorDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvErrorDesc.setTextColor(0xFFFFFFFF);
        LayoutParams params1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        // The message sits 30dp below the image, and the retry button sits 20dp below the message.
        params1.topMargin = DensityUtils.dip2px(context, 30);
        mTvErrorRetry.setText(StringDecoder.decodeString(new byte[]{}, 61));
        mTvErrorRetry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvErrorRetry.setTextColor(0xFFFFFFFF);
        mTvErrorRetry.setBackground(DynamicUtil.getDynamicDrawable(context, 20.67f, XorDecoder.decodeString(new byte[]{}, 235)));
        // Horizontal padding of 69.71dp against 12.67dp vertical makes the button much wider than
        // its text.
        int textPadding = DensityUtils.dip2px(context, 12.67f);
        int textPadding1 = DensityUtils.dip2px(context, 69.71f);
        mTvErrorRetry.setPadding(textPadding1, textPadding, textPadding1, textPadding);
        LayoutParams params2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        params2.topMargin = DensityUtils.dip2px(context, 20);
        addView(mIvError, params);
        addView(mTvErrorDesc, params1);
        addView(mTvErrorRetry, params2);
    }

    /**
     * mTvErrorRetry is created in initView during construction, so the listener is attached
     * whenever this is called. A later call replaces the earlier listener.
     */
    public void setReryClickListener(final OnClickListener listener) {
        if (mTvErrorRetry != null) {
            mTvErrorRetry.setOnClickListener(listener);
        }
    }
}
