// Stand-in for the ad SDK (com.facebook.ads), which the build cannot load: it shows no real ad and makes
// no network call. Only the members that the app calls.
package com.facebook.ads;

public class AdError {
    public String getErrorMessage() {
        return "no ad: this stand-in serves none";
    }
}
