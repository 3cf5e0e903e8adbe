/*
 * Runs the BidMachine native and banner adapters under Robolectric and checks, in order, each
 * callback a mediation host would get. A single Host object records those callbacks. Loads go
 * through loadNative or loadBanner, which attach the Host as listener, call loadCustomNetworkAd
 * and then drain the main looper so that posted callbacks arrive before the assertions. Bid
 * requests are kept in Host.request as JSON, which the tests read for the token, account and size
 * fields. JUnit builds a new instance for each test, so every test starts with a fresh activity
 * and an empty heard list.
 */
package com.torvolia.network.bidmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torvolia.banner.unitgroup.api.CustomBannerAdapter;
import com.torvolia.core.api.TUBidRequestInfo;
import com.torvolia.core.api.TUBidRequestInfoListener;
import com.torvolia.core.api.TUCustomLoadListener;
import com.torvolia.nativead.unitgroup.api.CustomNativeAd;

import io.bidmachine.BidMachine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BidMachineAdaptersTest {
    /**
     * Created once per test instance; the adapters use it as their load context, and views
     * attached to it through setContentView take part in the impression and click checks.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host();

    /** What the mediation host hears. */
    static class Host implements TUCustomLoadListener, TUBidRequestInfoListener, CustomNativeAd.EventListener, CustomBannerAdapter.EventListener {
        /**
         * Events in arrival order. Native and banner impression and click callbacks write the same
         * words, so one expected list fits both formats.
         */
        final List<String> heard = new ArrayList<>();
        /**
         * First ad of the latest cache load, or null when the load delivered no ads.
         */
        CustomNativeAd ad;
        /**
         * Only the latest bid request is kept: each onSuccess replaces it and adds nothing to
         * heard, so a successful request shows up only here.
         */
        JSONObject request;

        @Override public void onAdCacheLoaded(CustomNativeAd... ads) { heard.add("loaded"); ad = ads.length > 0 ? ads[0] : null; }
        @Override public void onAdLoadError(String code, String message) { heard.add("error " + code + ": " + message); }
        @Override public void onBiddingAdCacheLoaded(double price, String currency, String slotId) { heard.add("bid"); }
        @Override public void onSuccess(TUBidRequestInfo info) { request = info.toRequestJSONObject(); }
        /**
         * Bid request failures get a "no request:" prefix so they stay apart from load errors in
         * the same list.
         */
        @Override public void onFailed(String message) { heard.add("no request: " + message); }
        @Override public void onAdImpressed() { heard.add("impression"); }
        @Override public void onBannerAdShow() { heard.add("impression"); }
        @Override public void onAdClicked() { heard.add("click"); }
        @Override public void onBannerAdClicked() { heard.add("click"); }
    }

    /**
     * Arguments alternate key then value. An odd count makes the last key read past the end of the
     * array.
     */
    private static Map<String, Object> extras(String... keysAndValues) {
        Map<String, Object> extras = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return extras;
    }

    /**
     * Local extras are always empty. Draining the main looper before returning means heard already
     * holds whatever the load posted.
     */
    private BmaTUAdapter loadNative(Map<String, Object> serverExtras) {
        BmaTUAdapter adapter = new BmaTUAdapter();
        adapter.setLoadListener(host);
        adapter.loadCustomNetworkAd(activity, serverExtras, new HashMap<>());
        ShadowLooper.idleMainLooper();
        return adapter;
    }

    /**
     * Also registers the Host as the impression listener, so the banner's show and click events
     * reach heard.
     */
    private BmaTUBannerAdapter loadBanner(String size) {
        BmaTUBannerAdapter adapter = new BmaTUBannerAdapter();
        adapter.setLoadListener(host);
        adapter.setImpressionEventListener(host);
        adapter.loadCustomNetworkAd(activity, extras("unit_id", "banner", "source_id", "src", "size", size), new HashMap<>());
        ShadowLooper.idleMainLooper();
        return adapter;
    }

    @Test
    public void nativeLoadGivesTheHostABmaTUNativeAd() {
        BmaTUAdapter adapter = loadNative(extras("unit_id", "native", "source_id", "src"));
        assertEquals(Arrays.asList("loaded"), host.heard);
        assertTrue(host.ad instanceof BmaTUNativeAd);
        assertEquals("native", adapter.getNetworkPlacementId());
        assertEquals("BidMachine", adapter.getNetworkName());
    }

    @Test
    public void nativeLoadErrorsReachTheHost() {
        // The first load has an empty unit_id and the second has no source_id. Both errors come
        // back with an empty code and in load order.
        loadNative(extras("unit_id", "", "source_id", "src"));
        loadNative(extras("unit_id", "native"));
        assertEquals(Arrays.asList("error : bidmachine: unit_id or context is empty",
                "error : bidmachine: source id is empty"), host.heard);
    }

    @Test
    public void aPayloadMakesABidLoadThatTheSdkTakesOnce() throws Exception {
        // The request's bid_token is fed back below as the payload extra, which turns the next
        // native load into a bid load.
        new BmaTUAdapter().getBidRequestInfo(activity, extras("unit_id", "native", "source_id", "src"), null, host);
        Map<String, Object> bid = extras("unit_id", "native", "source_id", "src", "payload", host.request.getString("bid_token"));
        loadNative(bid);
        // The same payload loaded again is refused with code 104, so one token serves only one
        // load.
        loadNative(bid);
        assertEquals(Arrays.asList("loaded", "error 104: bid payload answers no token of this sdk"), host.heard);
    }

    @Test
    public void nativeImpressionAndClickReachTheHostAndExpiryLeavesItNotReady() {
        loadNative(extras("unit_id", "native", "source_id", "src"));
        BmaTUNativeAd ad = (BmaTUNativeAd) host.ad;
        // The event listener is set before prepare registers the view, so the impression and click
        // it triggers have somewhere to go.
        ad.setNativeEventListener(host);
        View view = new View(activity);
        ad.prepare(view);
        activity.setContentView(view);
        // Attaching the view gives the impression, and performClick then gives the click, in that
        // order.
        view.performClick();
        assertEquals(Arrays.asList("loaded", "impression", "click"), host.heard);
        assertTrue(ad.isReady());
        // Moving the main looper's clock forward by BidMachine.AD_EXPIRY_MS runs the expiry, after
        // which the ad reports not ready.
        ShadowLooper.idleMainLooper(BidMachine.AD_EXPIRY_MS, TimeUnit.MILLISECONDS);
        assertFalse(ad.isReady());
    }

    @Test
    public void bannerSizeFallsBackTo320x50() {
        // Each row holds the size extra, then the expected width and height. 250x250 is not one of
        // the three sizes listed before it and is expected to fall back to 320x50.
        String[][] sizes = {{"300x250", "300", "250"}, {"728x90", "728", "90"}, {"320x50", "320", "50"}, {"250x250", "320", "50"}};
        for (String[] size : sizes) {
            BmaTUBannerAdapter adapter = loadBanner(size[0]);
            assertTrue(adapter.isAdReady());
            ViewGroup.LayoutParams params = adapter.getBannerView().getLayoutParams();
            // The size string is the assertion message, so a failing row names itself.
            assertEquals(size[0], size[1] + "x" + size[2], params.width + "x" + params.height);
        }
    }

    @Test
    public void bannerShowClickExpiryAndDestroy() {
        BmaTUBannerAdapter adapter = loadBanner("300x250");
        activity.setContentView(adapter.getBannerView());
        adapter.getBannerView().performClick();
        assertEquals(Arrays.asList("loaded", "impression", "click"), host.heard);
        ShadowLooper.idleMainLooper(BidMachine.AD_EXPIRY_MS, TimeUnit.MILLISECONDS);
        assertFalse(adapter.isAdReady());

        BmaTUBannerAdapter destroyed = loadBanner("300x250");
        // Destroying right after a load is enough to leave the banner not ready.
        destroyed.destory();
        assertFalse(destroyed.isAdReady());
    }

    @Test
    public void bidRequestsCarryTheirFormatsFields() throws Exception {
        Map<String, Object> serverExtras = extras("unit_id", "unit", "source_id", "src", "size", "300x250");
        BmaTUAdapter nativeAdapter = new BmaTUAdapter();
        // The native request carries the unit, the source id as account_id, a non-empty token and
        // the SDK version, but no ad size even though a size extra is present.
        nativeAdapter.getBidRequestInfo(activity, serverExtras, null, host);
        assertEquals("unit", host.request.getString("unit_id"));
        assertEquals("src", host.request.getString("account_id"));
        assertFalse(host.request.getString("bid_token").isEmpty());
        assertEquals(BidMachine.VERSION, host.request.getString("display_manager_ver"));
        assertEquals(BidMachine.VERSION, nativeAdapter.getNetworkSDKVersion());
        assertFalse(host.request.has("ad_width"));

        new BmaTUBannerAdapter().getBidRequestInfo(activity, serverExtras, null, host);
        assertEquals(300, host.request.getInt("ad_width"));
        assertEquals(250, host.request.getInt("ad_height"));

        // A size with no "x" yields neither width nor height, rather than only one of them.
        serverExtras.put("size", "300");
        new BmaTUBannerAdapter().getBidRequestInfo(activity, serverExtras, null, host);
        assertFalse(host.request.has("ad_width") || host.request.has("ad_height"));
    }

    @Test
    public void withoutConsentWhereGdprAppliesThereIsNoBidRequest() {
        BmaTUBannerAdapter adapter = new BmaTUBannerAdapter();
        Map<String, Object> serverExtras = extras("unit_id", "unit", "source_id", "src");
        // With consent refused where GDPR applies, the SDK gives no token, so the first request
        // fails. After consent is granted, the second request succeeds and only fills
        // host.request.
        assertTrue(adapter.setUserDataConsent(activity, false, true));
        adapter.getBidRequestInfo(activity, serverExtras, null, host);
        adapter.setUserDataConsent(activity, true, true);
        adapter.getBidRequestInfo(activity, serverExtras, null, host);
        assertEquals(Arrays.asList("no request: bidmachine: bid token is empty"), host.heard);
        assertTrue(host.request.has("bid_token"));
    }
}
