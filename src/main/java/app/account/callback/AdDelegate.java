package app.account.callback;

/** Ad gate that a plug-in may hand in through NativeAdHelper.delegate (none in this tree). */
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
