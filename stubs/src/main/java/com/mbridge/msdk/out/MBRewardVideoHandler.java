// Stand-in for the Mintegral SDK's rewarded video handler of one unit: load() and show() call its
// listener with the unit's ids, as the SDK does.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler extends MBridgeAdHandler {
    private RewardVideoListener listener;

    public MBRewardVideoHandler(Context context, String appKey, String unitId) {
        super(unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loadFailed(String errorMsg) {
        listener.onVideoLoadFail(ids, errorMsg);
    }

    @Override
    protected void loaded() {
        listener.onLoadSuccess(ids);
        listener.onVideoLoadSuccess(ids);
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
