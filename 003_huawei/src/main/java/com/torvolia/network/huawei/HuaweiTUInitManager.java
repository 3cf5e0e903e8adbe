package com.torvolia.network.huawei;

import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.HwAds;
import com.torvolia.core.api.MediationInitCallback;
import com.torvolia.core.api.TUCustomLoadListener;

import java.util.Map;

/**
 * Starts the Huawei ads SDK for the loaders, builds their ad requests and tells the host of a load.
 */
public class HuaweiTUInitManager {
    private static final HuaweiTUInitManager instance = new HuaweiTUInitManager();
    private boolean started;

    public static HuaweiTUInitManager getInstance() {
        return instance;
    }

    private HuaweiTUInitManager() {
    }

    /**
     * Starts the SDK on the first call; every call then succeeds.
     */
    public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {
        synchronized (this) {
            if (!started) {
                HwAds.init(context.getApplicationContext());
                started = true;
            }
        }
        callback.onSuccess();
    }

    public AdParam createAdParam(boolean bidding, String adId, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        return new AdParam.Builder().setBidding(bidding).build();
    }

    /**
     * Without bidding the host hears that the ad is loaded; with bidding it hears the bid's price and
     * currency for the slot (0 and no currency when the SDK gave no bid).
     */
    public void notifyLoadSucceed(boolean bidding, BiddingInfo biddingInfo, String slotId, TUCustomLoadListener loadListener) {
        if (loadListener == null) {
            return;
        }
        if (!bidding) {
            loadListener.onAdCacheLoaded();
            return;
        }
        Float price = biddingInfo != null ? biddingInfo.getPrice() : null;
        String currency = biddingInfo != null ? biddingInfo.getCur() : null;
        loadListener.onBiddingAdCacheLoaded(price != null ? price : 0, currency, slotId);
    }
}
