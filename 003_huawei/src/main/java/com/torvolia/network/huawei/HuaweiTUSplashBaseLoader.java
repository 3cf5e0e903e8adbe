package com.torvolia.network.huawei;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.torvolia.core.api.TUCustomLoadListener;
import com.torvolia.splashad.unitgroup.api.CustomSplashEventListener;

import java.util.Map;

/**
 * Base of the Huawei splash loaders: holds the host's listeners and the bidding state that the
 * loader's creator sets, and reports a failed load to the host.
 */
public abstract class HuaweiTUSplashBaseLoader {
    protected TUCustomLoadListener loadListener;
    protected CustomSplashEventListener splashEventListener;
    protected boolean bidding;
    protected String slotId;

    public HuaweiTUSplashBaseLoader(TUCustomLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Makes the loads a bid for the given slot; the host then hears the bid's price.
     */
    public void setBiddingSlotId(String slotId) {
        this.bidding = true;
        this.slotId = slotId;
    }

    protected void notifyFailure(String errorCode, String errorMsg) {
        if (loadListener != null) {
            loadListener.onAdLoadError(errorCode, errorMsg);
        }
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract boolean isAdReady();

    public abstract void show(Activity activity, ViewGroup container, CustomSplashEventListener listener);
}
