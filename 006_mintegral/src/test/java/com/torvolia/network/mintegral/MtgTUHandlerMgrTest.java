/*
 * Tests MtgTUHandlerMgr, a singleton that caches Mintegral handlers per unit id and kind and
 * routes their listener events to adapters registered for that unit. Handlers are requested with
 * InitParams carrying the context, app key and unit id. Adapters are added per unit to hear load
 * events, and one adapter per unit is chosen to hear show events. The manager keeps its state
 * across tests, so each test uses its own unit ids to keep registrations from mixing.
 */
package com.torvolia.network.mintegral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.torvolia.core.api.TUBaseAdAdapter;
import com.torvolia.core.api.TUBidRequestInfoListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MtgTUHandlerMgrTest {
    /**
     * Shared instance: handlers and adapters registered in one test stay in it for the next.
     */
    private final MtgTUHandlerMgr mgr = MtgTUHandlerMgr.getInstance();

    /** An adapter that listens to no handler. */
    static class Plain extends TUBaseAdAdapter {
        /**
         * Plain implements none of the SDK listener interfaces. Registering it among listeners
         * checks that such an adapter is passed over without error.
         */
        @Override public void loadCustomNetworkAd(Context c, Map<String, Object> s, Map<String, Object> l) {}
        @Override public void destory() {}
        @Override public String getNetworkPlacementId() { return null; }
        @Override public String getNetworkSDKVersion() { return null; }
        @Override public String getNetworkName() { return null; }
        @Override public boolean setUserDataConsent(Context c, boolean consent, boolean eu) { return false; }
        @Override public void getBidRequestInfo(Context c, Map<String, Object> s, Map<String, Object> l, TUBidRequestInfoListener b) {}
    }

    /** An adapter that writes down each handler event it hears. */
    static class Recorder extends Plain implements RewardVideoListener, NewInterstitialListener {
        final List<String> heard = new ArrayList<>();
        /**
         * Reward and interstitial callbacks map onto the same words, so one expected list serves
         * both handler kinds.
         */
        @Override public void onVideoLoadSuccess(MBridgeIds ids) { heard.add("videoLoaded"); }
        @Override public void onLoadSuccess(MBridgeIds ids) { heard.add("loaded"); }
        @Override public void onVideoLoadFail(MBridgeIds ids, String msg) { heard.add("loadFail"); }
        @Override public void onLoadCampaignSuccess(MBridgeIds ids) { heard.add("loaded"); }
        @Override public void onResourceLoadSuccess(MBridgeIds ids) { heard.add("videoLoaded"); }
        @Override public void onResourceLoadFail(MBridgeIds ids, String msg) { heard.add("loadFail"); }
        @Override public void onAdShow(MBridgeIds ids) { heard.add("show"); }
        @Override public void onAdClose(MBridgeIds ids, RewardInfo info) { heard.add("close"); }
        @Override public void onShowFail(MBridgeIds ids, String msg) { heard.add("showFail"); }
        @Override public void onVideoAdClicked(MBridgeIds ids) { heard.add("click"); }
        @Override public void onAdClicked(MBridgeIds ids) { heard.add("click"); }
        @Override public void onVideoComplete(MBridgeIds ids) { heard.add("complete"); }
    }

    /**
     * Uses the application context, since creating a handler needs no activity.
     */
    private static MtgTUHandlerMgr.InitParams params(String unitId) {
        MtgTUHandlerMgr.InitParams params = new MtgTUHandlerMgr.InitParams();
        params.context = RuntimeEnvironment.getApplication();
        params.appKey = "app-key";
        params.unitId = unitId;
        return params;
    }

    @Test
    public void oneHandlerPerUnitAndKindUntilRemoved() {
        MtgTUHandlerMgr.InitParams params = params("cached");
        MBRewardVideoHandler reward = mgr.getMBRewardVideoHandler(params);
        // The same params return the cached handler. The bid variant is a separate handler, and
        // removing the unit makes the next call build a new one.
        assertSame(reward, mgr.getMBRewardVideoHandler(params));
        assertNotSame(reward, mgr.getMBBidRewardVideoHandler(params));
        mgr.removeMBRewardVideoHandler("cached");
        assertNotSame(reward, mgr.getMBRewardVideoHandler(params));

        MBNewInterstitialHandler interstitial = mgr.getMBNewInterstitialHandler(params);
        assertSame(interstitial, mgr.getMBNewInterstitialHandler(params));
        // The bid interstitial handler is cached apart from the new interstitial handler of the
        // same unit.
        assertNotSame(interstitial, mgr.getMBBidInterstitialVideoHandler(params));
        mgr.removeMBNewInterstitialHandler("cached");
        assertNotSame(interstitial, mgr.getMBNewInterstitialHandler(params));
    }

    @Test
    public void rewardEventsAreRouted() {
        MBRewardVideoHandler handler = mgr.getMBBidRewardVideoHandler(params("reward"));
        assertRouted("reward", handler::load, handler::show);
    }

    @Test
    public void interstitialEventsAreRouted() {
        MBNewInterstitialHandler handler = mgr.getMBNewInterstitialHandler(params("interstitial"));
        assertRouted("interstitial", handler::load, handler::show);
    }

    /** Load events reach every adapter of the unit; show events only the one last set to show. */
    private void assertRouted(String unitId, Runnable load, Runnable show) {
        // removed is added and then taken off, and otherUnit sits on a different unit; neither may
        // hear anything.
        Recorder first = new Recorder(), second = new Recorder(), removed = new Recorder(), otherUnit = new Recorder();
        mgr.addLoadAdapter(unitId, first);
        mgr.addLoadAdapter(unitId, new Plain());
        mgr.addLoadAdapter(unitId, second);
        mgr.addLoadAdapter(unitId, removed);
        mgr.removeAdapter(unitId, removed);
        mgr.addLoadAdapter(unitId + "-other", otherUnit);

        // One load gives each listening adapter of the unit a "loaded" then a "videoLoaded" event.
        load.run();
        List<String> loaded = Arrays.asList("loaded", "videoLoaded");
        assertEquals(loaded, first.heard);
        assertEquals(loaded, second.heard);
        assertTrue(removed.heard.isEmpty() && otherUnit.heard.isEmpty());

        // The second setShowAdapter replaces the first, so first hears no show events.
        mgr.setShowAdapter(unitId, first);
        mgr.setShowAdapter(unitId, second);
        // The first show yields show, complete and close, and the second yields showFail; all of
        // them go only to second.
        show.run();
        show.run();
        assertEquals(loaded, first.heard);
        assertEquals(Arrays.asList("loaded", "videoLoaded", "show", "complete", "close", "showFail"), second.heard);
    }
}
