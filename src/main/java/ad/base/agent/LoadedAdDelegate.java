package ad.base.agent;

import app.account.callback.AdDelegate;

/**
 * NativeAdHelper's ad gate, read from the ad layer: a position is ready once an ad the layer registered for it has
 * loaded. It has no policy of its own, so it holds back no ad and hides none.
 */
public class LoadedAdDelegate implements AdDelegate {
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isAllowed(String mode) {
        return false;
    }

    @Override
    public boolean isAdEnabled(String adKey) {
        return false;
    }

    @Override
    public boolean checkAllowed(String id) {
        for (AdInfo info : AdManager2.getManager().adInfos.values()) {
            if (info.getPosId().equals(id) && info.getState() == AdInfo.STATE_LOADED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAdAllowed(boolean allowed, String id, String priority) {
        return allowed;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void reportAction(int action, String adKey) {
    }
}
