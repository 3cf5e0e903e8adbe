// Stand-in for the Huawei ads SDK's start-up: its splash loads fail until it is started.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    private static boolean started;

    public static synchronized void init(Context context) {
        started = true;
    }

    public static synchronized boolean isStarted() {
        return started;
    }
}
