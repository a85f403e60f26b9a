package com.vivo.mobilead.unified.exitFloat;

import com.vivo.ad.model.ADItemData;

/** One cell of the exit float grid and whether its material loaded. */
public class ExitFloatItemInfo {
    private final ADItemData adItemData;
    private int position;
    private volatile boolean materialSuccess;

    public ExitFloatItemInfo(ADItemData adItemData) {
        this.adItemData = adItemData;
    }

    public ADItemData getAdItemData() {
        return adItemData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isMaterialSuccess() {
        return materialSuccess;
    }

    public void setMaterialSuccess(boolean materialSuccess) {
        this.materialSuccess = materialSuccess;
    }
}
