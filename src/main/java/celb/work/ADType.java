package celb.work;

/** Ad formats of the game's ad positions. */
public enum ADType {
    Banner, Interstitial, Video, Native
}
