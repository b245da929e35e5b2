// Stand-in for the ad SDK (com.facebook.ads), which the build cannot load: it shows no real ad and makes
// no network call. Only the members that the app calls.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
