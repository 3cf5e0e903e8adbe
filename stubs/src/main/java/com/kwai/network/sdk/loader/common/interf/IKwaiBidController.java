// Stand-in for the Kwai ads SDK's bid controller, which takes an auction's outcome for one ad.
package com.kwai.network.sdk.loader.common.interf;

public interface IKwaiBidController {
    void sendBidWin();

    void sendBidLose();
}
