// Stand-in for the Mintegral SDK's interstitial handler of a bidding unit.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBBidInterstitialVideoHandler extends MBNewInterstitialHandler {
    public MBBidInterstitialVideoHandler(Context context, String appKey, String unitId) {
        super(context, appKey, unitId);
    }
}
