// Stand-in for the Huawei ads SDK's parameters of an ad request: whether the request is for a bid.
package com.huawei.hms.ads;

public class AdParam {
    private final boolean bidding;

    AdParam(boolean bidding) {
        this.bidding = bidding;
    }

    public boolean isBidding() {
        return bidding;
    }

    public static class Builder {
        private boolean bidding;

        public Builder setBidding(boolean bidding) {
            this.bidding = bidding;
            return this;
        }

        public AdParam build() {
            return new AdParam(bidding);
        }
    }
}
