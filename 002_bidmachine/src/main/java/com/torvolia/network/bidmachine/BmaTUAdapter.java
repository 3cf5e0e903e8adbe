/*
 * Loads a BidMachine native ad for the mediation layer. loadCustomNetworkAd checks the unit id and
 * context, then asks BmaTUInitManager to initialise the SDK. On success, startLoadAd builds a
 * NativeRequest with every media asset type and an optional bid payload, then loads it. The
 * listener wraps a loaded ad in BmaTUNativeAd, reports it to mLoadListener, and forwards
 * impressions, clicks and expiry to that wrapper. The unitId and customAd fields carry state from
 * the load call into these later callbacks.
 */
package com.torvolia.network.bidmachine;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torvolia.core.api.MediationInitCallback;
import com.torvolia.core.api.TUBidRequestInfoListener;
import com.torvolia.core.api.TUInitMediation;
import com.torvolia.nativead.unitgroup.api.CustomNativeAd;
import com.torvolia.nativead.unitgroup.api.CustomNativeAdapter;

import io.bidmachine.MediaAssetType;
import io.bidmachine.nativead.NativeAd;
import io.bidmachine.nativead.NativeListener;
import io.bidmachine.nativead.NativeRequest;
import io.bidmachine.utils.BMError;

import java.util.Map;

public class BmaTUAdapter extends CustomNativeAdapter {
    public static final String TAG = BmaTUAdapter.class.getSimpleName();
    /**
     * Holds the wrapper made in onAdLoaded so the impression, click and expiry callbacks can reach
     * it; it stays null until a load succeeds.
     */
    CustomNativeAd customAd;

    private String unitId;

    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        // Stored before init so that startLoadAd and getNetworkPlacementId can read it later.
        unitId = TUInitMediation.getStringFromMap(serverExtras, "unit_id");

        // A missing id or context fails at once with an empty error code, before any init is
        // attempted.
        if (TextUtils.isEmpty(unitId) || context == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "bidmachine: unit_id or context is empty");
            }
            return;
        }

        Context applicationContext = context.getApplicationContext();

        // Only the init call gets the application context; startLoadAd receives the caller's
        // context, which NativeAd and BmaTUNativeAd then use.
        BmaTUInitManager.getInstance().initSDK(applicationContext, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                startLoadAd(context, serverExtras);
            }

            @Override
            public void onFail(String message) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", message);
                }
            }
        });

    }

    private void startLoadAd(final Context context, final Map<String, Object> serverExtras) {
        NativeAd nativeAd;

        NativeRequest.Builder builder = new NativeRequest.Builder().setPlacementId(unitId);

        builder.setMediaAssetTypes(MediaAssetType.All);

        // A non-empty bid payload turns this into a bid load; otherwise a plain placement load is
        // made.
        String bidPayload = BmaTUInitManager.getInstance().getBidPayload(serverExtras);

        if (!TextUtils.isEmpty(bidPayload)) {
            builder.setBidPayload(bidPayload);
        }

        nativeAd = new NativeAd(context);

        nativeAd.setListener(new NativeListener() {
            @Override
            public void onAdLoaded(@NonNull NativeAd nativeAd) {
                // Each successful load replaces customAd, so later callbacks reach the newest
                // wrapper.
                customAd = new BmaTUNativeAd(context, nativeAd);
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded(customAd);
                }

            }

            @Override
            public void onAdLoadFailed(@NonNull NativeAd nativeAd, @NonNull BMError bmError) {
                if (mLoadListener != null) {
                    // The SDK's numeric error code is passed on as a string alongside its message.
                    mLoadListener.onAdLoadError(String.valueOf(bmError.getCode()), bmError.getMessage());
                }
            }

            @Override
            public void onAdImpression(@NonNull NativeAd nativeAd) {
                if (customAd != null) {
                    customAd.notifyAdImpression();
                }
            }

            @Override
            public void onAdShowFailed(@NonNull NativeAd nativeAd, @NonNull BMError bmError) {

            }

            @Override
            public void onAdClicked(@NonNull NativeAd nativeAd) {
                if (customAd != null) {
                    customAd.notifyAdClicked();
                }
            }

            @Override
            public void onAdExpired(@NonNull NativeAd nativeAd) {
                // customAd is typed as CustomNativeAd, so the cast is guarded. Expiry only marks
                // the wrapper not ready and keeps the reference.
                if (customAd != null && customAd instanceof BmaTUNativeAd) {
                    ((BmaTUNativeAd) customAd).setReady(false);
                }
            }
        });
        // The listener is attached before load, so callbacks from this load reach it.
        nativeAd.load(builder.build());

    }

    @Override
    public void destory() {

    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BmaTUInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return BmaTUInitManager.getInstance().getNetworkName();
    }


    @Override
    public boolean setUserDataConsent(Context context, boolean consent, boolean isEUTraffic) {
        return BmaTUInitManager.getInstance().setUserDataConsent(context, consent, isEUTraffic);
    }

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtra, TUBidRequestInfoListener bidRequestInfoListener) {
        // Passes format 0; fillBannerData adds a size only for format 2.
        BmaTUInitManager.getInstance().getBidRequestInfo(context, serviceExtras, 0, bidRequestInfoListener);
    }
}
