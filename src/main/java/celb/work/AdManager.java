package celb.work;

import java.util.EnumMap;
import java.util.HashMap;

import app.lifecycle2.AppConfig;

/** The game's position-based ad calls, handed to the app's ad layer through AppConfig. */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private final HashMap<String, AdPositon> positions = new HashMap<>();
    private final SKU defaultSku = new SKU();

    public static AdManager instance() {
        return instance;
    }

    public synchronized AdPositon get(String position) {
        AdPositon pos = positions.get(position);
        if (pos == null) {
            pos = new AdPositon(position);
            positions.put(position, pos);
        }
        return pos;
    }

    public boolean isVideoReady(String position) {
        return AppConfig.getInstance().isAdReady(position);
    }

    public void showPosAds(String position, String from) {
        if (get(position).canShow()) {
            AppConfig.getInstance().openAd(position);
        }
    }

    public SKU getDefaultSKU() {
        return defaultSku;
    }

    /** The formats of the default position set, each under the position of its name. */
    public static class SKU {
        private final EnumMap<ADType, Adpos.AdTypeImpl> types = new EnumMap<>(ADType.class);

        public synchronized Adpos.AdTypeImpl getAdTypeImpl(ADType type) {
            Adpos.AdTypeImpl impl = types.get(type);
            if (impl == null) {
                impl = new Adpos.AdTypeImpl(type, type.name().toLowerCase());
                types.put(type, impl);
            }
            return impl;
        }
    }
}
