/*
 * Loads a native banner ad and, once it arrives, builds its view inside a NativeAdLayout supplied
 * by the caller. loadBannerAd stores the context and a new NativeBannerAd, then requests the ad.
 * The listener calls inflateBannerAd only for the ad it was set on. That step inflates the banner
 * layout, adds it to the layout, fills in the title, social context, sponsored label and
 * call-to-action button, and registers the clickable views. inflateBannerAd uses the stored
 * context, so loadBannerAd has to run first.
 */
package heli.appzone.status.videostatus2020.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import heli.appzone.status.videostatus2020.R;

import java.util.ArrayList;
import java.util.List;

public class BannerAdLoader {
    //native Banner code
    public NativeBannerAd bannerAd;
    Context context;
    private LinearLayout adContainer;


    public void loadBannerAd(Context CurrentActContext, final NativeAdLayout nativeAdLayout) {
        context = CurrentActContext;
        // Each call replaces bannerAd, so only the newest request is tracked.
        bannerAd = new NativeBannerAd(context, context.getResources().getString(R.string.NATIVE_BANNER_FB));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed

                if (bannerAd == null || bannerAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateBannerAd(bannerAd, nativeAdLayout);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        bannerAd.setAdListener(nativeAdListener);
        // Request an ad
        bannerAd.loadAd();
    }

    public void inflateBannerAd(NativeBannerAd ad, NativeAdLayout nativeAdLayout) {
        // Unregister last ad
        ad.unregisterView();

        // Add the Ad view into the ad container.

       nativeAdLayout.addView(adContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.native_banner_ad, nativeAdLayout, false));

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, ad, nativeAdLayout);
        // Clearing first leaves the options view as the container's only child.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);

        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);

        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);

        AdIconView nativeAdIconView = adContainer.findViewById(R.id.native_icon_view);

        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);


        // Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());

        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and button respond to taps, and the icon view is passed to the SDK as the
        // ad's icon.
        ad.registerViewForInteraction(
                adContainer,
                nativeAdIconView,
                clickableViews);

    }
}
