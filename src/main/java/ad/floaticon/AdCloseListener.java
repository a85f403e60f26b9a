/*
 * When the ad slot closes, this drops the ad's cached view and overlay entries from the manager by
 * ad id, then releases the shared video view. Any exception is swallowed, so closing never throws
 * to the caller.
 */
package ad.floaticon;

import ad.base.agent.AdInfo;

public class AdCloseListener implements AdInfo.AdSlotCallback{

    public final AdLoadListener loadListener;

    public AdCloseListener(AdLoadListener loadListener) {
        this.loadListener=loadListener;
    }

    @Override
    public void onClose() {
        try {
            loadListener.adManager.mNativeViews.remove(loadListener.adInfo.getId());
            loadListener.adManager.mNativeBeans.remove(loadListener.adInfo.getId());
            loadListener.adManager.closeMsg(loadListener.adInfo);
        }catch (Throwable o){

        }
    }
}
