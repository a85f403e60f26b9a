package com.vivo.mobilead.model;

/** What the app starts the ad SDK with. */
public class VAdConfig {
    private final String mediaId;
    private final boolean debug;
    private final VCustomController customController;

    private VAdConfig(Builder b) {
        mediaId = b.mediaId;
        debug = b.debug;
        customController = b.customController;
    }

    public String getMediaId() { return mediaId; }
    public boolean isDebug() { return debug; }
    public VCustomController getCustomController() { return customController; }

    public static class Builder {
        private String mediaId;
        private boolean debug;
        private VCustomController customController;

        public Builder setMediaId(String mediaId) { this.mediaId = mediaId; return this; }
        public Builder setDebug(boolean debug) { this.debug = debug; return this; }
        public Builder setCustomController(VCustomController c) { this.customController = c; return this; }
        public VAdConfig build() { return new VAdConfig(this); }
    }
}
