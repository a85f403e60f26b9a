package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.Toast;

/** The short notice the reward video shows over itself (e.g. how long until the reward). */
public class CustomToast {
    private final Context context;
    private Toast toast;

    public CustomToast(Context context) {
        this.context = context;
    }

    public void showToast(String text) {
        cancel();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
