package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/** Hands a dialog's show to a listener held weakly, so that the dialog does not keep its owner alive. */
public class WeakOnShowListener<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {
    private final WeakReference<T> ref;

    public WeakOnShowListener(T listener) { ref = new WeakReference<>(listener); }

    @Override
    public void onShow(DialogInterface dialog) {
        T listener = ref.get();
        if (listener != null) listener.onShow(dialog);
    }
}
