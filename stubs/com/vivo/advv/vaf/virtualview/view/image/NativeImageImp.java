// Stand-in for the repackaged virtual-view (dynamic template) library: the native image view; GIF or still data is decoded to a bitmap.
package com.vivo.advv.vaf.virtualview.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

public class NativeImageImp extends ImageView {
    public NativeImageImp(Context context) {
        super(context);
    }

    public void decode2Src(byte[] data, File file) {
        Bitmap bitmap = null;
        if (data != null) bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        else if (file != null) bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) setImageBitmap(bitmap);
    }
}
