// Stand-in for the mediation host's SDK settings: network logs are off unless the host turns them on.
package com.torvolia.core.api;

public class TUSDK {
    private static boolean networkLogDebug;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static boolean isNetworkLogDebug() {
        return networkLogDebug;
    }
}
