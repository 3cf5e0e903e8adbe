/*
 * Forwards bidding outcomes to a Kwai bid controller: a win calls sendBidWin and a loss calls
 * sendBidLose, ignoring prices, loss codes and extra data, while notice prices are declared in
 * USD.
 */
package com.torvolia.network.kwai;

import com.kwai.network.sdk.loader.common.interf.IKwaiBidController;
import com.torvolia.core.api.TUAdConst;
import com.torvolia.core.api.TUBiddingNotice;

import java.util.Map;

public class KwaiTUBiddingNotice implements TUBiddingNotice {

    /**
     * May be null, in which case both win and loss notices do nothing.
     */
    private IKwaiBidController kwaiBidController;

    public KwaiTUBiddingNotice(IKwaiBidController kwaiBidController) {
        this.kwaiBidController = kwaiBidController;
    }

    @Override
    public void notifyBidWin(double costPrice, double secondPrice, Map<String, Object> extra) {
        if (kwaiBidController != null) {
            kwaiBidController.sendBidWin();
        }
    }

    @Override
    public void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extra) {
        if (kwaiBidController != null) {
            kwaiBidController.sendBidLose();
        }
    }

    @Override
    public void notifyBidDisplay(boolean isWinner, double displayPrice) {

    }

    @Override
    public TUAdConst.CURRENCY getNoticePriceCurrency() {
        return TUAdConst.CURRENCY.USD;
    }
}
