package app.metrics;

/** The kind of ad an SdkCore ad event is about. */
public enum AdType {
    DEFAULT
}
