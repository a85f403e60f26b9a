package com.vivo.mobilead.util.appstore;

/** Told when an ad view leaves the window. */
public interface DetachedListener {
    void onDetach();
}
