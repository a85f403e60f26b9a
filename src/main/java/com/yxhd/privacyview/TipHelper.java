package com.yxhd.privacyview;

import android.content.Context;
import android.widget.Toast;

/** Shows a short tip to the player. */
public class TipHelper {
    private final Context context;

    public TipHelper(Context context) {
        this.context = context;
    }

    public void showTip(String title, String message) {
        if (context != null) {
            Toast.makeText(context, title + " " + message, Toast.LENGTH_SHORT).show();
        }
    }
}
