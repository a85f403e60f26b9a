/*
 * Builds one vertical ad item: an icon, a one-line title and an install button, stacked and
 * centered horizontally. The constructors create the three children once, and render later fills
 * them from an ADItemData. The icon comes from a bitmap cache, from a bundled asset, or from an
 * async image load. Clicks on the whole item, the icon or the button all go to the one listener
 * set through setOnADWidgetItemClickListener, each with an Analysis stamped with this item's
 * position. The coordinates of the last finger lift are kept so that a click on the item itself
 * can report where it happened.
 */
package com.vivo.mobilead.unified.base.view.exitfloat;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.BtnADButton;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ExitFloatItemView extends LinearLayout implements S8View {

    private AdGifView mIvIcon;

    private TextView mTvTitle;

    private BtnADButton mBtnInstall;

    private boolean isPortrait;

    /**
     * Index stamped into every Analysis sent to the listener. It stays 0 when the view is built
     * through the attribute constructors.
     */
    private int mPosition;

    /**
     * View-local coordinates of the last ACTION_UP, read by the item click handler.
     */
    private float mX;
    private float mY;

    /**
     * Screen coordinates of the same ACTION_UP.
     */
    private float mRawX;
    private float mRawY;

    private String mPresetText = XorDecoder.decode(new byte[]{}, 77);
    private String mSpareText = StringDecoder.decode(new byte[]{}, 4);
    private String mExtraText = StringDecoder.decode(new byte[]{}, 154);

    public ExitFloatItemView(Context context, int position) {
        // The chained constructor runs initView before mPosition is assigned. The click handlers
        // read mPosition only when a click happens, so they still see this value.
        this(context, null);
        this.mPosition = position;
    }

    public ExitFloatItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExitFloatItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        initView(context);
    }

    private void initView(final Context context) {

        // Orientation is read once here, so the icon size and button margin do not follow a later
        // rotation unless the view is rebuilt.
        isPortrait = DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // A plain Analysis is the fallback. If any step of the builder chain throws,
                    // the assignment is skipped and the listener still gets a non-null object.
                    Analysis analysis = new Analysis();
                    try {
                        analysis = Analysis.defaultInit((int) mRawX, (int) mRawY, (int) mX, (int) mY, false, Constants.TriggerAction.CLICK)
                                .setPosition(mPosition)
                                .setStoreParam(NativeManager.from().handlerJump(v))
                                .setArea(NativeManager.from().getArea(v));
                    } catch (Throwable t) {
                        //ignore
                    }

                    mItemClickListener.onClick(v, analysis);
                }
            }
        });

        // The icon handles its own clicks, so taps on it go through the listener below and not
        // through the item's click handler.
        mIvIcon = new AdGifView(context, DensityUtils.dip2px(context, 13));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        int iconHeight;
        if (isPortrait) {
            iconHeight = DensityUtils.dip2px(context, 58.3f);
        } else {
            iconHeight = DensityUtils.dip2px(context, 48.6f);
        }
        // Square icon: 58.3dp per side in portrait, 48.6dp in landscape.
        LinearLayout.LayoutParams ivIconLP = new LayoutParams(iconHeight, iconHeight);
        mIvIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                if (mItemClickListener != null) {
                    analysis.setPosition(mPosition);
                    mItemClickListener.onClick(v, analysis);
                }
            }
        });

        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Keeps titles to one line, at most about five ems wide, with an ellipsis at the end when
        // longer.
        mTvTitle.setMaxEms(5);
        mTvTitle.setMaxLines(1);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 215)));

        LinearLayout.LayoutParams tvTitleLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvTitleLP.topMargin = DensityUtils.dip2px(context, 6);

        mBtnInstall = new BtnADButton(context);
        mBtnInstall.setBackground(DynamicUtil.getDynamicDrawable(context, 12f, StringDecoder.decode(new byte[]{}, 63)));
        mBtnInstall.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mBtnInstall.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 58)));
        mBtnInstall.setGravity(Gravity.CENTER);
        mBtnInstall.setIncludeFontPadding(false);
        // Fixed 67x24dp button. Its top margin is then chosen by orientation: 8dp in portrait, 6dp
        // in landscape.
        LinearLayout.LayoutParams btnInstallLP = new LayoutParams(DensityUtils.dip2px(context, 67), DensityUtils.dip2px(context, 24));
        btnInstallLP.topMargin = DensityUtils.dip2px(context, 6);

        if (isPortrait) {
            btnInstallLP.topMargin = DensityUtils.dip2px(context, 8);
        } else {
            btnInstallLP.topMargin = DensityUtils.dip2px(context, 6);
        }

        mBtnInstall.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                // The button forwards only a non-null Analysis, after adding this item's position.
                if (mItemClickListener != null && analysis != null) {
                    analysis.setPosition(mPosition);
                    mItemClickListener.onClick(v, analysis);
                }
            }
        });

        addView(mIvIcon, ivIconLP);
        addView(mTvTitle, tvTitleLP);
        addView(mBtnInstall, btnInstallLP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are stored before super handles the event. On ACTION_UP, super is what
        // triggers the click, so the handler in initView reads this lift's values.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mX = event.getX();
            mY = event.getY();
            mRawX = event.getRawX();
            mRawY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public void render(ADItemData item) {
        // A null item leaves whatever was rendered before untouched.
        if (item == null) {
            return;
        }

        // render iv icon
        String iconUrl = AdItemDataUtil.getIconUrl(item);
        String title = AdItemDataUtil.getIconName(item);
        String btnText = AdItemDataUtil.getInstallText(getContext(), item);
        boolean isGif = false;
        if (!TextUtils.isEmpty(iconUrl)) {
            // When the URL ends with the decoded suffix, the icon is loaded asynchronously through
            // loadGif. Otherwise it is taken synchronously.
            if (iconUrl.endsWith(XorDecoder.decode(new byte[]{}, 140))) {
                isGif = true;
            }
        }
        if (isGif == false) {
            // The non-async path only consults the MaterialHelper cache and never fetches. On a
            // cache miss, a bundled asset bitmap is shown instead.
            Bitmap cache = MaterialHelper.from().getBitmap(iconUrl);
            if(cache == null){
                mIvIcon.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 199)));
            }else{
                mIvIcon.setImageBitmap(cache);
            }
        } else {
            loadGif(iconUrl);
        }

        // render title
        mTvTitle.setText(title);
        // render btn
        mBtnInstall.setText(btnText);

    }

    private void loadGif(String iconUrl) {
        // The loader callbacks hand their work to post, so mIvIcon is changed on the view's UI
        // thread whatever thread delivers the result.
        VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
            @Override
            public void onSuccess(String url, final byte[] data, final File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // The downloaded bytes and file are passed to the icon view to decode.
                        mIvIcon.decode(data, file);
                    }
                });
            }

            @Override
            public void onFail(VivoAdError error) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // On failure, a bundled asset bitmap replaces the icon.
                        mIvIcon.setImageBitmap(AssetsTool.getBitmap(getContext(), XorDecoder.decode(new byte[]{}, 218)));
                    }
                });

            }
        });
    }

    /**
     * A null listener makes every click path do nothing. It is read at click time, so it may be
     * set after construction.
     */
    private OnADWidgetItemClickListener mItemClickListener;

    public void setOnADWidgetItemClickListener(OnADWidgetItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
