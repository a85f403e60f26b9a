package com.vivo.mobilead.id.third;

/** Told the OAID that a phone maker's id service gave, or why none came. */
public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
