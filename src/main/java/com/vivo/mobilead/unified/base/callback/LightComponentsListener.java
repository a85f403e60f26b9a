package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

public interface LightComponentsListener {
    void commonClick(int clickArea, Analysis analysis);

    void onClose();

    void onLoadFinish();

    void onProgressChanged(int progress);
}
