package com.vivo.ad.video.video;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import java.io.File;

// The full-screen card shown when a video ad ends.
public interface IFullEndView {
    View getView();

    void setAdTag(String adLogo, String adText, String tag);

    void setAppElement(ADItemData data, boolean single, String sourceAppend);

    void setAppSize(long appSize);

    void setBg(Bitmap bitmap);

    void setBgClick(OnADWidgetItemClickListener listener);

    void setBtnClick(OnADWidgetItemClickListener listener);

    void setBtnText(ADItemData data);

    void setCloseClick(View.OnClickListener listener);

    void setDesc(String desc);

    void setDownloadCount(String downloadCount);

    void setIcon(Bitmap bitmap);

    void setIconGif(byte[] gifData, File iconFile);

    void setScore(float score);

    void setScoreState(boolean show);

    void setTitle(String title);

    void setVideoEndViewECommerce(ADItemData data, String text);
}
