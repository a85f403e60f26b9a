/*
 * Shows a horizontal row of three small clickable labels for privacy, permission and a short
 * description of an ad. Each click stores which dialog tab to open (0, 1 or 2), reports the click
 * with the ad data and source suffix, then builds a PrivacyPermissionDialog and shows it at that
 * tab. setAdItemData must run before a click can open the dialog; without ad data the click is
 * still reported, but nothing opens. The other public methods restyle all three labels, and
 * updatePrivacy also underlines them and inserts divider views between them.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 隐私权限简化版权限、隐私、简化描述
 */
public class PrivacyAndPermission extends LinearLayout {
    /**
     * A new dialog is built on each click, so this holds only the most recent one.
     */
    private PrivacyPermissionDialog mDialog;    //弹出窗
    private ADItemData mAdItemData;             //广告信息
    private TextView mTvPrivacy;
    private TextView mTvPermission;
    private TextView mTvDescription;
    /**
     * Tab index passed to PrivacyPermissionDialog.show: 0 for privacy, 1 for permission and 2 for
     * description, each set by the matching click.
     */
    private int mShowPermissionDefault;         //指定弹出选项
    /**
     * Starts as an empty string, so reports receive a non-null value until setAdItemData replaces
     * it.
     */
    private String mSourceAppend;               //追加到广告上报的来源
    /**
     * Kept here so that every newly built dialog is given the same callback.
     */
    private PrivacyPermissionDialog.OnDialogListener mListener;         //弹窗回调

    public PrivacyAndPermission(@NonNull Context context) {
        // Only this constructor is public, so the view is built in code; LayoutInflater needs a
        // public (Context, AttributeSet) constructor to inflate a view from XML.
        this(context,null);
    }

    private PrivacyAndPermission(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    private PrivacyAndPermission(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSourceAppend = "";
        initView();
    }

    private void initView() {
         setOrientation(LinearLayout.HORIZONTAL);
         mTvPrivacy = new TextView(getContext()); //隐私
         mTvPermission = new TextView(getContext());   //权限
         mTvDescription = new TextView(getContext());     //描述

         mTvPrivacy.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 159)));
         mTvPrivacy.setText(StringDecoder.decodeString(new byte[]{}, 81));
         // All three labels start at 11 dip, and updatePrivacy can later replace that size.
         mTvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

         mTvPermission.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 217)));
         mTvPermission.setText(XorDecoder.decodeString(new byte[]{}, 188));
         mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

         mTvDescription.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 10)));
         mTvDescription.setText(StringDecoder.decodeString(new byte[]{}, 230));
         mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);


        // The privacy label gets 7 dp on both sides and the permission label 7 dp on the right;
        // the description label uses default parameters.
        LayoutParams layoutLeft = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutLeft.gravity = Gravity.CENTER_VERTICAL;
        layoutLeft.leftMargin = DensityUtils.dp2px(getContext(), 7);
        layoutLeft.rightMargin = DensityUtils.dp2px(getContext(), 7);

        LayoutParams mlayoutRight = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        mlayoutRight.gravity = Gravity.CENTER_VERTICAL;
        mlayoutRight.rightMargin = DensityUtils.dp2px(getContext(), 7);
        //隐私 / 权限 / 简化描述
        addView(mTvPrivacy, layoutLeft);
        addView(mTvPermission, mlayoutRight);
        // updatePrivacy's insert indices rely on the child order privacy, permission, description.
        addView(mTvDescription);

        //点击「隐私」
        mTvPrivacy.setOnClickListener( new OnClickListener(){

            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 0;
                // The click is reported even when mAdItemData is still null, before
                // showPrivacyDialog returns early.
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend); //上报点击
                showPrivacyDialog();
            }
        });

        //点击「权限」
        mTvPermission.setOnClickListener( new OnClickListener(){

            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 1;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend); //上报点击
                showPrivacyDialog();
            }
        });

        //点击「简化描述」
        mTvDescription.setOnClickListener( new OnClickListener(){

            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 2;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend); //上报点击
                showPrivacyDialog();
            }
        });
    }

    //显示弹窗
    private void showPrivacyDialog(){
        // Nothing opens until setAdItemData has supplied ad data.
        if(mAdItemData ==null)
            return;
        // The current listener and source are passed into a fresh dialog, so later
        // setDialogListener calls affect only dialogs built afterwards.
        mDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if(mDialog!=null && mListener!=null)
            mDialog.setDialogListener(mListener);
        // Opens the dialog at the tab chosen by the click that led here.
        if(mDialog!=null && !mDialog.isShowing())
            mDialog.show(mShowPermissionDefault);
    }

    /**
     * [初始赋值] 设置广告信息对象 以及 上报source
     */
    public void setAdItemData(ADItemData adItemData, String sourceAppend){
        mAdItemData = adItemData;
        // Both values may change between clicks, and the next click uses whatever is current.
        mSourceAppend = sourceAppend;
    }

    /**
     * 设置弹窗回调
     */
    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener listener){
        mListener = listener;
    }

    /**
     *  设置文字阴影
     */
    public void setShadowLayer(float radius, float dx, float dy, int color){
        // The null checks matter only before initView; after construction, all three labels exist.
        if(mTvPrivacy !=null)
            mTvPrivacy.setShadowLayer(radius,dx,dy,color);
        if(mTvPermission !=null)
            mTvPermission.setShadowLayer(radius,dx,dy,color);
        if(mTvDescription !=null)
            mTvDescription.setShadowLayer(radius,dx,dy,color);
    }

    /**
     * Applies one color to all three labels and leaves their size and underline unchanged.
     */
    public void setTextColor(int color) {
        if (mTvPrivacy != null) {
            mTvPrivacy.setTextColor(color);
        }

        if (mTvPermission != null) {
            mTvPermission.setTextColor(color);
        }

        if (mTvDescription != null) {
            mTvDescription.setTextColor(color);
        }
    }

    /**
     *  设置着色,下划线等格式
     */
    public void updatePrivacy(int textColor, int textSize){
        // The size is in dip, as in initView. The new wrap-content parameters drop the 7 dp
        // margins because the dividers now provide the spacing.
        if(mTvPrivacy != null){
            mTvPrivacy.setTextColor(textColor);
            mTvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            TextPaint tp = mTvPrivacy.getPaint();
            tp.setColor(textColor);
            tp.setAntiAlias(true);
            tp.setUnderlineText(true);
            tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            LayoutParams layoutLeft = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            layoutLeft.gravity = Gravity.CENTER_VERTICAL;
            layoutLeft.leftMargin = 0;
            layoutLeft.rightMargin = 0;
            mTvPrivacy.setLayoutParams(layoutLeft);
        }


        //添加分割线
        Context ctx = this.getContext();
        // Each divider is a 1x8 dp colored View with 4 dp on each side, centred vertically.
        View lineFrist = new View(ctx);
        LinearLayout.LayoutParams line1 = new LinearLayout.LayoutParams(DensityUtils.dip2px(ctx,1), DensityUtils.dip2px(ctx,8));
        line1.leftMargin = DensityUtils.dip2px(ctx,4);
        line1.rightMargin = DensityUtils.dip2px(ctx,4);
        line1.gravity = Gravity.CENTER_VERTICAL;
        lineFrist.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 182)));
        // Index 1 places the first divider between privacy and permission, so the children become
        // privacy, divider, permission, description.
        this.addView(lineFrist,1,line1);

        if(mTvPermission != null){
            mTvPermission.setTextColor(textColor);
            mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            TextPaint tp = mTvPermission.getPaint();
            tp.setColor(textColor);
            tp.setAntiAlias(true);
            tp.setUnderlineText(true);
            tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            LayoutParams layoutLeft = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            layoutLeft.gravity = Gravity.CENTER_VERTICAL;
            layoutLeft.leftMargin = 0;
            layoutLeft.rightMargin = 0;
            mTvPermission.setLayoutParams(layoutLeft);
        }
        View linSecond = new View(ctx);
        LinearLayout.LayoutParams line2 = new LinearLayout.LayoutParams(DensityUtils.dip2px(ctx,1), DensityUtils.dip2px(ctx,8));
        line2.leftMargin = DensityUtils.dip2px(ctx,4);
        line2.rightMargin = DensityUtils.dip2px(ctx,4);
        line2.gravity = Gravity.CENTER_VERTICAL;
        linSecond.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 219)));

        // Index 3 is counted after the first insert, which puts the second divider between
        // permission and description. Another call would insert two more dividers at the same
        // indices, so the method expects the original three-child row.
        this.addView(linSecond,3,line2);

        if(mTvDescription != null){
            mTvDescription.setTextColor(textColor);
            mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            TextPaint tp = mTvDescription.getPaint();
            tp.setColor(textColor);
            tp.setAntiAlias(true);
            tp.setUnderlineText(true);
            tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            LayoutParams layoutLeft = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            layoutLeft.gravity = Gravity.CENTER_VERTICAL;
            layoutLeft.leftMargin = 0;
            layoutLeft.rightMargin = 0;
            mTvDescription.setLayoutParams(layoutLeft);
        }

    }

}
