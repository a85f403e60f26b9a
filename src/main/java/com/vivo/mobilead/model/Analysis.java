/*
 * Collects the details of one ad interaction in a single mutable object: touch coordinates,
 * gesture angle and speed, the ad's on-screen bounds, the trigger action, scene and store
 * parameters. Every setter writes its field and returns the same instance, so callers build a
 * record by chaining calls, and defaultInit does exactly that for the touch fields. Fields never
 * set keep their defaults, such as -1 or -999, so a reader can tell a missing value from a real
 * zero. No setter validates its input, and the last write to a field wins.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.mobilead.nnative.NativeManager;

public class Analysis {
    public int rawX = 0;
    public int rawY = 0;
    public int x = 0;
    public int y = 0;
    /**
     * Angle and speed start at -1 rather than 0, so a gesture that was never measured is not read
     * as zero degrees at zero speed.
     */
    public double angle = -1;
    public double speed = -1;

    /**
     * The four ad-bound corners start at -999 rather than 0, so a reader can tell an unset corner
     * from one that really sits at coordinate 0.
     */
    public int adLeftTopX = -999;
    public int adLeftTopY = -999;
    public int adRightBottomX = -999;
    public int adRightBottomY = -999;

    // 是否自动下载
    public boolean isAutoDownload;
    /**
     * Scene and dfrom likewise default to -1 when never set, while the other int fields default to
     * 0.
     */
    public int scene = -1;
    public int dfrom = -1;
    public int position;
    public int direction;
    public int interfaceVersion;

    public int area;
    public String storeParam;

    public String adType;
    public double distance;
    public Constants.TriggerAction triggerAction;
    public String dynamicClickArea;
    public int dynamicMaterialType;
    public boolean isBtnClick;
    public int renderType;
    public int pageSrc;
    public int btnClickArea;
    public boolean withBtn;
    public int clickResponse;

    public String sourceAppend;

    public BackUrlInfo backUrlInfo;

    public Analysis() {
    }


    /**
     * Builds a record with only rawX/rawY, x/y, the button-click flag and the trigger action set.
     * For example, defaultInit(540, 1200, 40, 80, true, action) gives rawX 540 and x 40, while
     * angle and speed stay -1 and all four corners stay -999.
     */
    public static Analysis defaultInit(int rawX, int rawY, int x, int y, boolean isBtnClick,
                                       Constants.TriggerAction triggerAction) {
        return new Analysis().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setBtnClick(isBtnClick).setTriggerAction(triggerAction);
    }

    public Analysis setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public Analysis setPageSrc(int pageSrc) {
        this.pageSrc = pageSrc;
        return this;
    }

    public Analysis setStoreParam(String storeParam) {
        this.storeParam = storeParam;
        return this;
    }

    public Analysis setArea(int mArea) {
        this.area = mArea;
        return this;
    }

    public Analysis setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public Analysis setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public Analysis setX(int x) {
        this.x = x;
        return this;
    }

    public Analysis setY(int y) {
        this.y = y;
        return this;
    }

    public Analysis setAngle(double angle) {
        this.angle = angle;
        return this;
    }

    public Analysis setSpeed(double speed) {
        this.speed = speed;
        return this;
    }


    public Analysis setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public Analysis setDfrom(int dfrom) {
        this.dfrom = dfrom;
        return this;
    }

    public Analysis setPosition(int position) {
        this.position = position;
        return this;
    }

    public Analysis setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public Analysis setAutoDownload(boolean autoDownload) {
        isAutoDownload = autoDownload;
        return this;
    }


    public Analysis setInterfaceVersion(int interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
        return this;
    }

    public Analysis setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    public Analysis setDistance(double distance) {
        this.distance = distance;
        return this;
    }


    public Analysis setAdLeftTopX(int adLeftTopX) {
        this.adLeftTopX = adLeftTopX;
        return this;
    }


    public Analysis setAdLeftTopY(int adLeftTopY) {
        this.adLeftTopY = adLeftTopY;
        return this;
    }


    public Analysis setAdRightBottomX(int adRightBottomX) {
        this.adRightBottomX = adRightBottomX;
        return this;
    }


    public Analysis setAdRightBottomY(int adRightBottomY) {
        this.adRightBottomY = adRightBottomY;
        return this;
    }


    public Analysis setTriggerAction(Constants.TriggerAction triggerAction) {
        this.triggerAction = triggerAction;
        return this;
    }

    public Analysis setDynamicClickArea(String dynamicClickArea) {
        this.dynamicClickArea = dynamicClickArea;
        return this;
    }

    public Analysis setDynamicMaterialType(int dynamicMaterialType) {
        this.dynamicMaterialType = dynamicMaterialType;
        return this;
    }

    public Analysis setBtnClick(boolean btnClick) {
        isBtnClick = btnClick;
        return this;
    }

    /**
     * Fills area and storeParam from the view through NativeManager. Any Throwable is swallowed,
     * so this call never fails. If getArea throws, both fields keep their earlier values. If only
     * handlerJump throws, area is already updated but storeParam is not.
     */
    public Analysis setNative(View view) {
        try {
            this.area = NativeManager.from().getArea(view);
            this.storeParam = NativeManager.from().handlerJump(view);
        } catch (Throwable t) {
        }
        return this;
    }

    public Analysis setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public Analysis setWithBtn(boolean withBtn) {
        this.withBtn = withBtn;
        return this;
    }

    public Analysis setClickResponse(int clickResponse) {
        this.clickResponse = clickResponse;
        return this;
    }

    public Analysis setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    /**
     * The parameter name differs from the field: this writes btnClickArea, not area.
     */
    public Analysis setBtnClickArea(int btnArea) {
        this.btnClickArea = btnArea;
        return this;
    }
}
