package app.sdk.ad.listener;

import ad.base.agent.AdInfo;

/** A plug-in's interstitial agent. */
public abstract class LifecycleListener extends BaseComponent {
    public abstract void onCreated(AdInfo info);
    public abstract void onStarted(AdInfo info);
    public abstract void onResumed(AdInfo info);
    public abstract void onPaused(AdInfo info);
    public abstract void onStopped(AdInfo info);
    public abstract void onDestroyed(AdInfo info);
}
