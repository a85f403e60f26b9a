package app.account.callback;

/** Ad gate in NativeAdHelper.delegate: whether an ad position is ready (AdFacade.isAdAllowed); AppInitializer fills it with ad.base.agent.LoadedAdDelegate. */
public interface AdDelegate {
    boolean isEnabled();
    boolean isReady();
    boolean isAllowed(String mode);
    boolean isAdEnabled(String adKey);
    boolean checkAllowed(String id);
    boolean isAdAllowed(boolean allowed, String id, String priority);
    void prepare();
    void reportAction(int action, String adKey);
}
