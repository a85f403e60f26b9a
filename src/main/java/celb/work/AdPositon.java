package celb.work;

import app.lifecycle2.AppConfig;

/** A named ad position of the game. */
public class AdPositon {
    public final String name;

    public AdPositon(String name) {
        this.name = name;
    }

    // A position shows unless the game has hidden its ads
    public boolean canShow() {
        return AppConfig.getInstance().getHideAdFlag() != 1;
    }
}
