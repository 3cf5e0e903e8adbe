/*
 * Loads and shows a splash ad through the splash SDK for a mediation adapter. loadCustomNetworkAd
 * checks the ad id and Activity context, initializes the SDK through the shared init manager, and
 * only then calls loadSplashAd. That method builds the load and display listeners, creates the
 * SplashView, resolves the orientation and starts the load. Load results go back through
 * notifyLoadSucceed or notifyFailure. show later attaches the loaded view to a container, reports
 * the first show from a pre-draw hook, and frees the view once it leaves the window. The
 * splashView field and the adShown and adDismissed flags are shared across these callbacks and
 * make the show and dismiss events fire at most once.
 */
package com.torvolia.network.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.torvolia.core.api.MediationInitCallback;
import com.torvolia.core.api.TUCustomLoadListener;
import com.torvolia.core.api.TUInitMediation;
import com.torvolia.core.api.TUSDK;
import com.torvolia.splashad.unitgroup.api.CustomSplashEventListener;

import java.util.Map;

public class HuaweiTUSplashLoadShowLoader extends HuaweiTUSplashBaseLoader {
    private static final String TAG = "HuaweiTUSplashLoadShowLoader";
    /**
     * Read from the server extra "ad_id"; used for the load call and returned as the placement id.
     */
    private String adId;
    /**
     * Kept as a field so the delayed runnable posted after a click can call onAdDismissed on it;
     * destory clears it, which turns that runnable into a no-op.
     */
    SplashView.SplashAdLoadListener adLoadListener;
    private SplashAdDisplayListener adDisplayListener;
    /**
     * Created in loadSplashAd and reset to null when it is detached from its window, so each use
     * checks for null first.
     */
    SplashView splashView;
    /**
     * Guards onSplashAdDismiss because both the SDK's own dismissal and the post-click runnable
     * call onAdDismissed.
     */
    boolean adDismissed;
    boolean adShown = false;


    public HuaweiTUSplashLoadShowLoader(TUCustomLoadListener loadListener) {
        super(loadListener);
    }


    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverExtra, final Map<String, Object> localExtra) {

        adId = TUInitMediation.getStringFromMap(serverExtra, "ad_id");

        // If context is null, the failure message is "context is null." even when the ad id is
        // also empty.
        if (!TextUtils.isEmpty(adId) && context != null) {
            if (!(context instanceof Activity)) {
                notifyFailure("", "context must be activity.");
                return;
            }
            // The load starts only after SDK init succeeds; an init failure passes its message on
            // with an empty error code.
            HuaweiTUInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                    loadSplashAd(context, serverExtra, localExtra);
                }

                @Override
                public void onFail(String message) {
                    notifyFailure("", message);
                }
            });
        } else {
            notifyFailure("", (context == null ? "context is null." : "AdId is empty."));
        }
    }

    private void loadSplashAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {


        adLoadListener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                BiddingInfo ecpmBiddingInfo = null;

                /* bidding ecpm */
                if (bidding) {
                    if (splashView != null && splashView.isLoaded()) {
                        ecpmBiddingInfo = splashView.getBiddingInfo();
                    }
                }

                HuaweiTUInitManager.getInstance().notifyLoadSucceed(bidding, ecpmBiddingInfo, slotId, loadListener);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                notifyFailure(String.valueOf(errorCode), "");
            }

            @Override
            public void onAdDismissed() {
                if (!adDismissed) {
                    adDismissed = true;
                    if (splashEventListener != null) {
                        splashEventListener.onSplashAdDismiss();
                    }
                }
            }

        };
        adDisplayListener = new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
            }

            @Override
            public void onAdClick() {
                if (splashEventListener != null) {
                    splashEventListener.onSplashAdClicked();
                }

                // A click is followed by a dismissal 500 ms later on the main thread. The
                // adDismissed flag keeps this from reporting twice if the SDK has already
                // dismissed the ad.
                new Handler(Looper.getMainLooper()).postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (adLoadListener != null)
                                    adLoadListener.onAdDismissed();
                            }
                        }, 500);
            }
        };

        splashView = new SplashView(context);

        // This is the fallback, used only when an extra key is present but holds a value other
        // than 1 or 2.
        int orientation;
        //From Android 4.3 on, use SCREEN_ORIENTATION_LOCKED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
        } else {
            //Before Android 4.3, use SCREEN_ORIENTATION_PORTRAIT.
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }


        // Lookup order: local "huawei_splash_orientation", then local "ad_orientation", then
        // server "orientation", else the current configuration. Only the first key found is read.
        // For example, local ad_orientation=2 with server orientation=1 gives landscape, because
        // the server map is never checked.
        if(localExtra.containsKey("huawei_splash_orientation")) {
            switch (TUInitMediation.getIntFromMap(localExtra, "huawei_splash_orientation")) {
                case 1:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case 2:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                default:
                    break;
            }
        } else if(localExtra.containsKey("ad_orientation")) {
            switch (TUInitMediation.getIntFromMap(localExtra, "ad_orientation")) {
                case 1:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case 2:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                default:
                    break;
            }
        } else if(serverExtra.containsKey("orientation")) {
            switch (TUInitMediation.getIntFromMap(serverExtra, "orientation")) {
                case 1:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case 2:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                default:
                    break;
            }
        } else {
            orientation = getOrientation(context);
        }

        splashView.setAudioFocusType(1);
        splashView.setAdDisplayListener(adDisplayListener);
        // The request parameters are built from the bidding flag, the ad id and both extras maps.
        AdParam adParam = HuaweiTUInitManager.getInstance().createAdParam(bidding, adId, localExtra, serverExtra);
        splashView.load(adId, orientation, adParam, adLoadListener);


    }

    /**
     * Reports the show on the first pre-draw after the view is attached. The listener removes
     * itself right away, and adShown keeps onSplashAdShow to a single call. Returning false
     * cancels only that drawing pass.
     */
    private void addPreDrawListener() {
        if(splashView != null) {
            splashView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    try {
                        if(splashView != null) {
                            splashView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (splashEventListener != null) {
                        if (!adShown) {
                            adShown = true;
                            splashEventListener.onSplashAdShow();
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Any configuration value other than landscape or portrait, such as undefined, falls back to
     * portrait.
     */
    private static int getOrientation(Context context) {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        int ori = context.getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return orientation;
    }

    @Override
    public void destory() {
        // Only the references and SDK listeners are dropped here. The view itself is destroyed by
        // the detach listener set in show.
        adLoadListener = null;
        adDisplayListener = null;
        splashEventListener = null;
        slotId = null;

        if (null != splashView) {
            // Any error while clearing the SDK listeners is swallowed and logged only when network
            // debug logging is on.
            try {
                splashView.setAdListener(null);
                splashView.setSplashLoadListener(null);
                splashView.setAdDisplayListener(null);
            } catch (Throwable e) {
                if(TUSDK.isNetworkLogDebug()) {
                    Log.e(getClass().getSimpleName(), "destroy() >>> error: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return adId;
    }

    @Override
    public boolean isAdReady() {
        // Turns false after the view is detached, because the detach handler sets splashView to
        // null.
        if (splashView != null && splashView.isLoaded()) {
            return true;

        }
        return false;
    }


    @Override
    public void show(Activity activity, ViewGroup container, CustomSplashEventListener listener) {
        // The listener is stored before the null checks. With a null view or container nothing is
        // added, so no show or dismiss event follows.
        this.splashEventListener = listener;
        if (splashView != null && container != null) {
            splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                }

                // On detach the handler unregisters itself, destroys the view and clears the
                // field, so isAdReady and later callbacks see no ad.
                @Override
                public void onViewDetachedFromWindow(View view) {
                    //Release resources.
                    try {
                        if (splashView != null) {
                            splashView.removeOnAttachStateChangeListener(this);
                            splashView.destroyView();
                            splashView.removeAllViews();

                            splashView = null;
                        }
                    } catch (Throwable e) {

                    }
                }
            });
            // Registered before the view is added, so the first frame after attachment triggers
            // the show event.
            addPreDrawListener();
            container.setVisibility(View.VISIBLE);
            container.addView(splashView);

        }
    }


}
