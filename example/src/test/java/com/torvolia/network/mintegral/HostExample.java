/*
 * Runs as a single Robolectric test that takes each adapter through the calls a mediation host
 * makes and prints every callback, giving a readable trace instead of assertions. BidMachine runs
 * first: a banner bid request, a native load, a banner load that is attached, clicked and
 * measured, and a load with an empty unit_id. Huawei splash loads follow, plain and bidding, then
 * Kwai win and loss notices. Last comes Mintegral's handler manager, which routes load events to
 * both adapters of unit-1 and show events only to B. After each load or show the main looper is
 * drained, so posted callbacks print in step order.
 */
package com.torvolia.network.mintegral;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kwai.network.sdk.loader.common.interf.IKwaiBidController;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.torvolia.banner.unitgroup.api.CustomBannerAdapter;
import com.torvolia.core.api.TUBaseAdAdapter;
import com.torvolia.core.api.TUBidRequestInfo;
import com.torvolia.core.api.TUBidRequestInfoListener;
import com.torvolia.core.api.TUCustomLoadListener;
import com.torvolia.nativead.unitgroup.api.CustomNativeAd;
import com.torvolia.network.bidmachine.BmaTUAdapter;
import com.torvolia.network.bidmachine.BmaTUBannerAdapter;
import com.torvolia.network.bidmachine.BmaTUNativeAd;
import com.torvolia.network.huawei.HuaweiTUSplashLoadShowLoader;
import com.torvolia.network.kwai.KwaiTUBiddingNotice;
import com.torvolia.splashad.unitgroup.api.CustomSplashEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: does the mediation host's part for the adapters, with the stand-ins of stubs/, and
 * prints what the host receives. It sits in Mintegral's package because MtgTUHandlerMgr's
 * InitParams are filled there, as Mintegral's own adapters do.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The host's listeners: each prints what it hears. */
    static class Host implements TUCustomLoadListener, TUBidRequestInfoListener, CustomBannerAdapter.EventListener, CustomSplashEventListener {
        @Override public void onAdCacheLoaded(CustomNativeAd... ads) {
            // When ads are passed, the first one is cast to BmaTUNativeAd so its readiness can be
            // printed; a call without ads prints only "loaded".
            print("  host: loaded" + (ads.length > 0 ? " " + ads[0].getClass().getSimpleName() + ", ready " + ((BmaTUNativeAd) ads[0]).isReady() : ""));
        }
        @Override public void onAdLoadError(String code, String message) { print("  host: load error, code '" + code + "', " + message); }
        /**
         * The price is printed rounded to two decimals.
         */
        @Override public void onBiddingAdCacheLoaded(double price, String currency, String slotId) { print("  host: bid of " + String.format("%.2f", price) + " " + currency + " for slot " + slotId); }
        @Override public void onSuccess(TUBidRequestInfo info) { print("  host: bid request " + info.toRequestJSONObject()); }
        @Override public void onFailed(String message) { print("  host: no bid request, " + message); }
        @Override public void onBannerAdShow() { print("  host: banner shown"); }
        @Override public void onBannerAdClicked() { print("  host: banner clicked"); }
        @Override public void onSplashAdShow() { print("  host: splash shown"); }
        @Override public void onSplashAdClicked() { print("  host: splash clicked"); }
        @Override public void onSplashAdDismiss() { print("  host: splash dismissed"); }
    }

    /** An adapter of the example's own that Mintegral's handler events are routed to. */
    static class RewardAdapter extends TUBaseAdAdapter implements RewardVideoListener {
        private final String name;

        RewardAdapter(String name) { this.name = name; }

        /**
         * Prints the unit id from the event, which shows whether routing picked unit-1 or unit-2.
         */
        private void heard(String event, MBridgeIds ids) { print("  adapter " + name + " heard " + event + " of " + ids.getUnitId()); }
        @Override public void onVideoLoadSuccess(MBridgeIds ids) { heard("onVideoLoadSuccess", ids); }
        @Override public void onLoadSuccess(MBridgeIds ids) { heard("onLoadSuccess", ids); }
        @Override public void onVideoLoadFail(MBridgeIds ids, String errorMsg) { heard("onVideoLoadFail", ids); }
        @Override public void onAdShow(MBridgeIds ids) { heard("onAdShow", ids); }
        @Override public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) { heard("onAdClose", ids); }
        @Override public void onShowFail(MBridgeIds ids, String errorMsg) { heard("onShowFail", ids); }
        @Override public void onVideoAdClicked(MBridgeIds ids) { heard("onVideoAdClicked", ids); }
        @Override public void onVideoComplete(MBridgeIds ids) { heard("onVideoComplete", ids); }
        /**
         * The adapter lifecycle methods do nothing; only the listener methods above matter to the
         * routing.
         */
        @Override public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {}
        @Override public void destory() {}
        @Override public String getNetworkPlacementId() { return null; }
        @Override public String getNetworkSDKVersion() { return null; }
        @Override public String getNetworkName() { return "Mintegral"; }
        @Override public boolean setUserDataConsent(Context context, boolean consent, boolean isEUTraffic) { return false; }
        @Override public void getBidRequestInfo(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtra, TUBidRequestInfoListener listener) {}
    }

    private final Host host = new Host();

    /**
     * Everything goes to standard output in call order, which makes the trace the only result of
     * the run.
     */
    private static void print(String line) {
        System.out.println(line);
    }

    /**
     * Arguments alternate key then value and must come in pairs.
     */
    private static Map<String, Object> extras(String... keysAndValues) {
        Map<String, Object> extras = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return extras;
    }

    /**
     * Each call replaces the activity's content view, so making the splash container detaches the
     * banner's container.
     */
    private FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void run() {
        print("BidMachine: bid request of the banner adapter");
        Map<String, Object> banner = extras("unit_id", "banner-1", "source_id", "source-1", "size", "300x250");
        BmaTUBannerAdapter bannerAdapter = new BmaTUBannerAdapter();
        bannerAdapter.setLoadListener(host);
        bannerAdapter.setImpressionEventListener(host);
        // The request goes out before any load, and its result prints through the Host's onSuccess
        // or onFailed.
        bannerAdapter.getBidRequestInfo(activity, banner, new HashMap<>(), host);

        print("BidMachine: native load");
        BmaTUAdapter nativeAdapter = new BmaTUAdapter();
        nativeAdapter.setLoadListener(host);
        nativeAdapter.loadCustomNetworkAd(activity, extras("unit_id", "native-1", "source_id", "source-1"), new HashMap<>());
        ShadowLooper.idleMainLooper();

        print("BidMachine: banner load at 300x250, shown and clicked");
        bannerAdapter.loadCustomNetworkAd(activity, banner, new HashMap<>());
        ShadowLooper.idleMainLooper();
        View bannerView = bannerAdapter.getBannerView();
        // The banner is attached before the click, so both the impression and the click can print.
        // The printed size is whatever layout has given the view by then.
        container().addView(bannerView);
        bannerView.performClick();
        ShadowLooper.idleMainLooper();
        print("  banner ready " + bannerAdapter.isAdReady() + ", " + bannerView.getWidth() + "x" + bannerView.getHeight() + " px");

        print("BidMachine: native load with an empty unit_id");
        // Expected to end in a load error with an empty code, as the adapter tests check for an
        // empty unit_id.
        nativeAdapter.loadCustomNetworkAd(activity, extras("unit_id", "", "source_id", "source-1"), new HashMap<>());

        print("Huawei: splash load, show and click");
        HuaweiTUSplashLoadShowLoader splash = new HuaweiTUSplashLoadShowLoader(host);
        splash.loadCustomNetworkAd(activity, extras("ad_id", "splash1"), new HashMap<>());
        ShadowLooper.idleMainLooper();
        FrameLayout splashContainer = container();
        splash.show(activity, splashContainer, host);
        // Draining after show lets the splash-shown line print. The 600 ms wait after the click is
        // when the splash test expects the dismiss.
        ShadowLooper.idleMainLooper();
        splashContainer.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        print("Huawei: bidding splash load");
        HuaweiTUSplashLoadShowLoader bidding = new HuaweiTUSplashLoadShowLoader(host);
        // The slot is set before the load, so the host prints a bid with its price and currency
        // for slot-7 instead of a plain "loaded".
        bidding.setBiddingSlotId("slot-7");
        bidding.loadCustomNetworkAd(activity, extras("ad_id", "splash1"), new HashMap<>());
        ShadowLooper.idleMainLooper();

        print("Huawei: splash load with an empty ad_id");
        // An empty ad_id gives a load error with an empty code.
        new HuaweiTUSplashLoadShowLoader(host).loadCustomNetworkAd(activity, extras("ad_id", ""), new HashMap<>());

        print("Kwai: bid win and loss");
        KwaiTUBiddingNotice notice = new KwaiTUBiddingNotice(new IKwaiBidController() {
            @Override public void sendBidWin() { print("  controller: sent bid win"); }
            @Override public void sendBidLose() { print("  controller: sent bid lose"); }
        });
        // Only the controller's win and lose calls print; the prices and the loss code are passed
        // to the notice but not printed.
        notice.notifyBidWin(2.5, 1.8, new HashMap<>());
        notice.notifyBidLoss("2", 3.1, new HashMap<>());

        print("Mintegral: adapters A and B on unit-1, C on unit-2; unit-1's reward handler loaded, B shows it");
        MtgTUHandlerMgr mgr = MtgTUHandlerMgr.getInstance();
        RewardAdapter b = new RewardAdapter("B");
        // A and B listen on unit-1 and C on unit-2, so the unit-1 load below reaches A and B but
        // never C.
        mgr.addLoadAdapter("unit-1", new RewardAdapter("A"));
        mgr.addLoadAdapter("unit-1", b);
        mgr.addLoadAdapter("unit-2", new RewardAdapter("C"));
        MtgTUHandlerMgr.InitParams params = new MtgTUHandlerMgr.InitParams();
        params.context = activity;
        params.appKey = "app-key";
        params.unitId = "unit-1";
        // This is the non-bid reward handler, created with the activity as its context.
        MBRewardVideoHandler handler = mgr.getMBRewardVideoHandler(params);
        handler.load();
        // B is chosen as the show adapter before show, so the show events print only for B.
        mgr.setShowAdapter("unit-1", b);
        handler.show();
    }
}
