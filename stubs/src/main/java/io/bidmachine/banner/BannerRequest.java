// Stand-in for the BidMachine SDK's banner request: a placement and size, or a bid payload for a bid load.
package io.bidmachine.banner;

public class BannerRequest {
    final BannerSize size;
    final String bidPayload;

    BannerRequest(BannerSize size, String bidPayload) {
        this.size = size;
        this.bidPayload = bidPayload;
    }

    public static class Builder {
        private BannerSize size = BannerSize.Size_320x50;
        private String bidPayload;

        public Builder setPlacementId(String placementId) {
            return this;
        }

        public Builder setSize(BannerSize size) {
            this.size = size;
            return this;
        }

        public Builder setBidPayload(String bidPayload) {
            this.bidPayload = bidPayload;
            return this;
        }

        public BannerRequest build() {
            return new BannerRequest(size, bidPayload);
        }
    }
}
