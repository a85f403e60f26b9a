/*
 * Lays out a landscape end screen for a video ad: a center-cropped background image filling the
 * view, a fixed 313dp column on the right, and a close text button in the top-right corner. The
 * column holds the app details view, with an ending element pinned at its bottom. Most
 * IFullEndView setters forward straight to the inner VideoEndView, so the column shows whatever
 * the caller passes in. Touches on the whole view are recorded on release and used to build an
 * Analysis for the background click listener. setAdTag adds a feedback logo at the top left.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView2;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class LandscapeFullEndView extends RelativeLayout implements IFullEndView, S3View
{

	private static final int CLOSE_TEXT_SIZE = 18;//关闭按钮文字字号
	private static final int CLOSE_RADIUS = 18;//关闭按钮背景圆角
	private static final String CLOSE_BG_COLOR = null;
	private static final int CLOSE_PADDING_HORIZONAL = 16;//关闭按钮水平padding
	private static final int CLOSE_PADDING_VERTICAL = 7;//关闭按钮垂直padding
	private static final int CLOSE_MARGIN = 15;//关闭按钮边距
	private static final int VIDEO_VIEW_WIDTH = 313;
	private static final int PADDING = 34;
	private static final int TITLE_TEXT_SIZE=20;
	private static final int DESC_TEXT_SIZE=14;
	private static final int DOWNLOAD_TEXT_SIZE=13;
	private static final int STAR_WIDTH=13;
	private static final int STAR_HEIGHT=14;
	private static final int TITLE_TOP=12;
	private static final int DESC_TOP=4;
	private static final int SCORE_TOP=27;
	private static final int INSTALL_TOP=15;
	private static final int INSTALL_WIDTH=167;
	private static final int INSTALL_HEIGHT=33;
	private static final String TITLE_TEXT_COLOR = null;
	private static final String DESC_TEXT_COLOR = null;
	private static final String DOWNLOAD_TEXT_COLOR = null;
	private ImageView mIvBg;
	private TextView mCloseView;
	private RelativeLayout mRlVideoEndView;
	private EndingElementView2 endingElementView;
	private UnifiedFeedBackView feedBackView;

	private VideoEndView mVideoEndView;
	/**
	 * Position of the last ACTION_UP: x and y are relative to this view, rawX and rawY to the
	 * screen. They start at 0, so a click delivered without an earlier ACTION_UP reaches the
	 * listener with zeros.
	 */
	private int x, y, rawX, rawY;
	private String decodedTextOne = XorDecoder.decodeString(new byte[]{}, 188);
	private String decodedTextTwo = StringDecoder.decodeString(new byte[]{}, 53);
	private String decodedTextThree = StringDecoder.decodeString(new byte[]{}, 109);

	public LandscapeFullEndView(Context context)
	{
		this(context, null);
	}

	public LandscapeFullEndView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public LandscapeFullEndView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context);
	}


	/**
	 * Builds the children, then adds them to this view in the order background, right column,
	 * close button. A RelativeLayout draws later children on top, so the close button stays above
	 * the column and the image stays behind both.
	 */
	private void initView(Context context)
	{
		mIvBg = new ImageView(context);
		LayoutParams bgParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mIvBg.setLayoutParams(bgParams);
		mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

		mRlVideoEndView=new RelativeLayout(context);
		mVideoEndView = new VideoEndView(context);
		mVideoEndView.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 29)));

		// Text sizes are passed unconverted, while each top spacing and the install button size
		// are converted with dip2px before being handed to VideoEndView.
		mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
		mVideoEndView.setTitleTextColor(StringDecoder.decodeString(new byte[]{}, 96));
		mVideoEndView.setTitleTop(DensityUtils.dip2px(context, TITLE_TOP));

		mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
		mVideoEndView.setDescTextColor(XorDecoder.decodeString(new byte[]{}, 118));
		mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));

		mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
		mVideoEndView.setDownloadTextColor(XorDecoder.decodeString(new byte[]{}, 244));
		mVideoEndView.setAppSizeTextColor(XorDecoder.decodeString(new byte[]{}, 192));


		// When the asset is missing, setDownloadIcon is not called. Otherwise the bounds are set
		// here from the drawable's minimum width and intrinsic height, passed through dip2px,
		// before VideoEndView receives it.
		Drawable drawable = AssetsTool.getDrawable(context,StringDecoder.decodeString(new byte[]{}, 70));
		if (drawable != null)
		{
			drawable.setBounds(0, 0, DensityUtils.dip2px(context, drawable.getMinimumWidth()), DensityUtils.dip2px(context, drawable.getIntrinsicHeight()));
			mVideoEndView.setDownloadIcon(drawable);

		}
		mVideoEndView.setStarSize(STAR_WIDTH,STAR_HEIGHT);
		mVideoEndView.setScoreTop(DensityUtils.dip2px(context,SCORE_TOP));

		mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));
		mVideoEndView.setInstallSize(DensityUtils.dip2px(context,INSTALL_WIDTH),DensityUtils.dip2px(context,INSTALL_HEIGHT));
		// 34dp of side padding inside the 313dp column leaves the details 245dp of width in dp
		// terms.
		mVideoEndView.setPadding(DensityUtils.dip2px(context,PADDING),0,DensityUtils.dip2px(context,PADDING),0);

		// The inner view has the same 313dp width as the column and fills its full height.
		LayoutParams videoEndViewParams=new LayoutParams(DensityUtils.dip2px(context, VIDEO_VIEW_WIDTH),
				ViewGroup.LayoutParams.MATCH_PARENT);
		mRlVideoEndView.addView(mVideoEndView,videoEndViewParams);



		mCloseView = new TextView(getContext());
		mCloseView.setBackground(DynamicUtil.getDynamicDrawable(context, CLOSE_RADIUS, StringDecoder.decodeString(new byte[]{}, 224)));
		mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLOSE_TEXT_SIZE);
		mCloseView.setPadding(DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL),
				DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL),
				DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL),
				DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL));
		mCloseView.setTextColor(Color.WHITE);
		mCloseView.setText(XorDecoder.decodeString(new byte[]{}, 71));
		LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Pinned to the top-right corner with 15dp margins on both sides. It is a TextView used as
		// a button: white text on a background with an 18dp corner radius from DynamicUtil.
		closeParams.addRule(ALIGN_PARENT_RIGHT);
		closeParams.addRule(ALIGN_PARENT_TOP);
		closeParams.rightMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
		closeParams.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
		mCloseView.setLayoutParams(closeParams);

		endingElementView = new EndingElementView2(context);
		LayoutParams endingElementViewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Sits 37.33dp in from each side and 23dp above the column's bottom, centered
		// horizontally. This places the ending element under the details view at the foot of the
		// column.
		endingElementViewLayoutParams.leftMargin = endingElementViewLayoutParams.rightMargin = DensityUtils.dip2px(context, 37.33f);
		endingElementViewLayoutParams.bottomMargin = DensityUtils.dip2px(context, 23);
		endingElementViewLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
		endingElementViewLayoutParams.addRule(CENTER_HORIZONTAL);
		mRlVideoEndView.addView(endingElementView, endingElementViewLayoutParams);

		addView(mIvBg);

		// This params object is separate from the inner one and pins the column to the right edge
		// of the full view, leaving the background visible on the left.
		LayoutParams layoutParams=new LayoutParams(DensityUtils.dip2px(context,VIDEO_VIEW_WIDTH),ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		addView(mRlVideoEndView,layoutParams);
		addView(mCloseView);

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP){
			x = (int) event.getX();
			y = (int) event.getY();
			rawX = (int) event.getRawX();
			rawY = (int) event.getRawY();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public View getView()
	{
		return this;
	}

	@Override
	public void setAdTag(String adTagText0, String adTagText1, String adTagText2) {
		showFeedbackLogo(adTagText0,adTagText1,adTagText2);
	}
	@Override
	public void setAppElement(ADItemData data, boolean setData, String deepLinkUrl) {
		if(null != endingElementView) endingElementView.setDataBg(data, setData, deepLinkUrl);
	}
	@Override
	public void setAppSize(long appSize)
	{
		mVideoEndView.setAppSize(appSize);
	}

	@Override
	public void setBg(Bitmap bitmap)
	{
		mIvBg.setImageBitmap(bitmap);
	}



	@Override
	public void setBgClick(final OnADWidgetItemClickListener onViewClickListener) {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Analysis analysis = new Analysis();
				try {
					analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
							.setArea(NativeManager.from().getArea(v))
							.setStoreParam(NativeManager.from().handlerJump(v));
				}catch (Throwable throwable){
					//Ignore。
				}
				if (null != onViewClickListener) onViewClickListener.onClick(v, analysis);
			}
		});
		if (null != mVideoEndView) mVideoEndView.setIconClick(onViewClickListener);
	}

	@Override
	public void setBtnClick(OnADWidgetItemClickListener onViewClickListener)
	{
		mVideoEndView.setBtnClick(onViewClickListener);
	}

	@Override
	public void setBtnText(ADItemData model)
	{
		mVideoEndView.setBtnText(model);
	}

	@Override
	public void setCloseClick(OnClickListener onClickListener)
	{
		mCloseView.setOnClickListener(onClickListener);
	}

	@Override
	public void setDesc(String desc)
	{
		mVideoEndView.setDesc(desc);
	}

	@Override
	public void setDownloadCount(String downloadCount)
	{
		mVideoEndView.setDownloadCount(downloadCount);
	}

	@Override
	public void setIcon(Bitmap bitmap)
	{
		mVideoEndView.setIcon(bitmap);
	}

	@Override
	public void setIconGif(byte[] gifData, File iconFile)
	{
		mVideoEndView.setIconGif(gifData, iconFile);
	}

	@Override
	public void setScore(float score)
	{
		mVideoEndView.setScore(score);
	}

	@Override
	public void setScoreState(boolean isShow)
	{
		mVideoEndView.setLlScoreState(isShow);
	}

	@Override
	public void setTitle(String title)
	{
		mVideoEndView.setTitle(title);
	}

	@Override
	public void setVideoEndViewECommerce(ADItemData adItemData, String eCommerceInfo) {
		mVideoEndView.setVideoEndViewECommerce(adItemData,eCommerceInfo,false);
	}

	/**
	 * Creates a feedback view from the three tag texts and adds it at the top left with 20dp
	 * margins. It is added after the initial children, so it draws above the background, the
	 * column and the close button.
	 */
	public void showFeedbackLogo(String text0, String text1, String text2){
		feedBackView = new UnifiedFeedBackView.BuilderNewFeedBack(getContext(),text0,text1,text2)
				.getSimpleView();
		LayoutParams feedbackLogoParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		feedbackLogoParams.addRule(ALIGN_PARENT_LEFT);
		feedbackLogoParams.leftMargin = feedbackLogoParams.topMargin = DensityUtils.dip2px(getContext(), 20);
		addView(feedBackView,feedbackLogoParams);
	}
}
