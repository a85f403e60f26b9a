/*
 * Builds a vertical, centered card for an app ad: an icon, a one-line title, a description of up
 * to two lines, a hidden alternative text line, and a horizontal row with a rating bar, download
 * count and app size separated by thin dividers. Every child view is created in code during
 * construction, so the setters can be called any time after the constructor returns. Callers fill
 * the card through the setters and can toggle parts of it. showRewardText swaps the description
 * for the alternative line. The score row is hidden with INVISIBLE, so the views above it keep
 * their positions.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class HalfBannerInfoView extends LinearLayout
{
    private static final String TAG = HalfBannerInfoView.class.getSimpleName();

    private TextView mTvTitle;
    private TextView mTvDesc;
    private BannerGifView mIvIcon;
    private TextView mTvDownloadCount;
    private TextView mTvAppSize;
    private LinearLayout mLlScore;
    private VivoRatingBar mRatingBar;
    private LinearLayout.LayoutParams mTitleLayoutParams;
    private LinearLayout.LayoutParams mDescLayoutParams;
    private LinearLayout.LayoutParams mScoreLayoutParams;
    private LinearLayout.LayoutParams mBtnLayoutParams;
    private View mViewDivider;
    private static final String TITLE_TEXT_COLOR = StringDecoder.decodeString(new byte[]{}, 59);
    private static final String DESC_TEXT_COLOR = XorDecoder.decodeString(new byte[]{}, 5);
    private static final String DOWNLOAD_TEXT_COLOR = StringDecoder.decodeString(new byte[]{}, 16);
    private static final String INSTALL_TEXT_COLOR = XorDecoder.decodeString(new byte[]{}, 121);
    private static final String INSTALL_BG_COLOR = XorDecoder.decodeString(new byte[]{}, 110);

    private static final int VIEW_PADDING = 34;

    private static final int BG_RADIUS = 16;//背景圆角
    private static final int INSTALL_BG_CORNER_RADIUS = 18;//一键安装按钮


    private static final int ICON_RADIUS = 16;//图标圆角
    private static final int ICON_WIDTH = 60;//图标宽度
    private static final int ICON_HEIGHT = 60;//图标高度

    private static final int TITLE_TEXT_SIZE = 22;//标题字号
    private static final int TITLE_TOP = 17;//标题距离顶部的边距

    private static final int DESC_TEXT_SIZE = 15;//描述文字字号
    private static final int DESC_TOP = 10;//描述信息距离标题的边距

    private static final int DOWNLOAD_TEXT_SIZE = 15;//下载信息文字字号
    private static final int SCORE_TOP = 10;//星级距离描述的边距
    private static final int DIVIDER_WIDTH = 1;//竖线分割线宽度
    private static final int DIVIDER_HEIGHT = 8;//竖线分割线高度
    private static final int DIVIDER_LEFT = 8;//竖线分割左距离
    private static final int DIVIER_RIGHT = 8;//竖线分割右距离

    private static final int INSTALL_TOP = 20;//一键安装按钮距离顶部距离
    private static final int INSTALL_WIDTH = 200;//一键安装按钮距离宽度
    private static final int INSTALL_HEIGHT = 41;//一键安装按钮距离高度
    private static final int INSTALL_TEXT_SIZE = 16;//一键安装按钮文字字号

    /**
     * Alternative one-line bold text that occupies the description's slot; it starts GONE and
     * becomes visible only through showRewardText, which hides the description at the same moment.
     */
    private TextView mMiddleText;

    public HalfBannerInfoView(Context context)
    {
        this(context, null);
    }

    public HalfBannerInfoView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the children exist no matter which constructor created the
     * view; the two shorter ones pass null attributes and a zero default style.
     */
    public HalfBannerInfoView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Creates the alternative line and appends it to this layout, so it must run after the
     * description is added and before the score row, which places it directly under the
     * description. DESC_TOP is reused for its top margin and its horizontal padding, the font is
     * 18dp bold, and the text is kept to one line with an ellipsis at the end. Because it is GONE,
     * it takes no space until shown.
     */
    private void initMiddleText()
    {
        mMiddleText = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin= DensityUtils.dip2px(getContext(),DESC_TOP);
        mMiddleText.setLayoutParams(layoutParams);
        mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mMiddleText.setLines(1);
        mMiddleText.setEllipsize(TextUtils.TruncateAt.END);
        mMiddleText.setTypeface(Typeface.DEFAULT_BOLD);
        mMiddleText.setPadding(DensityUtils.dip2px(getContext(),DESC_TOP),0,DensityUtils.dip2px(getContext(),DESC_TOP),0);
        mMiddleText.setVisibility(GONE);
        addView(mMiddleText,layoutParams);
    }

    /**
     * Builds each child, then adds them in a fixed order: icon, title, description, alternative
     * text, score row. Vertical orientation with center gravity stacks them in that order down the
     * middle of the card, so changing the addView order changes what appears on screen.
     */
    private void initView(Context context)
    {

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 创建图标控件

        mIvIcon = new BannerGifView(context, DensityUtils.dip2px(context, ICON_RADIUS));
        // The icon is a fixed 60 by 60 dp box; BannerGifView receives the 16dp corner radius
        // already converted by dip2px.
        LayoutParams iconParams = new LayoutParams(DensityUtils.dip2px(context, ICON_WIDTH), DensityUtils.dip2px(context, ICON_HEIGHT));
        mIvIcon.setLayoutParams(iconParams);

        //创建标题控件
        mTvTitle = new TextView(context);
        mTitleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTitleLayoutParams.topMargin = DensityUtils.dip2px(context, TITLE_TOP);
        mTvTitle.setLayoutParams(mTitleLayoutParams);
        // Capped at 181dp and a single line, so a long name ends in an ellipsis instead of
        // widening the card.
        mTvTitle.setMaxWidth(DensityUtils.dip2px(context, 181));
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setSingleLine();
        mTvTitle.setIncludeFontPadding(false);
        mTvTitle.setTypeface(Typeface.create(XorDecoder.decodeString(new byte[]{}, 66), Typeface.NORMAL));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        mTvTitle.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 26)));


        mTvDesc = new TextView(context);
        mDescLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mDescLayoutParams.topMargin = DensityUtils.dip2px(context, DESC_TOP);
        mTvDesc.setLayoutParams(mDescLayoutParams);
        // The size is given with the pixel unit, so the 15dp value is first converted by dip2px.
        mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DensityUtils.dip2px(context, DESC_TEXT_SIZE));

        // At most two lines within 260dp; center gravity keeps wrapped lines centered under the
        // title, and 0.7 alpha dims the text relative to the title.
        mTvDesc.setMaxLines(2);
        mTvDesc.setMaxWidth(DensityUtils.dip2px(context, 260));
        mTvDesc.setAlpha(0.7f);
        mTvDesc.setGravity(Gravity.CENTER);
        mTvDesc.setIncludeFontPadding(false);
        mTvDesc.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 86)));

        mLlScore = new LinearLayout(context);
        mLlScore.setOrientation(HORIZONTAL);
        mLlScore.setGravity(Gravity.CENTER_VERTICAL);
        mScoreLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mScoreLayoutParams.topMargin = DensityUtils.dip2px(context, SCORE_TOP);
        mLlScore.setLayoutParams(mScoreLayoutParams);

        mRatingBar = new VivoRatingBar(context);

        View leftDivide = new View(context);
        View rightDivide = new View(context);
        String rightDivideColor=XorDecoder.decodeString(new byte[]{}, 30);
        // Both dividers share this one LayoutParams object, so they always have the same 1 by 8 dp
        // size and 8dp side margins; changing it for one changes both.
        LayoutParams params = new LayoutParams(DensityUtils.dip2px(context,
                DIVIDER_WIDTH),DensityUtils.dip2px(context, DIVIDER_HEIGHT));
        params.leftMargin = DensityUtils.dip2px(context, DIVIDER_LEFT);
        params.rightMargin = DensityUtils.dip2px(context, DIVIER_RIGHT);
        leftDivide.setLayoutParams(params);
        leftDivide.setBackgroundColor(Color.parseColor(rightDivideColor));
        rightDivide.setLayoutParams(params);
        rightDivide.setBackgroundColor(Color.parseColor(rightDivideColor));

        mTvDownloadCount = new TextView(context);
        mTvDownloadCount.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, DOWNLOAD_TEXT_SIZE));
        mTvDownloadCount.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 116)));

        // The asset is optional: when getDrawable returns null, the download count is shown as
        // plain text. Bounds must be set before setCompoundDrawables, because that call draws the
        // drawable at its existing bounds. Here the width and height come from the drawable's own
        // minimum width and intrinsic height, each passed through dip2px. The icon sits to the
        // right of the text with 4dp of padding.
        Drawable drawable = AssetsTool.getDrawable(context, StringDecoder.decodeString(new byte[]{}, 234));
        if (drawable != null)
        {
            drawable.setBounds(0, 0, DensityUtils.dip2px(context, drawable.getMinimumWidth()), DensityUtils.dip2px(context, drawable.getIntrinsicHeight()));
            mTvDownloadCount.setCompoundDrawables(null, null, drawable, null);
            mTvDownloadCount.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4f));
        }

        mTvAppSize = new TextView(context);
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DensityUtils.dip2px(context, DOWNLOAD_TEXT_SIZE));
        mTvAppSize.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 120)));

        // Row order is rating, divider, download count, divider, app size; the dividers separate
        // the three values only while this order is kept.
        mLlScore.addView(mRatingBar);
        mLlScore.addView(leftDivide);
        mLlScore.addView(mTvDownloadCount);
        mLlScore.addView(rightDivide);
        mLlScore.addView(mTvAppSize);



        mBtnLayoutParams = new LayoutParams(DensityUtils.dip2px(context,
                INSTALL_WIDTH),
                DensityUtils.dip2px(context, INSTALL_HEIGHT));
        mBtnLayoutParams.topMargin = DensityUtils.dip2px(context, INSTALL_TOP);
        addView(mIvIcon);
        addView(mTvTitle);
        addView(mTvDesc);
        initMiddleText();
        addView(mLlScore);

    }

    public TextView getDescView() {
        return mTvDesc;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    /**
     * Uses INVISIBLE, not GONE, so the row keeps its space and the content above does not move;
     * setLlScoreState(true) shows it again.
     */
    public void hideSixElement(){
        mLlScore.setVisibility(INVISIBLE);
    }

    /**
     * Writes the size divided by 1024 with integer division, followed by a fixed suffix. For
     * example, 5,242,880 becomes 5120 before the suffix. Fractions are dropped, so any size below
     * 1024 shows as 0.
     */
    public void setAppSize(long appSize)
    {
        try
        {

            mTvAppSize.setText((appSize / 1024)+XorDecoder.decodeString(new byte[]{}, 17));
        } catch (Exception e)
        {
            //应用大小解析异常，不影响后期流程
        }
    }

    public void setDesc(String desc)
    {
        mTvDesc.setText(desc);
    }

    public void setDownloadCount(String downloadCount)
    {
        mTvDownloadCount.setText(downloadCount);
    }

    public void setIcon(Bitmap bitmap)
    {
        mIvIcon.setImageBitmap(bitmap);
    }

    /**
     * A wrapper is installed only when a listener is given; with null, the icon keeps whatever
     * click listener it already had. The wrapper passes the clicked view and the Analysis from
     * BannerGifView straight through.
     */
    public void setIconClick(final OnADWidgetItemClickListener onViewClickListener){
        if(onViewClickListener!=null&&mIvIcon!=null) {
            mIvIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View view, Analysis analysis) {
                    onViewClickListener.onClick(view,analysis);
                }
            });
        }

    }

    /**
     * Hands both the raw data and the file to the icon view's decode method.
     */
    public void setIconGif(byte[] gifData, File iconFile)
    {
        mIvIcon.decode(gifData, iconFile);
    }

    /**
     * When false, this does the same as hideSixElement; when true, the row becomes VISIBLE again.
     */
    public void setLlScoreState(boolean show)
    {
        if (show)
        {
            mLlScore.setVisibility(VISIBLE);
        }else{
            mLlScore.setVisibility(INVISIBLE);
        }
    }

    public void setScore(float score)
    {
        mRatingBar.setRating(score);
    }

    public void setTitle(String title)
    {
        mTvTitle.setText(title);
    }

    /**
     * The alternative line is shown and the description is set to GONE, so the alternative line
     * moves up into the description's place under the title. Nothing in this class makes the
     * description visible again afterwards.
     */
    public void showRewardText(SpannableStringBuilder spannableStringBuilder) {
        mMiddleText.setText(spannableStringBuilder);
        mMiddleText.setVisibility(VISIBLE);
        mTvDesc.setVisibility(GONE);
    }
}
