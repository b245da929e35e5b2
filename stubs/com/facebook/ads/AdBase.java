// Stand-in for the ad SDK (com.facebook.ads), which the build cannot load: it shows no real ad and makes
// no network call. Only the members that the app calls.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** A load answers onAdLoaded on the main thread. */
public abstract class AdBase implements Ad {
    private AdListener listener;

    void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(AdBase.this);
                }
            }
        });
    }
}
