// Stand-in for the ad SDK (com.facebook.ads), which the build cannot load: it shows no real ad and makes
// no network call. Only the members that the app calls.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
