package com.torvolia.network.bidmachine;

import android.content.Context;

import com.torvolia.core.api.MediationInitCallback;
import com.torvolia.core.api.TUBidRequestInfoListener;
import com.torvolia.core.api.TUInitMediation;

import io.bidmachine.BidMachine;

import java.util.Map;

/**
 * Starts the BidMachine SDK for the adapters and builds their bid requests.
 */
public class BmaTUInitManager {
    private static final BmaTUInitManager instance = new BmaTUInitManager();

    public static BmaTUInitManager getInstance() {
        return instance;
    }

    private BmaTUInitManager() {
    }

    /**
     * Starts the SDK with the source_id extra; a missing one is reported through onFail.
     */
    public void initSDK(Context context, Map<String, Object> serverExtras, MediationInitCallback callback) {
        try {
            BidMachine.initialize(context, TUInitMediation.getStringFromMap(serverExtras, "source_id"));
        } catch (Throwable e) {
            callback.onFail("bidmachine: " + e.getMessage());
            return;
        }
        callback.onSuccess();
    }

    public String getNetworkVersion() {
        return BmaTUConst.getNetworkVersion();
    }

    public String getNetworkName() {
        return "BidMachine";
    }

    public boolean setUserDataConsent(Context context, boolean consent, boolean isEUTraffic) {
        BidMachine.setConsent(isEUTraffic, consent);
        return true;
    }

    /**
     * The bid payload that the host put in the extras after winning an auction; empty for a plain
     * load.
     */
    public String getBidPayload(Map<String, Object> serverExtras) {
        return TUInitMediation.getStringFromMap(serverExtras, "payload");
    }

    /**
     * Starts the SDK and answers the listener with the bid request of the given format (2 for a
     * banner, 0 for native), or with a failure when the SDK gives no bid token.
     */
    public void getBidRequestInfo(Context context, Map<String, Object> serviceExtras, int format, TUBidRequestInfoListener listener) {
        initSDK(context.getApplicationContext(), serviceExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                BmaBidRequestInfo requestInfo = new BmaBidRequestInfo(serviceExtras, BidMachine.getBidToken(context));
                requestInfo.fillBannerData(serviceExtras, format);
                if (requestInfo.isValid()) {
                    listener.onSuccess(requestInfo);
                } else {
                    listener.onFailed("bidmachine: bid token is empty");
                }
            }

            @Override
            public void onFail(String message) {
                listener.onFailed(message);
            }
        });
    }
}
