package app.sdk.ad.listener;

import ad.base.agent.AdInfo;

/** A plug-in's native (message) ad agent. */
public abstract class StateListener extends BaseComponent {
    public abstract void onInit(AdInfo info);
    public abstract void onReady(AdInfo info);
    public abstract void onIdle(AdInfo info);
    public abstract void onBusy(AdInfo info);
    public abstract void onError(AdInfo info);
}
