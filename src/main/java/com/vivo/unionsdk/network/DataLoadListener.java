package com.vivo.unionsdk.network;

public interface DataLoadListener {
    void onDataLoadFailed(LoadError error);

    void onDataLoadSucceeded(DataResponse response);
}
