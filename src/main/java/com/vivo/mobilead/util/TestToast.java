package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.mobilead.manager.VivoAdHelper;

/** In test mode the strategy names the network that served an ad; this shows that name. */
public class TestToast {
    public static void show(final String text) {
        if (TextUtils.isEmpty(text) || VivoAdHelper.from().getContext() == null) return;
        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() { Toast.makeText(VivoAdHelper.from().getContext(), text, Toast.LENGTH_SHORT).show(); }
        });
    }
}
