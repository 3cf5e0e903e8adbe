/*
 * Checks that KwaiTUBiddingNotice passes bid win and loss on to the Kwai bid controller, forwards
 * nothing for a display notice, reports USD as its notice currency, and tolerates a null
 * controller.
 */
package com.torvolia.network.kwai;

import static org.junit.Assert.assertEquals;

import com.kwai.network.sdk.loader.common.interf.IKwaiBidController;
import com.torvolia.core.api.TUAdConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class KwaiTUBiddingNoticeTest {

    @Test
    public void winAndLossReachTheControllerAndDisplayDoesNot() {
        List<String> sent = new ArrayList<>();
        KwaiTUBiddingNotice notice = new KwaiTUBiddingNotice(new IKwaiBidController() {
            @Override
            public void sendBidWin() {
                sent.add("win");
            }

            @Override
            public void sendBidLose() {
                sent.add("lose");
            }
        });

        notice.notifyBidWin(1.5, 1.2, new HashMap<>());
        // A display notice is not forwarded, so sent ends up with only win then lose.
        notice.notifyBidDisplay(true, 1.5);
        notice.notifyBidLoss("102", 2.0, null);

        assertEquals(Arrays.asList("win", "lose"), sent);
        assertEquals(TUAdConst.CURRENCY.USD, notice.getNoticePriceCurrency());
    }

    @Test
    public void aNullControllerIsLeftAlone() {
        // There are no assertions: the test only requires that neither call throws when the
        // controller is null.
        KwaiTUBiddingNotice notice = new KwaiTUBiddingNotice(null);
        notice.notifyBidWin(1.5, 1.2, null);
        notice.notifyBidLoss("102", 2.0, null);
    }
}
