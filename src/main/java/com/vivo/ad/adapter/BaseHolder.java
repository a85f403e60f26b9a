package com.vivo.ad.adapter;

import android.content.Context;
import android.view.View;

// A list row: builds its view once, then shows the data it is given.
public abstract class BaseHolder<T> {
    protected final Context mContext;
    private final View mRootView;
    private T mData;

    public BaseHolder(Context context) {
        mContext = context;
        mRootView = initView();
        if (mRootView != null) {
            mRootView.setTag(this);
        }
    }

    public abstract View initView();

    public abstract void bindData();

    public View getRootView() {
        return mRootView;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        bindData();
    }
}
