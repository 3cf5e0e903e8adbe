// Stand-in for the mediation host's notice of an auction's outcome, which an adapter passes on to
// its network.
package com.torvolia.core.api;

import java.util.Map;

public interface TUBiddingNotice {
    void notifyBidWin(double costPrice, double secondPrice, Map<String, Object> extra);

    void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extra);

    void notifyBidDisplay(boolean isWinner, double displayPrice);

    TUAdConst.CURRENCY getNoticePriceCurrency();
}
