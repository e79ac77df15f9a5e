// Stand-in for Google's Mobile Ads SDK, which is not rebuilt here: only the members the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
