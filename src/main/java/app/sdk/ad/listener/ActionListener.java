package app.sdk.ad.listener;

import ad.base.agent.AdInfo;
import ad.base.agent.ViewHost;

/** A plug-in's banner agent. */
public abstract class ActionListener extends BaseComponent {
    public abstract void onEnd(AdInfo info);
    public abstract void onBegin(AdInfo info);
    public abstract void onProgress(AdInfo info, ViewHost host);
}
