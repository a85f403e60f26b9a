package app.metrics;

/** An ad event SdkCore hands to its listeners. */
public enum AdEvent {
    AD_SHOW
}
