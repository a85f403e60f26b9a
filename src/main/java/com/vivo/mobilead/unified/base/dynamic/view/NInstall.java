/*
 * Wraps an InstallView as a native node of the virtual-view framework and uses it as an ad action
 * button. The setAttribute overloads collect text, style, size and per-state values from the
 * template: they either store them in fields or hand expression values to the view cache.
 * onParseValueFinished then applies the stored values, scaled, to the widget. setText picks a
 * label from the ad item's button code, applies the first-state background as a color or a loaded
 * image, and writes the label through setRealText. It reads the label fields as they are at that
 * moment, so it sees only values that were parsed before it.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.io.File;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class NInstall extends NativeViewBase {
    /**
     * The native widget is created once in the constructor and handed to the framework through
     * __mNative; every setter below writes to it.
     */
    private InstallView mInstallView;
    private int mTextColor = Color.BLACK;
    private int mTextStyle;
    private int mLines;
    private int mEllipsize;
    private String mTypeface;
    private boolean mSupportHtmlStyle = false;
    private float mLineSpaceExtra = 0;
    private float mLineSpaceMultipiler = 1.0f;
    /**
     * NaN means no fixed line height, and setRealText then sets plain text instead of the
     * line-height spannable.
     */
    private float mLineHeight = Float.NaN;
    public NativeText.VVLineHeightSpannableStringBuilder mSpannableStringBuilder;
    /**
     * Integer.MAX_VALUE here and -1 for mMaxEms act as unset markers, checked in
     * onParseValueFinished.
     */
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMaxHeight = Integer.MAX_VALUE;
    private int mMaxEms = -1;
    /**
     * The keys for the per-state images, colors and labels are not constants: the constructor
     * looks them up through the string loader, and the setAttribute overloads compare against
     * them.
     */
    private int mState1BgImgId;
    private String mState1BgImg;
    private int mState2BgImgId;
    private String mState2BgImg;
    private int mState1BgId;
    private int mState1Bg;
    private int mState2BgId;
    private int mState2Bg;
    private int mDetailId;
    private String mDetail;
    private int mOpenId;
    private String mOpen;
    private int mDownloadId;
    private String mDownload;
    private int mAppointmentId;
    private String mAppointment;
    /**
     * Index into ImageBase.IMAGE_SCALE_TYPE, applied in onParseValueFinished.
     */
    public int mScaleType = 1;

    private ADItemData mAdItemData;
    private String mText;
    private int mTextSize;

    public NInstall(VafContext context, ViewCache cache) {
        super(context, cache);

        mInstallView = new InstallView(context.forViewConstruction());
        // Registers the widget as this node's native view so the base class works with it.
        __mNative = mInstallView;

        StringLoader stringLoader = context.getStringLoader();
        // Each id comes from the context's string loader, so these keys match the ids that loader
        // gives the same names when templates are parsed.
        mState1BgImgId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 200), false);
        mState2BgImgId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 2), false);
        mState1BgId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 205), false);
        mState2BgId = stringLoader.getStringId(XorDecoder.decodeString(new byte[]{}, 191), false);
        mDetailId = stringLoader.getStringId(XorDecoder.decodeString(new byte[]{}, 86), false);
        mOpenId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 21), false);
        mDownloadId = stringLoader.getStringId(XorDecoder.decodeString(new byte[]{}, 97), false);
        mAppointmentId = stringLoader.getStringId(StringDecoder.decodeString(new byte[]{}, 214), false);
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        // In right-to-left layouts the gravity is mirrored before it is translated below.
        if (isRtl()) {
            this.mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }
        this.mInstallView.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(mScaleType));
        // A max-ems value takes precedence: when it is set, max width and max height are not
        // applied even if they were given.
        if (mMaxEms != -1) {
            this.mInstallView.setMaxEms(mMaxEms);
        } else {
            if (mMaxWidth != Integer.MAX_VALUE) {
                this.mInstallView.setMaxWidth((int) (mMaxWidth * mScaleFactor));
            }
            if (mMaxHeight != Integer.MAX_VALUE) {
                this.mInstallView.setMaxHeight((int) (mMaxHeight * mScaleFactor));
            }
        }

        // The setters store sizes in px, and they are multiplied by the inherited scale factor
        // here; for example, mTextSize 28 with factor 1.5 gives 42 px.
        this.mInstallView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * mScaleFactor);
        this.mInstallView.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        this.mInstallView.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        this.mInstallView.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        this.mInstallView.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));
        this.mInstallView.setTextColor(mTextColor);

        // text style bits: 1 bold, 2 italic, 4 underline, 8 strike-through
        int style = Paint.ANTI_ALIAS_FLAG;
        // Bold resets the flags to anti-alias plus fake bold, and underline and strike-through are
        // then OR'd in. For example, mTextStyle 5 gives anti-alias, fake bold and underline.
        if ((mTextStyle & 1) != 0) {
            style = Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if ((mTextStyle & 4) != 0) {
            style |= Paint.UNDERLINE_TEXT_FLAG;
        }
        if ((mTextStyle & 8) != 0) {
            style |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        this.mInstallView.setPaintFlags(style);

        // Bit 2 is applied through the typeface rather than the paint flags.
        if ((mTextStyle & 2) != 0) {
            this.mInstallView.setTypeface(null, Typeface.BOLD_ITALIC);
        }

        if (mLines > 0) {
            this.mInstallView.setLines(mLines);
        }

        // The value indexes TextUtils.TruncateAt.values(), so a value past the last constant
        // throws ArrayIndexOutOfBoundsException.
        if (mEllipsize >= 0) {
            this.mInstallView.setEllipsize(TextUtils.TruncateAt.values()[mEllipsize]);
        }

        // map the virtual view gravity bits to Android gravity
        int gravity = 0;
        // Horizontal bits are checked in the order left, right, center, and only the first one set
        // counts; vertical bits work the same way with top, bottom, center. For example, mGravity
        // 0x24 gives CENTER_HORIZONTAL | CENTER_VERTICAL.
        if ((mGravity & 1) != 0) {
            gravity = Gravity.LEFT;
        } else if ((mGravity & 2) != 0) {
            gravity = Gravity.RIGHT;
        } else if ((mGravity & 4) != 0) {
            gravity = Gravity.CENTER_HORIZONTAL;
        }
        if ((mGravity & 8) != 0) {
            gravity |= Gravity.TOP;
        } else if ((mGravity & 0x10) != 0) {
            gravity |= Gravity.BOTTOM;
        } else if ((mGravity & 0x20) != 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }
        this.mInstallView.setGravity(gravity);
        this.mInstallView.setLineSpacing(mLineSpaceExtra, mLineSpaceMultipiler);

        // Null or empty text is replaced by "", so setRealText never gets null from here.
        if (!TextUtils.isEmpty(mText)) {
            setRealText(mText);
        } else {
            setRealText("");
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // The base class gets the first claim on every key; only keys it rejects reach the checks
        // below.
        if (super.setAttribute(key, value)) {
            return true;
        }
        // keys are hash codes of the attribute names
        if (3556653 == key) {
            // Expression values are not resolved here: they go to the view cache with a type code
            // to be bound later. Literal values are stored straight away.
            if (Utils.isEL(value)) {
                this.mViewCache.put(this, 3556653, value, 2);
            } else {
                this.mText = value;
            }
        } else if (-675792745 == key) {
            mTypeface = value;
        } else if (-1003668786 == key) {
            // The string forms of these keys always go to the view cache, whether or not they are
            // expressions; the matching fields are set only by the numeric overloads.
            this.mViewCache.put(this, -1003668786, value, 1);
        } else if (-1063571914 == key) {
            this.mViewCache.put(this, -1063571914, value, 3);
        } else if (-1048634236 == key) {
            this.mViewCache.put(this, -1048634236, value, 8);
        } else if (-515807685 == key) {
            this.mViewCache.put(this, -515807685, value, 1);
        } else if (mState1BgImgId == key) {
            if (Utils.isEL(value)) {
                this.mViewCache.put(this, key, value, 2);
            } else {
                mState1BgImg = value;
            }
        } else if (mState2BgImgId == key) {
            if (Utils.isEL(value)) {
                this.mViewCache.put(this, key, value, 2);
            } else {
                mState2BgImg = value;
            }
        } else if (mState1BgId == key) {
            this.mViewCache.put(this, key, value, 3);
        } else if (mState2BgId == key) {
            this.mViewCache.put(this, key, value, 3);
        } else if (mDetailId == key) {
            if (Utils.isEL(value)) {
                this.mViewCache.put(this, key, value, 2);
            } else {
                mDetail = value;
            }
        } else if (mOpenId == key) {
            if (Utils.isEL(value)) {
                this.mViewCache.put(this, key, value, 2);
            } else {
                mOpen = value;
            }
        } else if (mDownloadId == key) {
            if (Utils.isEL(value)) {
                this.mViewCache.put(this, key, value, 2);
            } else {
                mDownload = value;
            }
        } else if (mAppointmentId == key) {
            if (Utils.isEL(value)) {
                this.mViewCache.put(this, key, value, 2);
            } else {
                mAppointment = value;
            }
        } else {
            // Returning false tells the caller that this view does not know the key.
            return false;
        }
        return true;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        if (super.setAttribute(key, value)) {
            return true;
        }
        if (-1003668786 == key) {
            // Sizes given as int are treated as dp and converted to px here, before scaling in
            // onParseValueFinished.
            mTextSize = Utils.dp2px(value);
        } else if (-1063571914 == key) {
            this.mTextColor = value;
        } else if (-1048634236 == key) {
            this.mTextStyle = value;
        } else if (102977279 == key) {
            this.mLines = value;
        } else if (1554823821 == key) {
            this.mEllipsize = value;
        } else if (506010071 == key) {
            this.mSupportHtmlStyle = value > 0;
        } else if (-667362093 == key) {
            this.mLineSpaceMultipiler = value;
        } else if (-1118334530 == key) {
            this.mLineSpaceExtra = value;
        } else if (390232059 == key) {
            // Max lines is applied to the widget at once instead of in onParseValueFinished.
            mInstallView.setMaxLines(value);
        } else if (-515807685 == key) {
            this.mLineHeight = Utils.dp2px(value);
        } else if (400381634 == key) {
            mMaxWidth = Utils.dp2px(value);
        } else if (-906066005 == key) {
            mMaxHeight = Utils.dp2px(value);
        } else if (-1081163577 == key) {
            mMaxEms = value;
        } else if (-1877911644 == key) {
            this.mScaleType = value;
        } else if (mState1BgId == key) {
            this.mState1Bg = value;
        } else if (mState2BgId == key) {
            this.mState2Bg = value;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        if (super.setAttribute(key, value)) {
            return true;
        }
        if (-1003668786 == key) {
            // The float size is rounded to whole dp before conversion, so 13.6 becomes 14 dp; line
            // height below keeps its fraction.
            mTextSize = Utils.dp2px(Math.round(value));
        } else if (-667362093 == key) {
            this.mLineSpaceMultipiler = value;
        } else if (-1118334530 == key) {
            this.mLineSpaceExtra = value;
        } else if (506010071 == key) {
            this.mSupportHtmlStyle = value > 0.0f;
        } else if (-515807685 == key) {
            this.mLineHeight = Utils.dp2px(value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        if (super.setRPAttribute(key, value)) {
            return true;
        }
        if (-1003668786 == key) {
            // Sizes given in rp are converted with rp2px instead of dp2px.
            mTextSize = rp2px(value);
        } else if (-515807685 == key) {
            this.mLineHeight = rp2px(value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        if (super.setRPAttribute(key, value)) {
            return true;
        }
        if (-1003668786 == key) {
            mTextSize = rp2px(value);
        } else if (-515807685 == key) {
            this.mLineHeight = rp2px(value);
        } else if (400381634 == key) {
            mMaxWidth = rp2px(value);
        } else if (-906066005 == key) {
            mMaxHeight = rp2px(value);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Optionally parses the text as HTML, then applies the fixed line height if one was set. The
     * spannable builder is created once and reused on later calls, and its content gets the line
     * height times the scale factor, for example 20 px × 1.5 = 30.
     */
    public void setRealText(String text) {
        CharSequence charSequence = text;
        if (mSupportHtmlStyle) {
            charSequence = Html.fromHtml(text);
        }
        if (!Float.isNaN(this.mLineHeight)) {
            if (mSpannableStringBuilder == null) {
                mSpannableStringBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            mSpannableStringBuilder.setContent(charSequence, mLineHeight * mScaleFactor);
            this.mInstallView.setText(mSpannableStringBuilder);
        } else {
            this.mInstallView.setText(charSequence);
        }
    }

    /**
     * A null item leaves the view unchanged. A non-null item is stored even when the context
     * checks that follow end the call early.
     */
    public void setText(ADItemData data) {
        if (data == null) {
            return;
        }
        mAdItemData = data;
        if (mContext == null) {
            return;
        }
        Context context = mContext.forViewConstruction();
        if (context == null) {
            return;
        }
        // Button code 1 selects the detail label, 2 open, 3 download and 4 appointment; any other
        // code leaves the text empty.
        int btnCode = AdItemDataUtil.getBtnCode(context, mAdItemData);
        String buttonText = "";
        if (btnCode == 1) {
            buttonText = mDetail;
        } else if (btnCode == 2) {
            buttonText = mOpen;
        } else if (btnCode == 3) {
            AdConfig adConfig = mAdItemData.getAdConfig();
            // For code 3, a non-empty install text from a config that isVivo accepts replaces the
            // download label.
            if (AdItemDataUtil.isVivo(adConfig)) {
                if (adConfig != null) {
                    String customText = adConfig.getInstallText();
                    if (!TextUtils.isEmpty(customText)) {
                        buttonText = customText;
                    }
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(buttonText)) {
                buttonText = mDownload;
            }
        } else if (btnCode == 4) {
            buttonText = mAppointment;
        }

        // Stored so that a later onParseValueFinished shows this label again rather than the
        // template text.
        mText = buttonText;

        String img = mState1BgImg;
        int stateBg = mState1Bg;
        // A zero state color is treated as unset and replaced by a default color parsed from a
        // fixed string.
        if (stateBg == 0) {
            stateBg = ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 20));
        }
        // Without an image URL the color is applied at once. Otherwise the image loads
        // asynchronously, and the color is used only if loading fails.
        if (com.vivo.advv.TextUtils.isEmpty(img)) {
            mInstallView.setTvBg(stateBg);
        } else {
            final int fStateBg = stateBg;
            VivoImageloader.get().loadImage(img, new SimpleImageLoadLoadListener() {

                @Override
                public void onFail(VivoAdError error) {
                    mInstallView.setTvBg(fStateBg);
                }

                @Override
                public void onSuccess(String path, Bitmap bitmap) {
                    super.onSuccess(path, bitmap);
                    // The color background is cleared so it does not show under the loaded bitmap.
                    mInstallView.setTvBg(0);
                    mInstallView.setPicBg(bitmap);
                }

                @Override
                public void onSuccess(String path, byte[] gifData, File gifFile) {
                    super.onSuccess(path, gifData, gifFile);
                    mInstallView.setTvBg(0);
                    // Animated results pass both the raw bytes and the cached file to the widget.
                    mInstallView.setPicBg(gifData, gifFile);
                }
            });
        }
        // The label is set right away, without waiting for any image load to finish.
        setRealText(buttonText);
    }

    /**
     * Creates a new NInstall on each build call; VIEW_ID is the id tied to this builder.
     */
    public static class Builder implements IBuilder {

        public static final int VIEW_ID = 0x1f47;

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NInstall(context, cache);
        }
    }
}
