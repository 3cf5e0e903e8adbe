// Stand-in for the Huawei ads SDK's listener of a shown splash ad.
package com.huawei.hms.ads.splash;

public interface SplashAdDisplayListener {
    void onAdShowed();

    void onAdClick();
}
