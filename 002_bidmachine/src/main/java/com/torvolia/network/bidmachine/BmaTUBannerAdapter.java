/*
 * Loads and holds a BidMachine banner for the mediation layer. loadCustomNetworkAd checks the unit
 * id and context, then initialises the SDK through BmaTUInitManager. On success, startLoadAd maps
 * the size string to a BannerSize and creates a BannerView. It attaches a listener and loads a
 * request with an optional bid payload. The bannerView and adReady fields are shared by the
 * listener, isAdReady, getBannerView and destory. adReady tracks the latest load and is cleared on
 * expiry, on a new load and on destory.
 */
package com.torvolia.network.bidmachine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.torvolia.banner.unitgroup.api.CustomBannerAdapter;
import com.torvolia.core.api.MediationInitCallback;
import com.torvolia.core.api.TUBidRequestInfoListener;
import com.torvolia.core.api.TUInitMediation;

import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerRequest;
import io.bidmachine.banner.BannerSize;
import io.bidmachine.banner.BannerView;
import io.bidmachine.utils.BMError;

import java.util.Map;

public class BmaTUBannerAdapter extends CustomBannerAdapter {
    public static final String TAG = BmaTUBannerAdapter.class.getSimpleName();

    private BannerView bannerView;

    private String placementId;
    /**
     * Set true only in onAdLoaded. It is set false at each new load, on expiry and in destory;
     * isAdReady also requires it.
     */
    boolean adReady;


    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public void destory() {
        // The listener is detached first so the view no longer reports into this adapter. The
        // field is then nulled so that getBannerView and isAdReady see no view.
        if (bannerView != null) {
            bannerView.setListener(null);
            bannerView.destroy();
            bannerView = null;
        }
        adReady = false;

    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        placementId = TUInitMediation.getStringFromMap(serverExtras, "unit_id");
        // A missing id or context fails at once with an empty error code, before any init is
        // attempted.
        if (TextUtils.isEmpty(placementId) || context == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "bidmachine: unit_id or context is empty");
            }
            return;
        }
        Context applicationContext = context.getApplicationContext();

        BmaTUInitManager.getInstance().initSDK(applicationContext, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                // Unlike the native adapter, this adapter builds the banner view with the
                // application context.
                startLoadAd(applicationContext, serverExtras);
            }

            @Override
            public void onFail(String message) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", message);
                }
            }
        });

    }

    private void startLoadAd(Context context, final Map<String, Object> serverExtras) {
        try {
            // Reset first so that a reload which fails doesn't keep reporting the previous ad as
            // ready.
            adReady = false;
            String size = TUInitMediation.getStringFromMap(serverExtras, "size", "320x50");

            BannerSize bannerSize;


            // Only three sizes are recognised; any other string, such as "468x60", falls to
            // Size_320x50.
            switch (size) {
                case "300x250":
                    bannerSize = BannerSize.Size_300x250;
                    break;
                case "728x90":
                    bannerSize = BannerSize.Size_728x90;
                    break;
                case "320x50":
                default:
                    bannerSize = BannerSize.Size_320x50;
            }

            // Replaces the field, so getBannerView returns the view made by the latest load.
            bannerView = new BannerView(context);

            bannerView.setListener(new BannerListener() {
                @Override
                public void onAdLoaded(@NonNull BannerView bannerView) {
                    // Set before notifying, so isAdReady is already true when the load listener
                    // reacts.
                    adReady = true;
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                }

                @Override
                public void onAdLoadFailed(@NonNull BannerView bannerView, @NonNull BMError bmError) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError(String.valueOf(bmError.getCode()), bmError.getMessage());
                    }

                }

                @Override
                public void onAdImpression(@NonNull BannerView bannerView) {
                    // Impressions and clicks go to mImpressionEventListener, not to the load
                    // listener.
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdShow();
                    }

                }

                @Override
                public void onAdShowFailed(@NonNull BannerView bannerView, @NonNull BMError bmError) {

                }

                @Override
                public void onAdClicked(@NonNull BannerView bannerView) {
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdClicked();
                    }
                }

                @Override
                public void onAdExpired(@NonNull BannerView bannerView) {
                    // Expiry clears only the flag; the view stays attached and getBannerView still
                    // returns it.
                    adReady = false;
                }
            });

            BannerRequest.Builder requestBuilder = new BannerRequest.Builder().setPlacementId(placementId);

            requestBuilder.setSize(bannerSize);

            // A non-empty bid payload is used; an empty one leaves a plain placement request.
            String bidPayload = BmaTUInitManager.getInstance().getBidPayload(serverExtras);
            if (!TextUtils.isEmpty(bidPayload)) {
                requestBuilder.setBidPayload(bidPayload);
            }

            bannerView.load(requestBuilder.build());
        } catch (Exception e) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "bidmachine startLoadAd exception:" + e.getMessage());
            }
        }

    }

    @Override
    public boolean isAdReady() {
        // All three must hold: the view exists, the SDK reports it can show, and the last load
        // succeeded without expiring since.
        if (bannerView != null && bannerView.canShow() && adReady) {
            return true;
        }
        return false;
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
        // Passes format 2, the value fillBannerData treats as a banner and uses to add the ad
        // size.
        BmaTUInitManager.getInstance().getBidRequestInfo(context, serviceExtras, 2, bidRequestInfoListener);
    }

}
