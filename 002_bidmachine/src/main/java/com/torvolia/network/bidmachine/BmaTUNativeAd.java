package com.torvolia.network.bidmachine;

import android.content.Context;
import android.view.View;

import com.torvolia.nativead.unitgroup.api.CustomNativeAd;

import io.bidmachine.nativead.NativeAd;

/**
 * The host's native ad over one loaded BidMachine ad; it stays ready until the ad expires.
 */
public class BmaTUNativeAd extends CustomNativeAd {
    private final NativeAd nativeAd;
    private boolean ready = true;

    public BmaTUNativeAd(Context context, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The view the host shows the ad in gives the SDK its impression and click.
     */
    @Override
    public void prepare(View view) {
        nativeAd.registerView(view);
    }
}
