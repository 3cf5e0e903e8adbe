/*
 * Keeps one Mintegral handler per unit id for each of four ad formats inside a process-wide
 * singleton, and routes the handlers' callbacks back to adapters. The getter methods create
 * handlers on first use and attach one of two shared listener objects to each new handler. Load
 * callbacks go to every adapter registered with addLoadAdapter for the unit id carried in
 * MBridgeIds. Show callbacks go only to the single adapter stored by setShowAdapter. An adapter
 * receives an event only if it implements the matching listener interface itself, and events for
 * units with no registered adapter are dropped.
 */
package com.torvolia.network.mintegral;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.torvolia.core.api.TUBaseAdAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MtgTUHandlerMgr {

    /**
     * Handler cache keyed by unit id; an entry stays until removeMBRewardVideoHandler drops it,
     * and the next getter call then builds a new handler.
     */
    private Map<String, MBRewardVideoHandler> rewardVideoHandlers;

    private Map<String, MBBidRewardVideoHandler> bidRewardVideoHandlers;

    private Map<String, MBInterstitialHandler> interstitialHandlers;

    /**
     * Cache for new-interstitial handlers, filled by getMBNewInterstitialHandler and cleared per
     * unit by removeMBNewInterstitialHandler.
     */
    private Map<String, MBNewInterstitialHandler> newInterstitialHandlers;

    /**
     * Cache for bid interstitial video handlers, keyed and cleared the same way as the other
     * handler maps.
     */
    private Map<String, MBBidInterstitialVideoHandler> bidInterstitialVideoHandlers;

    /**
     * volatile is required for the double-checked locking in getInstance, so no thread can see a
     * non-null reference to an object that is still being constructed.
     */
    private static volatile MtgTUHandlerMgr instance;

    /**
     * Unit id to adapters awaiting load callbacks; the map is concurrent but the ArrayList values
     * are not, so every read or change of a list happens under lock.
     */
    private Map<String, List<TUBaseAdAdapter>> adapterLists;
    /**
     * At most one show adapter per unit id; a later setShowAdapter call for the same unit replaces
     * the earlier one.
     */
    private Map<String, TUBaseAdAdapter> showAdapters;
    private final Object lock = new Object();

    /**
     * The first null check skips locking once the instance exists; the second check inside the
     * class lock stops two threads that both saw null from each creating an instance.
     */
    public static MtgTUHandlerMgr getInstance() {
        if (instance == null) {
            synchronized (MtgTUHandlerMgr.class) {
                if (instance == null) {
                    instance = new MtgTUHandlerMgr();
                }
            }
        }
        return instance;
    }

    private MtgTUHandlerMgr() {
        // ConcurrentHashMap rejects null keys, so a getter or setShowAdapter called with a null
        // unit id throws NullPointerException; the capacity of 3 is only a sizing hint.
        rewardVideoHandlers = new ConcurrentHashMap<String, MBRewardVideoHandler>(3);
        bidRewardVideoHandlers = new ConcurrentHashMap<String, MBBidRewardVideoHandler>(3);
        interstitialHandlers = new ConcurrentHashMap<String, MBInterstitialHandler>(3);
        newInterstitialHandlers = new ConcurrentHashMap<String, MBNewInterstitialHandler>(3);
        bidInterstitialVideoHandlers = new ConcurrentHashMap<String, MBBidInterstitialVideoHandler>(3);
        adapterLists = new ConcurrentHashMap<String, List<TUBaseAdAdapter>>(3);
        showAdapters = new ConcurrentHashMap<String, TUBaseAdAdapter>(3);
    }

    /**
     * Arguments for building a handler; the fields are package-private, so only classes in this
     * package can fill them in.
     */
    public static class InitParams {
        Context context;
        String appKey;
        String unitId;
    }

    /**
     * Creates the list on first use and stores it back while still holding lock, so concurrent
     * registrations for one unit cannot overwrite each other; adding the same adapter twice makes
     * it receive each load event twice.
     */
    public void addLoadAdapter(String unitId, TUBaseAdAdapter adapter) {
        synchronized (lock) {
            List<TUBaseAdAdapter> lists = adapterLists.get(unitId);
            if (lists == null) {
                lists = new ArrayList<TUBaseAdAdapter>(3);
            }
            lists.add(adapter);
            adapterLists.put(unitId, lists);
        }
    }

    /**
     * Removes one occurrence of an adapter that matches by equals; an unknown unit id does
     * nothing, and an emptied list stays in the map.
     */
    public void removeAdapter(String unitId, TUBaseAdAdapter adapter) {
        synchronized (lock) {
            List<TUBaseAdAdapter> lists = adapterLists.get(unitId);
            if (lists != null) {
                lists.remove(adapter);
            }
        }
    }

    public void setShowAdapter(String unitId, TUBaseAdAdapter adapter) {
        showAdapters.put(unitId, adapter);
    }

    /**
     * The empty check also keeps a null unit id away from ConcurrentHashMap.remove, which would
     * throw.
     */
    public void removeMBRewardVideoHandler(String unitId) {
        if (!TextUtils.isEmpty(unitId)) {
            rewardVideoHandlers.remove(unitId);
        }
    }

    public void removeMBBidRewardVideoHandler(String unitId) {
        if (!TextUtils.isEmpty(unitId)) {
            bidRewardVideoHandlers.remove(unitId);
        }
    }

    public void removeMBNewInterstitialHandler(String unitId) {
        if (!TextUtils.isEmpty(unitId)) {
            newInterstitialHandlers.remove(unitId);
        }
    }

    public void removeMBBidInterstitialVideoHandler(String unitId) {
        if (!TextUtils.isEmpty(unitId)) {
            bidInterstitialVideoHandlers.remove(unitId);
        }
    }

    /**
     * Context and appKey are used only when the unit has no cached handler; a later call for the
     * same unit id returns the first handler even if it passes different values.
     */
    public MBRewardVideoHandler getMBRewardVideoHandler(InitParams params) {
        MBRewardVideoHandler handler = rewardVideoHandlers.get(params.unitId);
        if (handler == null) {
            handler = new MBRewardVideoHandler(params.context, params.appKey, params.unitId);
            // The listener is attached once, at creation, so every handler for this format reports
            // to the same rewardVideoListener.
            handler.setRewardVideoListener(rewardVideoListener);
            rewardVideoHandlers.put(params.unitId, handler);
        }
        return handler;
    }

    public MBBidRewardVideoHandler getMBBidRewardVideoHandler(InitParams params) {
        MBBidRewardVideoHandler handler = bidRewardVideoHandlers.get(params.unitId);
        if (handler == null) {
            handler = new MBBidRewardVideoHandler(params.context, params.appKey, params.unitId);
            // The bid variant uses the same listener, so a unit's callbacks reach the same
            // adapters whether its handler is bidding or not.
            handler.setRewardVideoListener(rewardVideoListener);
            bidRewardVideoHandlers.put(params.unitId, handler);
        }
        return handler;
    }

    public MBNewInterstitialHandler getMBNewInterstitialHandler(InitParams params) {
        MBNewInterstitialHandler handler = newInterstitialHandlers.get(params.unitId);
        if (handler == null) {
            handler = new MBNewInterstitialHandler(params.context, params.appKey, params.unitId);
            handler.setInterstitialVideoListener(newInterstitialListener);
            newInterstitialHandlers.put(params.unitId, handler);
        }
        return handler;
    }

    public MBBidInterstitialVideoHandler getMBBidInterstitialVideoHandler(InitParams params) {
        MBBidInterstitialVideoHandler handler = bidInterstitialVideoHandlers.get(params.unitId);
        if (handler == null) {
            handler = new MBBidInterstitialVideoHandler(params.context, params.appKey, params.unitId);
            // Both interstitial handler types share newInterstitialListener, just as both reward
            // types share rewardVideoListener.
            handler.setInterstitialVideoListener(newInterstitialListener);
            bidInterstitialVideoHandlers.put(params.unitId, handler);
        }
        return handler;
    }

    /**
     * Null ids give null; otherwise the lookup uses the unit id, so if the SDK reports an id with
     * a null unit id, the map throws.
     */
    public TUBaseAdAdapter getShowAdapter(MBridgeIds mBridgeIds) {
        if (mBridgeIds == null) {
            return null;
        }
        return showAdapters.get(mBridgeIds.getUnitId());
    }

    // Returns a snapshot copy of the adapters registered for the unit, so listeners can iterate without holding the lock.
    private List<TUBaseAdAdapter> getAdaptersByIds(MBridgeIds mBridgeIds) {
        // Null ids return null, which every caller checks; a unit with no registered adapters
        // returns an empty list, so the callers' loops dispatch nothing.
        if (null == mBridgeIds) return null;
        List<TUBaseAdAdapter> lists = new ArrayList<TUBaseAdAdapter>(3);
        synchronized (lock) {
            List<TUBaseAdAdapter> unitAdapters = adapterLists.get(mBridgeIds.getUnitId());
            if (unitAdapters != null) lists.addAll(unitAdapters);
        }
        return lists;
    }

    /**
     * One instance serves every reward handler: load events fan out to all adapters registered for
     * the unit, while show, close, click and completion events go to the show adapter.
     */
    private final RewardVideoListener rewardVideoListener = new RewardVideoListener() {

        @Override
        public final void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            // For example, if adapters A and B were both added for unit u1, a load success
            // reported for u1 reaches A and then B, in the order they were added.
            List<TUBaseAdAdapter> lists = getAdaptersByIds(mBridgeIds);
            if (lists != null) {
                for (TUBaseAdAdapter adapter : lists) {
                    // Adapters that do not implement RewardVideoListener are skipped without
                    // notice.
                    if (adapter instanceof RewardVideoListener) {
                        ((RewardVideoListener) adapter).onVideoLoadSuccess(mBridgeIds);
                    }
                }
            }
        }

        @Override
        public final void onLoadSuccess(MBridgeIds mBridgeIds) {
            List<TUBaseAdAdapter> lists = getAdaptersByIds(mBridgeIds);
            if (lists != null) {
                for (TUBaseAdAdapter adapter : lists) {
                    if (adapter instanceof RewardVideoListener) {
                        ((RewardVideoListener) adapter).onLoadSuccess(mBridgeIds);
                    }
                }
            }
        }

        @Override
        public final void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            List<TUBaseAdAdapter> lists = getAdaptersByIds(mBridgeIds);
            if (lists != null) {
                for (TUBaseAdAdapter adapter : lists) {
                    if (adapter instanceof RewardVideoListener) {
                        ((RewardVideoListener) adapter).onVideoLoadFail(mBridgeIds, errorMsg);
                    }
                }
            }
        }

        @Override
        public final void onAdShow(MBridgeIds mBridgeIds) {
            // Show-phase events reach only the adapter from setShowAdapter; an adapter that is
            // only registered for loading never sees them.
            TUBaseAdAdapter adapter = getShowAdapter(mBridgeIds);
            if (adapter != null && adapter instanceof RewardVideoListener) {
                ((RewardVideoListener) adapter).onAdShow(mBridgeIds);
            }
        }

        @Override
        public final void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            TUBaseAdAdapter adapter = getShowAdapter(mBridgeIds);
            if (adapter != null && adapter instanceof RewardVideoListener) {
                ((RewardVideoListener) adapter).onAdClose(mBridgeIds, rewardInfo);
            }
        }

        @Override
        public final void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            TUBaseAdAdapter adapter = getShowAdapter(mBridgeIds);
            if (adapter != null && adapter instanceof RewardVideoListener) {
                ((RewardVideoListener) adapter).onShowFail(mBridgeIds, errorMsg);
            }
        }

        @Override
        public final void onVideoAdClicked(MBridgeIds mBridgeIds) {
            TUBaseAdAdapter adapter = getShowAdapter(mBridgeIds);
            if (adapter != null && adapter instanceof RewardVideoListener) {
                ((RewardVideoListener) adapter).onVideoAdClicked(mBridgeIds);
            }
        }

        @Override
        public final void onVideoComplete(MBridgeIds mBridgeIds) {
            TUBaseAdAdapter adapter = getShowAdapter(mBridgeIds);
            if (adapter != null && adapter instanceof RewardVideoListener) {
                ((RewardVideoListener) adapter).onVideoComplete(mBridgeIds);
            }
        }

        // End-card events are accepted but not forwarded to any adapter.
        public final void onEndcardShow(MBridgeIds mBridgeIds) {}

    };

    /**
     * One instance serves both interstitial handler types, splitting load and show events the same
     * way as rewardVideoListener.
     */
    private final NewInterstitialListener newInterstitialListener = new NewInterstitialListener() {

        @Override
        public final void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            // Campaign load success fans out to every NewInterstitialListener adapter registered
            // for the unit, using the snapshot, so adapters may add or remove registrations during
            // dispatch.
            List<TUBaseAdAdapter> lists = getAdaptersByIds(mBridgeIds);
            if (lists != null) {
                for (TUBaseAdAdapter adapter : lists) {
                    if (adapter instanceof NewInterstitialListener) {
                        ((NewInterstitialListener) adapter).onLoadCampaignSuccess(mBridgeIds);
                    }
                }
            }
        }

        @Override
        public final void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            List<TUBaseAdAdapter> lists = getAdaptersByIds(mBridgeIds);
            if (lists != null) {
                for (TUBaseAdAdapter adapter : lists) {
                    if (adapter instanceof NewInterstitialListener) {
                        ((NewInterstitialListener) adapter).onResourceLoadSuccess(mBridgeIds);
                    }
                }
            }
        }

        @Override
        public final void onResourceLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            // Load failure goes to all load adapters of the unit, so each pending request for that
            // unit is told about the failure.
            List<TUBaseAdAdapter> lists = getAdaptersByIds(mBridgeIds);
            if (lists != null) {
                for (TUBaseAdAdapter adapter : lists) {
                    if (adapter instanceof NewInterstitialListener) {
                        ((NewInterstitialListener) adapter).onResourceLoadFail(mBridgeIds, errorMsg);
                    }
                }
            }
        }

        @Override
        public final void onAdClose(MBridgeIds mBridgeIds, RewardInfo reward) {
            // Close goes only to the show adapter, and the reward info is passed on unchanged.
            TUBaseAdAdapter adapter = getShowAdapter(mBridgeIds);
            if (adapter != null && adapter instanceof NewInterstitialListener) {
                ((NewInterstitialListener) adapter).onAdClose(mBridgeIds, reward);
            }
        }

        @Override
        public final void onAdShow(MBridgeIds mBridgeIds) {
            TUBaseAdAdapter adapter = getShowAdapter(mBridgeIds);
            if (adapter != null && adapter instanceof NewInterstitialListener) {
                ((NewInterstitialListener) adapter).onAdShow(mBridgeIds);
            }
        }

        @Override
        public final void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            TUBaseAdAdapter adapter = getShowAdapter(mBridgeIds);
            if (adapter != null && adapter instanceof NewInterstitialListener) {
                ((NewInterstitialListener) adapter).onShowFail(mBridgeIds, errorMsg);
            }
        }

        @Override
        public final void onAdClicked(MBridgeIds mBridgeIds) {
            TUBaseAdAdapter adapter = getShowAdapter(mBridgeIds);
            if (adapter != null && adapter instanceof NewInterstitialListener) {
                ((NewInterstitialListener) adapter).onAdClicked(mBridgeIds);
            }
        }

        // Not forwarded; adapters never receive end-card events through this listener.
        public final void onEndcardShow(MBridgeIds mBridgeIds) {}

        @Override
        public final void onVideoComplete(MBridgeIds mBridgeIds) {
            TUBaseAdAdapter adapter = getShowAdapter(mBridgeIds);
            if (adapter != null && adapter instanceof NewInterstitialListener) {
                ((NewInterstitialListener) adapter).onVideoComplete(mBridgeIds);
            }
        }

        // Closes with a reward of this kind are ignored here; only onAdClose passes reward info on
        // to the show adapter.
        public final void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo reward) {}
    };

}
