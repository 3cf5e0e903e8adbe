// Stand-in for the BidMachine SDK's native ad request: a placement, or a bid payload for a bid load.
package io.bidmachine.nativead;

import io.bidmachine.MediaAssetType;

public class NativeRequest {
    final String bidPayload;

    NativeRequest(String bidPayload) {
        this.bidPayload = bidPayload;
    }

    public static class Builder {
        private String bidPayload;

        public Builder setPlacementId(String placementId) {
            return this;
        }

        public Builder setMediaAssetTypes(MediaAssetType... types) {
            return this;
        }

        public Builder setBidPayload(String bidPayload) {
            this.bidPayload = bidPayload;
            return this;
        }

        public NativeRequest build() {
            return new NativeRequest(bidPayload);
        }
    }
}
