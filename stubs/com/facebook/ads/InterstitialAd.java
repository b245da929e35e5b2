// Stand-in for the ad SDK (com.facebook.ads), which the build cannot load: it shows no real ad and makes
// no network call. Only the members that the app calls.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends AdBase {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        setListener(listener);
    }

    /** Shows nothing. */
    public boolean show() {
        return false;
    }
}
