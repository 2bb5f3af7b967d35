// Stand-in for AdMob's AdListener: an ad service that is not rebuilt here. No ad ever loads,
// so none of these callbacks is called.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
