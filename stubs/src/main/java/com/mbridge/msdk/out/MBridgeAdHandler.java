// Stand-in for what the Mintegral SDK's handlers share: one unit's ad, loaded and then shown once. An
// empty unit fails to load; a show without a loaded ad fails; a shown ad plays to its end and closes.
package com.mbridge.msdk.out;

public abstract class MBridgeAdHandler {
    protected final MBridgeIds ids;
    private boolean loaded;

    protected MBridgeAdHandler(String unitId) {
        ids = new MBridgeIds(unitId);
    }

    public void load() {
        if (ids.getUnitId() == null || ids.getUnitId().isEmpty()) {
            loadFailed("unit id is empty");
            return;
        }
        loaded = true;
        loaded();
    }

    public void show() {
        if (!loaded) {
            showFailed("no ad loaded");
            return;
        }
        loaded = false;
        shown();
    }

    protected abstract void loadFailed(String errorMsg);

    protected abstract void loaded();

    protected abstract void showFailed(String errorMsg);

    /** Called for a show that plays to its end and closes. */
    protected abstract void shown();
}
