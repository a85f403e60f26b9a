package com.vivo.mobilead.util.download.image.model;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/** An ImageLoadLoadListener that ignores each outcome; users override the ones they need. */
public class SimpleImageLoadLoadListener implements ImageLoadLoadListener {
    @Override public void onSuccess(String url, Bitmap bitmap) { }
    @Override public void onSuccess(String url, byte[] gifData, File gifFile) { }
    @Override public void onFail(VivoAdError error) { }
}
