package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.AdSixElementPrivacyView;
import com.vivo.ad.view.GifView;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.io.File;

// The banner under a playing video ad: app icon, name and description, the action button, and the app's
// five elements under them; a click on the banner, the button or the elements goes to its own listener.
public class VBannerView extends RelativeLayout {
    private final boolean mIsLandscape;
    private final GifView mIcon;
    private final TextView mTitle;
    private final TextView mDesc;
    private final ADBtnView mBtn;
    private final ADTagView mAdLogo;
    private final int mRowId;
    private AdSixElementPrivacyView mFiveElement;
    private OnADWidgetItemClickListener mBgListener;
    private OnADWidgetItemClickListener mFiveElementListener;
    private int mRawX, mRawY, mX, mY;

    public VBannerView(Context context, boolean isLandscape) {
        super(context);
        mIsLandscape = isLandscape;
        setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        LinearLayout row = new LinearLayout(context);
        mRowId = View.generateViewId();
        row.setId(mRowId);
        row.setGravity(Gravity.CENTER_VERTICAL);
        mIcon = new GifView(context, dp(8));
        row.addView(mIcon, new LinearLayout.LayoutParams(dp(48), dp(48)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(mTitle);
        mDesc = new TextView(context);
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mDesc.setTextColor(Color.DKGRAY);
        mDesc.setSingleLine();
        mDesc.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(mDesc);
        LinearLayout.LayoutParams textsLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textsLp.leftMargin = textsLp.rightMargin = dp(8);
        row.addView(texts, textsLp);
        mBtn = new ADBtnView(context);
        mBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        row.addView(mBtn, new LinearLayout.LayoutParams(dp(isLandscape ? 120 : 90), dp(32)));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mAdLogo = new ADTagView(context);
        mAdLogo.setTextStyle(10, Color.WHITE);
        mAdLogo.setTagBackground(0x66000000, null);
        LayoutParams logoLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoLp.addRule(ALIGN_PARENT_RIGHT);
        logoLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mAdLogo, logoLp);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBgListener != null) {
                    mBgListener.onClick(v, new Analysis().setRawX(mRawX).setRawY(mRawY).setX(mX).setY(mY).setNative(v));
                }
            }
        });
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void hidAdLogo() {
        mAdLogo.setVisibility(GONE);
    }

    public void render(ADItemData data, boolean isLandscape, int iconOverlayColor) {
        if (data == null) {
            return;
        }
        String title = AdItemDataUtil.getIconName(data);
        AdMaterial material = data.getAdMaterial();
        if (TextUtils.isEmpty(title) && material != null) {
            title = material.getTitle();
        }
        mTitle.setText(title);
        mDesc.setText(material != null ? material.getSummary() : null);
        mBtn.setText(AdItemDataUtil.getBtnText(getContext(), data));
        mAdLogo.setTagData(null, data.getAdText(), data.getTag());
        mIcon.setGifRoundWithOverlayColor(iconOverlayColor);
        VivoImageloader.get().loadImage(AdItemDataUtil.getIconUrl(data), new SimpleImageLoadLoadListener() {
            @Override
            public void onSuccess(String url, final Bitmap bitmap) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mIcon.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onSuccess(String url, final byte[] gif, final File file) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mIcon.decode(gif, file);
                    }
                });
            }

            @Override
            public void onFail(VivoAdError error) {
            }
        });
    }

    public void renderFiveElement(ADItemData data, PrivacyPermissionDialog.OnDialogListener listener, String sourceAppend) {
        if (data == null || !FiveElementCheckUtil.shouldShowElement(data)) {
            if (mFiveElement != null) {
                mFiveElement.setVisibility(GONE);
            }
            return;
        }
        if (mFiveElement == null) {
            mFiveElement = new AdSixElementPrivacyView(getContext());
            LayoutParams fiveLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            fiveLp.addRule(BELOW, mRowId);
            addView(mFiveElement, fiveLp);
            listenFiveElement();
        }
        mFiveElement.setAdItemData(data, sourceAppend);
        if (mFiveElement.mPrivacyAndPermission != null) {
            mFiveElement.mPrivacyAndPermission.setDialogListener(listener);
        }
        mFiveElement.setVisibility(VISIBLE);
    }

    // the button of the landscape install style: wider, bold
    public void setInstallStyle() {
        mBtn.getLayoutParams().width = dp(mIsLandscape ? 140 : 110);
        mBtn.getPaint().setFakeBoldText(true);
        mBtn.requestLayout();
    }

    public void setBtnClick(OnADWidgetItemClickListener listener) {
        mBtn.setOnAWClickListener(listener);
    }

    public void setBgClick(OnADWidgetItemClickListener listener) {
        mBgListener = listener;
        mIcon.setOnADWidgetClickListener(listener);
    }

    public void setFiveElementClickListener(OnADWidgetItemClickListener listener) {
        mFiveElementListener = listener;
        listenFiveElement();
    }

    private void listenFiveElement() {
        if (mFiveElement == null || mFiveElementListener == null) {
            return;
        }
        mFiveElement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFiveElementListener.onClick(v, new Analysis().setRawX(mRawX).setRawY(mRawY).setX(mX).setY(mY).setNative(v));
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }
}
