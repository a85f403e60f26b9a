package com.vivo.mobilead.util;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;

/** The ad networks behind an app position, from the strategy; without one, the position is the SDK's own. */
public class PositionHelper {

    public static HashMap<Integer, PositionUnit> getPositionUnits(String posId) {
        HashMap<Integer, PositionUnit> units = StrategyManager.getInstance().getVivoAdConfig().getPositionUnits(posId);
        if (units.isEmpty()) units.put(ParserField.MediaSource.VIVO, new PositionUnit(posId, ParserField.MediaSource.VIVO, 1));
        return units;
    }

    /** How long a union request of this ad type waits for the networks, in ms. */
    public static Long getTimeout(int adType) {
        return StrategyManager.getInstance().getVivoAdConfig().getTimeout(adType);
    }

    /** Test-mode names of the networks, by media source. */
    public static HashMap<Integer, String> getToast() {
        return StrategyManager.getInstance().getVivoAdConfig().testToasts;
    }
}
