package app.sdk.ad.listener;

import ad.base.agent.AdInfo;

/** A plug-in's rewarded video agent. */
public abstract class EventListenerBase extends BaseComponent {
    public abstract void onRelease(AdInfo info);
    public abstract void onAttach(AdInfo info);
    public abstract void onDetach(AdInfo info);
}
