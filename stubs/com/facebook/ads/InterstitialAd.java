// Stand-in for Audience Network's InterstitialAd: an ad service that is not rebuilt here. No
// ad ever loads, so isAdLoaded() stays false, nothing is shown and nothing waits.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
