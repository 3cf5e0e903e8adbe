/*
 * Drives HuaweiTUSplashLoadShowLoader under Robolectric with a Host that records load and splash
 * events as strings. The tests cover plain and bidding loads, load errors, the orientation taken
 * from the extras, and the show, click, dismiss and destroy sequence. One loader per test instance
 * serves all of that test's loads, and load drains the main looper so posted callbacks are in
 * heard before the assertions. Bidding info and orientation are read straight from the loader's
 * splashView field.
 */
package com.torvolia.network.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.FrameLayout;

import com.torvolia.core.api.TUCustomLoadListener;
import com.torvolia.nativead.unitgroup.api.CustomNativeAd;
import com.torvolia.splashad.unitgroup.api.CustomSplashEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HuaweiTUSplashLoadShowLoaderTest {
    /**
     * Left non-final because orientationPrecedence rebuilds it after switching the configuration
     * to landscape.
     */
    private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host();
    private final HuaweiTUSplashLoadShowLoader loader = new HuaweiTUSplashLoadShowLoader(host);

    /** What the mediation host hears. */
    static class Host implements TUCustomLoadListener, CustomSplashEventListener {
        final List<String> heard = new ArrayList<>();

        @Override public void onAdCacheLoaded(CustomNativeAd... ads) { heard.add("loaded"); }
        @Override public void onAdLoadError(String code, String message) { heard.add("error " + code + ": " + message); }
        /**
         * The price arrives as a double, so the expected string widens the view's float to double
         * to match it digit for digit.
         */
        @Override public void onBiddingAdCacheLoaded(double price, String currency, String slotId) { heard.add("bid " + price + " " + currency + " " + slotId); }
        @Override public void onSplashAdShow() { heard.add("show"); }
        @Override public void onSplashAdClicked() { heard.add("click"); }
        @Override public void onSplashAdDismiss() { heard.add("dismiss"); }
    }

    /**
     * Takes Object values so orientation extras can be Integer or String.
     */
    private static Map<String, Object> extras(Object... keysAndValues) {
        Map<String, Object> extras = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return extras;
    }

    private void load(Context context, String adId) {
        loader.loadCustomNetworkAd(context, extras("ad_id", adId), new HashMap<>());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadFromAnActivity() {
        load(activity, "slot1");
        assertEquals(Arrays.asList("loaded"), host.heard);
        assertTrue(loader.isAdReady());
    }

    @Test
    public void aBiddingLoadGivesTheHostThePrice() {
        loader.setBiddingSlotId("slot-7");
        load(activity, "slot1");
        // The expected line uses whatever price the view's bidding info reports; the currency is
        // expected to be USD and the slot is the one set before the load.
        float price = loader.splashView.getBiddingInfo().getPrice();
        assertTrue(price > 0);
        assertEquals(Arrays.asList("bid " + (double) price + " USD slot-7"), host.heard);
    }

    @Test
    public void loadErrorsReachTheHost() {
        // In order: a null context, an empty ad id, a non-activity context, and an ad id the SDK
        // rejects, which returns code 1 with an empty message.
        load(null, "slot1");
        load(activity, "");
        load(activity.getApplicationContext(), "slot1");
        load(activity, "not a slot");
        assertEquals(Arrays.asList("error : context is null.", "error : AdId is empty.",
                "error : context must be activity.", "error 1: "), host.heard);
    }

    /**
     * Loads with the given extras and returns the orientation the splash view was built with. No
     * looper drain is done, since only the view's setting is read.
     */
    private int orientation(Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        serverExtra.put("ad_id", "slot1");
        loader.loadCustomNetworkAd(activity, serverExtra, localExtra);
        return loader.splashView.getOrientation();
    }

    @Test
    public void orientationPrecedence() {
        // huawei_splash_orientation outranks both ad_orientation and the server's orientation, and
        // its value 2 gives landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                orientation(extras("huawei_splash_orientation", 2, "ad_orientation", 1), extras("orientation", 1)));
        // ad_orientation given as the String "1" still counts and overrides the server's 2.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                orientation(extras("ad_orientation", "1"), extras("orientation", 2)));
        // With no local keys, the server's orientation 2 decides.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, orientation(extras(), extras("orientation", 2)));
        // Value 3 maps to SCREEN_ORIENTATION_LOCKED.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED,
                orientation(extras("huawei_splash_orientation", 3, "ad_orientation", 1), extras()));
        // With no key at all, the current configuration decides: portrait by default, and
        // landscape once the +land qualifier is set and the activity rebuilt.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, orientation(extras(), extras()));
        RuntimeEnvironment.setQualifiers("+land");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, orientation(extras(), extras()));
    }

    /**
     * The container starts GONE, which lets the helper check that show makes it visible and adds
     * the splash view as its first child.
     */
    private View show() {
        load(activity, "slot1");
        FrameLayout container = new FrameLayout(activity);
        container.setVisibility(View.GONE);
        activity.setContentView(container);
        loader.show(activity, container, host);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertSame(loader.splashView, container.getChildAt(0));
        return container.getChildAt(0);
    }

    @Test
    public void showClickAndDismissOnceThenTheDetachedViewIsDestroyed() {
        View splash = show();
        ShadowLooper.idleMainLooper();
        // The show event comes from the view's pre-draw pass, so it is dispatched by hand here.
        splash.getViewTreeObserver().dispatchOnPreDraw();
        splash.performClick();
        // The dismiss arrives 600 ms after the click. The further 10 s checks that nothing else,
        // such as a second dismiss, follows.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("loaded", "show", "click", "dismiss"), host.heard);

        // Readiness survives the dismiss and ends only when the view is removed from its parent.
        assertTrue(loader.isAdReady());
        ((FrameLayout) splash.getParent()).removeView(splash);
        assertFalse(loader.isAdReady());
    }

    @Test
    public void destroyBeforeTheDismissStopsIt() {
        show().performClick();
        // Destroying after the click keeps the pending dismiss from ever reaching the host.
        loader.destory();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("loaded", "click"), host.heard);
    }
}
