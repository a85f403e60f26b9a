package com.vivo.mobilead.model;

/** Shared codes of the ad SDK. */
public class Constants {
    /** The ad events a report tells of. */
    public enum AdEventType { LOADED, SHOW, CLICK, STARTPLAY, PLAYEND }

    /** How the user set off an ad's action. */
    public enum TriggerAction {
        CLICK(1), SLIDE(2), SHAKE(3), WIPE(4);
        private final int type;

        TriggerAction(int type) { this.type = type; }

        public int getType() { return type; }
    }
}
