package com.vivo.mobilead.model;

/** A location the app hands in instead of letting the SDK read one. */
public class VLocation {
    private final double lng, lat;

    public VLocation(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    public double getLng() { return lng; }
    public double getLat() { return lat; }

    @Override
    public String toString() { return lng + "," + lat; }
}
