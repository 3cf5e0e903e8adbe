// Stand-in for the mediation host's native ad: the host shows it in a view of its own and hears of
// its impression and click through the listener it sets.
package com.torvolia.nativead.unitgroup.api;

import android.view.View;

public abstract class CustomNativeAd {
    public interface EventListener {
        void onAdImpressed();

        void onAdClicked();
    }

    private EventListener eventListener;

    public void setNativeEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** The host hands the view it shows the ad in. */
    public void prepare(View view) {
    }

    public final void notifyAdImpression() {
        if (eventListener != null) {
            eventListener.onAdImpressed();
        }
    }

    public final void notifyAdClicked() {
        if (eventListener != null) {
            eventListener.onAdClicked();
        }
    }
}
