// Stand-in for the mediation host's base of every network adapter: the host hands the adapter its
// load listener and calls the methods that the adapter overrides.
package com.torvolia.core.api;

import android.content.Context;

import java.util.Map;

public abstract class TUBaseAdAdapter {
    protected TUCustomLoadListener mLoadListener;

    public void setLoadListener(TUCustomLoadListener loadListener) {
        mLoadListener = loadListener;
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();

    public abstract boolean setUserDataConsent(Context context, boolean consent, boolean isEUTraffic);

    public abstract void getBidRequestInfo(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtra, TUBidRequestInfoListener bidRequestInfoListener);
}
