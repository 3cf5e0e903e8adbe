// Stand-in for the Mintegral SDK's rewarded video handler of one unit: load() and show() call its
// listener with the unit's ids, as the SDK does; a video shown plays to its end and closes.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler {
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean loaded;

    public MBRewardVideoHandler(Context context, String appKey, String unitId) {
        ids = new MBridgeIds(unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (ids.getUnitId() == null || ids.getUnitId().isEmpty()) {
            listener.onVideoLoadFail(ids, "unit id is empty");
            return;
        }
        loaded = true;
        listener.onLoadSuccess(ids);
        listener.onVideoLoadSuccess(ids);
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
