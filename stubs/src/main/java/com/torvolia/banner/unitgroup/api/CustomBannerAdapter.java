// Stand-in for the mediation host's base of banner adapters: the host puts getBannerView() on screen
// and hears of its impression and click through the listener it sets.
package com.torvolia.banner.unitgroup.api;

import android.view.View;

import com.torvolia.core.api.TUBaseAdAdapter;

public abstract class CustomBannerAdapter extends TUBaseAdAdapter {
    public interface EventListener {
        void onBannerAdShow();

        void onBannerAdClicked();
    }

    protected EventListener mImpressionEventListener;

    public void setImpressionEventListener(EventListener listener) {
        mImpressionEventListener = listener;
    }

    public abstract View getBannerView();

    public abstract boolean isAdReady();
}
