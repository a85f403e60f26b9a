package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 5: a click on it is reported with that area. */
public interface S5View {
}
