/* Stand-in for the TT (bytedance) ad network SDK, which cannot be had here: the called members only; it serves no ads (every load answers no fill). */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final String bid;
    private final int adCount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        bid = builder.bid;
        adCount = builder.adCount;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getBidAdm() {
        return bid;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private String codeId;
        private String bid;
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
