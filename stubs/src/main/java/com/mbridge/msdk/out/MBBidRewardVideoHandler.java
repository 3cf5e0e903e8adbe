// Stand-in for the Mintegral SDK's rewarded video handler of a bidding unit.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler extends MBRewardVideoHandler {
    public MBBidRewardVideoHandler(Context context, String appKey, String unitId) {
        super(context, appKey, unitId);
    }
}
