// Stand-in for AdMob's InterstitialAd: an ad service that is not rebuilt here. No ad ever
// loads, so isLoaded() stays false, nothing is shown and nothing waits.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
