package app.sdk.ad.listener;

import ad.base.agent.AdSource;

/** A plug-in's SDK start agent: enabled once its SDK has started. */
public abstract class Dispatcher extends BaseComponent {
    public boolean enabled;

    public interface Callback2 {
    }

    public abstract void dispatch(AdSource source, Callback2 callback);
}
