package com.vivo.mobilead.net;

/** Told the outcome of a Request. */
public interface DataLoadListener<T> {
    void onDataLoadSucceeded(T data);

    void onDataLoadFailed(DataLoadError error);
}
