package com.vivo.mobilead.model;

/** Shared codes of the ad SDK. */
public class Constants {
    /** The ad events a report tells of. */
    public interface AdEventType {
        int LOADED = 1;
        int SHOW = 2;
        int CLICK = 3;
        int STARTPLAY = 4;
        int PLAYEND = 5;
    }

    /** How the user set off an ad's action. */
    public enum TriggerAction { CLICK, SLIDE, SHAKE, WIPE }
}
