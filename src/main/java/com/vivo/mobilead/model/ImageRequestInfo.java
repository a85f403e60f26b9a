package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/** The outcome of an image load: a bitmap, a GIF's file or bytes, or the error. */
public class ImageRequestInfo {
    public Bitmap bitmap;
    public File gifFile;
    public byte[] gifData;
    public VivoAdError adError;
}
