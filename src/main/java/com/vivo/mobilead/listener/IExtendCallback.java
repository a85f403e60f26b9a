package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.ResponseBean;

/** Told what one ad network answered, so that the filter task can choose among them. */
public interface IExtendCallback {
    void onAdLoad(ResponseBean responseBean);
}
