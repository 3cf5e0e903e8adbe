// Stand-in for the Mintegral SDK's reward of a closed ad.
package com.mbridge.msdk.out;

public class RewardInfo {
}
