package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 8: a click on it is reported with that area. */
public interface S8View {
}
