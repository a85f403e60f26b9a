package com.vivo.mobilead.nativead;

/** What a native ad request asks for. */
public class NativeAdParams {
    private final String positionId;
    private final int adCount;
    private final int floorPrice;
    private final boolean usePrivacyAndPermission;
    private final String wxAppId;

    private NativeAdParams(Builder builder) {
        positionId = builder.positionId;
        adCount = builder.adCount;
        floorPrice = builder.floorPrice;
        usePrivacyAndPermission = builder.usePrivacyAndPermission;
        wxAppId = builder.wxAppId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public boolean getmIsUsePrivacyAndPermission() {
        return usePrivacyAndPermission;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public static class Builder {
        private final String positionId;
        private int adCount = 1;
        private int floorPrice = -1;
        private boolean usePrivacyAndPermission;
        private String wxAppId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder setUsePrivacyAndPermission(boolean usePrivacyAndPermission) {
            this.usePrivacyAndPermission = usePrivacyAndPermission;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
