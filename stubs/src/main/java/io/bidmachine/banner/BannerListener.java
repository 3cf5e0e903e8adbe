// Stand-in for the BidMachine SDK's banner listener.
package io.bidmachine.banner;

import io.bidmachine.AdListener;

public interface BannerListener extends AdListener<BannerView> {
}
