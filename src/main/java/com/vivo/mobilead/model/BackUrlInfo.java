package com.vivo.mobilead.model;

import java.io.Serializable;

/** The way back to the app that the app hands in with an ad request; carried with a click's analysis. */
public class BackUrlInfo implements Serializable {
}
