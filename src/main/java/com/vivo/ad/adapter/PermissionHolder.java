/*
 * Builds a two-line permission row in code, with a title over a smaller description, and fills it
 * from the held Permission; initView must run before bindData, because bindData writes into the
 * text views that initView creates.
 */
package com.vivo.ad.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.Permission;
import com.vivo.mobilead.util.DensityUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PermissionHolder extends BaseHolder<Permission> {

    private TextView mTvTitle;
    private TextView mTvDes;
    private LinearLayout mItemView;

    public PermissionHolder(Context context) {
        super(context);
    }

    @Override
    public void bindData() {
        Permission mData = getData();
        // With no data bound, the row keeps whatever text it already had.
        if (null != mData) {
            mTvTitle.setText(mData.getTitle());
            // The description gets a decoded suffix appended after the model's own text.
            mTvDes.setText(mData.getDescribe() + StringDecoder.decodeString(new byte[]{}, 87));
        }
    }

    @Override
    public View initView() {
        // Without a context, no row is built and null is returned instead of a view.
        if (mContext == null) {
            return null;
        }
        mTvTitle = new TextView(mContext);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        mTvTitle.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 106)));

        mTvDes = new TextView(mContext);
        mTvDes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        mTvDes.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 160)));

        mItemView = new LinearLayout(mContext);
        mItemView.setOrientation(LinearLayout.VERTICAL);
        mItemView.addView(mTvTitle);
        mItemView.addView(mTvDes);

        // Only left (20dp) and top (10dp) padding are applied; right and bottom stay zero.
        int paddingLeft = DensityUtils.dp2px(mContext, 20f);
        int paddingTop = DensityUtils.dp2px(mContext, 10f);
        int paddingRight = 0;
        int paddingBottom = 0;
        DensityUtils.dp2px(mContext, 38.33f);
        DensityUtils.dp2px(mContext, 23f);
        mItemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return mItemView;
    }
}
