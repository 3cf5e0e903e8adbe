// Stand-in for the mediation host's listener of a shown splash ad.
package com.torvolia.splashad.unitgroup.api;

public interface CustomSplashEventListener {
    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdDismiss();
}
