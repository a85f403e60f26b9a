package app.account.callback;

/** A plug-in's ad usage source that NativeAdHelper.current may hold (none in this tree); told of configuration changes. */
public interface AdUsageSource {
    void onConfigChanged();
}
