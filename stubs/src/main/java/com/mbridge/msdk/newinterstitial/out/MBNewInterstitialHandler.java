// Stand-in for the Mintegral SDK's interstitial handler of one unit: load() and show() call its
// listener with the unit's ids, as the SDK does; an ad shown plays to its end and closes.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBNewInterstitialHandler {
    private final MBridgeIds ids;
    private NewInterstitialListener listener;
    private boolean loaded;

    public MBNewInterstitialHandler(Context context, String appKey, String unitId) {
        ids = new MBridgeIds(unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (ids.getUnitId() == null || ids.getUnitId().isEmpty()) {
            listener.onResourceLoadFail(ids, "unit id is empty");
            return;
        }
        loaded = true;
        listener.onLoadCampaignSuccess(ids);
        listener.onResourceLoadSuccess(ids);
    }

    public void show() {
        if (!loaded) {
            listener.onShowFail(ids, "no ad loaded");
            return;
        }
        loaded = false;
        listener.onAdShow(ids);
        listener.onVideoComplete(ids);
        listener.onAdClose(ids, new RewardInfo());
    }
}
