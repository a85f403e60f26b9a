package com.vivo.mobilead.unified.base.view.dialog.coordinate;

/** Where a dialog was touched, and the area and store parameter of the touched part. */
public class CoordinateInfo {
    private final int rawX;
    private final int rawY;
    private final int x;
    private final int y;
    private int area;
    private String storeParam;

    public CoordinateInfo(int rawX, int rawY, int x, int y) {
        this.rawX = rawX;
        this.rawY = rawY;
        this.x = x;
        this.y = y;
    }

    public CoordinateInfo(int rawX, int rawY, int x, int y, int area, String storeParam) {
        this(rawX, rawY, x, y);
        this.area = area;
        this.storeParam = storeParam;
    }

    public int getRawX() {
        return rawX;
    }

    public int getRawY() {
        return rawY;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getArea() {
        return area;
    }

    public String getStoreParam() {
        return storeParam;
    }
}
