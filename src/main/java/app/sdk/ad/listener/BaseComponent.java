package app.sdk.ad.listener;

/** Base of a platform plug-in's per-format agents (AdPlatformBase's fields). */
public abstract class BaseComponent {
    public abstract void dispatchEvent(int eventType);
}
