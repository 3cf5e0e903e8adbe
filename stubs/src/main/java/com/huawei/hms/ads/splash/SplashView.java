// Stand-in for the Huawei ads SDK's splash view. A load answers on the main looper: it fails with
// ERROR_INVALID_REQUEST before the SDK is started or for an ad id that is not letters and digits; a
// bid request's ad gets a price from the stand-in's auction. Attached to a window the ad shows and is
// dismissed SHOW_TIME_MS later; a click on the view is the ad's click.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.HwAds;

import java.util.Random;

public class SplashView extends FrameLayout {
    public static final int ERROR_INVALID_REQUEST = 1;
    public static final long SHOW_TIME_MS = 5000;

    public interface SplashAdLoadListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdDismissed();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private SplashAdLoadListener loadListener;
    private SplashAdDisplayListener displayListener;
    private int orientation;
    private boolean loaded;
    private BiddingInfo biddingInfo;

    public SplashView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setAudioFocusType(int audioFocusType) {
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdListener(SplashAdLoadListener listener) {
        loadListener = listener;
    }

    public void setSplashLoadListener(SplashAdLoadListener listener) {
        loadListener = listener;
    }

    public void load(String adId, int orientation, AdParam adParam, SplashAdLoadListener listener) {
        this.orientation = orientation;
        loadListener = listener;
        main.post(() -> {
            if (loadListener == null) {
                return;
            }
            if (!HwAds.isStarted() || adId == null || !adId.matches("[A-Za-z0-9]+")) {
                loadListener.onAdFailedToLoad(ERROR_INVALID_REQUEST);
                return;
            }
            if (adParam.isBidding()) {
                biddingInfo = new BiddingInfo((1 + new Random().nextInt(999)) / 100f, "USD");
            }
            loaded = true;
            loadListener.onAdLoaded();
        });
    }

    /** The orientation the ad was requested in, an ActivityInfo.SCREEN_ORIENTATION_* value. */
    public int getOrientation() {
        return orientation;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public BiddingInfo getBiddingInfo() {
        return biddingInfo;
    }

    public void destroyView() {
        loaded = false;
        loadListener = null;
        displayListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) {
            return;
        }
        if (displayListener != null) {
            displayListener.onAdShowed();
        }
        main.postDelayed(() -> {
            if (loadListener != null) {
                loadListener.onAdDismissed();
            }
        }, SHOW_TIME_MS);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (displayListener != null) {
            displayListener.onAdClick();
        }
        return true;
    }
}
