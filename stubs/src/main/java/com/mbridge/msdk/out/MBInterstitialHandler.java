// Stand-in for the Mintegral SDK's older interstitial handler; only its type is used.
package com.mbridge.msdk.out;

public class MBInterstitialHandler {
}
