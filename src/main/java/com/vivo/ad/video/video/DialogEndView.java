/*
 * A black, full-size end card for dialog presentation. It holds a background image, an ad tag at
 * the top left, a close text button at the top right, a centered VideoEndView and an ending
 * element bar at the bottom. Most content setters pass straight through to the inner VideoEndView,
 * and this layout only fills the background, tag, close button and element bar itself.
 * onTouchEvent records each ACTION_UP position, and the background click listener installed by
 * setBgClick reads it to build its Analysis. Orientation is read once at construction and fixes
 * the card's sizing.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class DialogEndView extends RelativeLayout implements IFullEndView, S3View {
    /**
     * Width of the card in landscape, converted to pixels in initView.
     */
    private static final int VIDEO_VIEW_WIDTH = 328; /* dp */
    /**
     * Left and right margin of the card in portrait, where the card otherwise spans the full
     * width.
     */
    private static final int VIDEO_VIEW_MARGIN = 16; /* dp */

    private static final int CLOSE_MARGIN = 15; /* dp */
    private static final int CLOSE_PADDING_HORIZONAL = 16; /* dp */
    private static final int CLOSE_PADDING_VERTICAL = 7; /* dp */
    private static final int CLOSE_RADIUS = 18; /* dp */
    private static final int CLOSE_TEXT_SIZE = 18; /* dp */
    private static final int AD_TAG_MARGIN = 20; /* dp */
    private static final int AD_TAG_PADDING = 5; /* dp */
    private static final String CLOSE_BG_COLOR = null;
    private static final String AD_TAG_BG_COLOR = null;
    /**
     * View-local and screen coordinates of the last ACTION_UP on this layout, read when the
     * background click fires.
     */
    private int rawX, rawY, x, y;
    private String presetText = XorDecoder.decodeString(new byte[]{}, 38);
    private String reservedText = StringDecoder.decodeString(new byte[]{}, 136);
    private String spareText = StringDecoder.decodeString(new byte[]{}, 66);
    /**
     * Inner card that receives most of the content setters below.
     */
    private VideoEndView mVideoEndView;
    private ADTagView mAdTagView;
    private TextView mCloseView;
    private ImageView mIvBg;

    private EndingElementView endingElementView;

    public DialogEndView(Context context) {
        this(context, null);
    }

    public DialogEndView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Creates every child once. The order of the addView calls sets the drawing order, so the
     * background image is added first and sits beneath the tag, close button, card and element
     * bar.
     */
    private void initView() {
        setBackgroundColor(Color.BLACK);
        mCloseView = new TextView(getContext());
        mCloseView.setBackground(DynamicUtil.getDynamicDrawable(getContext(), CLOSE_RADIUS, StringDecoder.decodeString(new byte[]{}, 153)));
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLOSE_TEXT_SIZE);
        mCloseView.setPadding(DensityUtils.dip2px(getContext(), CLOSE_PADDING_HORIZONAL), DensityUtils.dip2px(getContext(), CLOSE_PADDING_VERTICAL), DensityUtils.dip2px(getContext(), CLOSE_PADDING_HORIZONAL), DensityUtils.dip2px(getContext(), CLOSE_PADDING_VERTICAL));
        mCloseView.setTextColor(0xffffffff);
        mCloseView.setText(XorDecoder.decodeString(new byte[]{}, 51));
        // The close button gets its layout params here, so the plain addView call later keeps
        // them.
        LayoutParams closeLParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeLParams.addRule(ALIGN_PARENT_RIGHT);
        closeLParams.addRule(ALIGN_PARENT_TOP);
        closeLParams.rightMargin = DensityUtils.dip2px(getContext(), CLOSE_MARGIN);
        closeLParams.topMargin = DensityUtils.dip2px(getContext(), CLOSE_MARGIN);
        mCloseView.setLayoutParams(closeLParams);
        mAdTagView = new ADTagView(getContext());
        // Eight zero radii, one x/y pair per corner, give the tag square corners.
        mAdTagView.setTagBackground(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 32)), new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mAdTagView.setTextStyle(10, Color.WHITE);
        LayoutParams adTagLParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adTagLParams.addRule(ALIGN_PARENT_TOP);
        adTagLParams.addRule(ALIGN_PARENT_LEFT);
        adTagLParams.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        adTagLParams.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        mVideoEndView = new VideoEndView(getContext());
        mVideoEndView.setIsDialog(true);
        // The score row starts hidden; setScoreState can show it later.
        mVideoEndView.setLlScoreState(false);
        mIvBg = new ImageView(getContext());
        LayoutParams bgLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams videoEndViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        videoEndViewLayoutParams.addRule(CENTER_IN_PARENT);
        // Orientation is checked only here, so rotating later does not redo these params. For
        // example, landscape gives a centered card 328dp wide, while portrait gives full width
        // minus 16dp on each side and lets the background image wrap its height instead of filling
        // the parent.
        if (isLandscape()) {
            videoEndViewLayoutParams.width = DensityUtils.dip2px(getContext(), VIDEO_VIEW_WIDTH);
        } else {
            videoEndViewLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), VIDEO_VIEW_MARGIN);
            videoEndViewLayoutParams.rightMargin = DensityUtils.dip2px(getContext(), VIDEO_VIEW_MARGIN);
            bgLayoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        bgLayoutParams.addRule(CENTER_IN_PARENT);
        mIvBg.setLayoutParams(bgLayoutParams);
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        endingElementView = new EndingElementView(getContext());
        LayoutParams endingElementViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 23dp on the left, right and bottom sides, with the bar pinned to the bottom edge.
        endingElementViewParams.leftMargin = endingElementViewParams.rightMargin = endingElementViewParams.bottomMargin = DensityUtils.dip2px(getContext(), 23);
        endingElementViewParams.addRule(ALIGN_PARENT_BOTTOM);
        endingElementViewParams.addRule(CENTER_HORIZONTAL);

        addView(mIvBg);
        addView(mAdTagView, adTagLParams);
        addView(mCloseView);
        addView(mVideoEndView, videoEndViewLayoutParams);
        addView(endingElementView, endingElementViewParams);
    }


    /**
     * Coordinates are stored before super runs, because super is what triggers the click on
     * ACTION_UP, and that click must see this touch's position.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                x = (int) event.getX();
                y = (int) event.getY();
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                break;
        }
        // Leaving the rest to super keeps normal press and click behaviour, and its result is
        // returned unchanged.
        return super.onTouchEvent(event);
    }

    @Override
    public void setAppSize(long size) {
        mVideoEndView.setAppSize(size);
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        mVideoEndView.setIcon(bitmap);
    }

    @Override
    public void setIconGif(byte[] gifData, File cacheFile) {
        mVideoEndView.setIconGif(gifData, cacheFile);
    }


    @Override
    public void setTitle(String title) {
        mVideoEndView.setTitle(title);
    }

    @Override
    public void setDesc(String desc) {
        mVideoEndView.setDesc(desc);

    }

    @Override
    public void setScore(float score) {
        mVideoEndView.setScore(score);
    }

    @Override
    public void setDownloadCount(String text) {
        mVideoEndView.setDownloadCount(text);
    }

    @Override
    public void setScoreState(boolean state) {
        mVideoEndView.setLlScoreState(state);
    }

    @Override
    public void setBg(Bitmap bitmapBg) {
        mIvBg.setImageBitmap(bitmapBg);
    }


    @Override
    public void setAdTag(String adTagUrl, String adTag, String adPopTitle) {
        // The tag bitmap is looked up through MaterialHelper by URL, and the trailing false is
        // passed through to the tag view.
        mAdTagView.setNewTagData(MaterialHelper.from().getBitmap(adTagUrl), adTag, adPopTitle, false);
    }


    private boolean isLandscape() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void setCloseClick(OnClickListener onClickListener) {
        mCloseView.setOnClickListener(onClickListener);
    }

    @Override
    public void setBtnClick(OnADWidgetItemClickListener onViewClickListener) {
        mVideoEndView.setBtnClick(onViewClickListener);
    }


    /**
     * One listener serves two targets: clicks anywhere on this layout, and the card's icon. A
     * layout click builds its Analysis from the stored ACTION_UP coordinates with false as the
     * flag. If the listener is null, nothing is reported and the icon receives null.
     */
    @Override
    public void setBgClick(final OnADWidgetItemClickListener onViewClickListener) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analysis analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK).setNative(v);
                if (null != onViewClickListener) {
                    onViewClickListener.onClick(v, analysis);
                }
            }
        });
        // mVideoEndView is assigned in initView, which every constructor reaches.
        if (mVideoEndView != null)
            mVideoEndView.setIconClick(onViewClickListener);
    }


    @Override
    public void setBtnText(ADItemData data) {
        mVideoEndView.setBtnText(data);
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData data, String ecBtnDesc) {
        mVideoEndView.setVideoEndViewECommerce(data, ecBtnDesc);
    }

    @Override
    public void setAppElement(ADItemData adItemData, boolean ecSingle, String ecTxtDesc) {
        // Only the element bar is filled here; the card is not touched.
        if (null != endingElementView) {
            endingElementView.setDataBg(adItemData, ecSingle, ecTxtDesc);
        }
    }

    @Override
    public View getView() {
        // The layout itself is the view that callers attach.
        return this;
    }
}
