// Stand-in for the BidMachine SDK's native ad listener.
package io.bidmachine.nativead;

import io.bidmachine.AdListener;

public interface NativeListener extends AdListener<NativeAd> {
}
