package com.vivo.unionsdk.network;

import java.io.InputStream;

/** A listener that takes the raw response stream (downloads) instead of a parsed response. */
public abstract class StreamLoadListener implements DataLoadListener {
    public abstract void onStreamLoaded(InputStream input);

    @Override
    public void onDataLoadSucceeded(DataResponse response) {
    }
}
