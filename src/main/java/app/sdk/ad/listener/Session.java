package app.sdk.ad.listener;

import ad.base.agent.AdInfo;
import ad.base.agent.ViewHost;

/** A plug-in's splash agent. */
public abstract class Session extends BaseComponent {
    public Dispatcher dispatcher;

    public abstract void attach(AdInfo info);
    public abstract void bind(AdInfo info, ViewHost host);
    public abstract void start();
    public abstract void report(String category, String slot, String itemName, String responseInfo);
}
