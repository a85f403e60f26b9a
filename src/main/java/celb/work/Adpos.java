package celb.work;

import app.lifecycle2.AppConfig;

/** The ad formats a position set serves. */
public class Adpos {
    /** One format of a position set; hiding it closes its ad. */
    public static class AdTypeImpl {
        public final ADType type;
        public final String position;

        public AdTypeImpl(ADType type, String position) {
            this.type = type;
            this.position = position;
        }

        public void hidden() {
            AppConfig.getInstance().closeAd(position);
        }
    }
}
