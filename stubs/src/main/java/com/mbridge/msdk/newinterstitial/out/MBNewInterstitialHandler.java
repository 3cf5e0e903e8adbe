// Stand-in for the Mintegral SDK's interstitial handler of one unit: load() and show() call its
// listener with the unit's ids, as the SDK does.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeAdHandler;
import com.mbridge.msdk.out.RewardInfo;

public class MBNewInterstitialHandler extends MBridgeAdHandler {
    private NewInterstitialListener listener;

    public MBNewInterstitialHandler(Context context, String appKey, String unitId) {
        super(unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loadFailed(String errorMsg) {
        listener.onResourceLoadFail(ids, errorMsg);
    }

    @Override
    protected void loaded() {
        listener.onLoadCampaignSuccess(ids);
        listener.onResourceLoadSuccess(ids);
    }

    @Override
    protected void showFailed(String errorMsg) {
        listener.onShowFail(ids, errorMsg);
    }

    @Override
    protected void shown() {
        listener.onAdShow(ids);
        listener.onVideoComplete(ids);
        listener.onAdClose(ids, new RewardInfo());
    }
}
