// Stand-in for the mediation host's load listener: what an adapter tells the host about a load.
package com.torvolia.core.api;

import com.torvolia.nativead.unitgroup.api.CustomNativeAd;

public interface TUCustomLoadListener {
    void onAdCacheLoaded(CustomNativeAd... ads);

    void onAdLoadError(String errorCode, String errorMsg);

    /** A bidding load: the price the network bid, its currency and the slot the bid is for. */
    void onBiddingAdCacheLoaded(double price, String currency, String slotId);
}
