package heli.appzone.status.videostatus2020.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import heli.appzone.status.videostatus2020.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one native ad into a NativeAdLayout. Nothing is requested while the device has no active
 * or connecting network.
 */
public class NativeAdLoader {

    Context context;
    NativeAd nativeAd;
    LinearLayout adContainer;

    /**
     * The context is assigned before the network check because isNetworkAvailable reads it. When
     * offline, no ad object is created and no callback ever fires.
     */
    public void loadAd(final Context CurrentActContext, final NativeAdLayout mNativeAdLayout) {
        context = CurrentActContext;
        if (isNetworkAvailable()) {
            // Instantiate a NativeAd object.
            nativeAd = new NativeAd(context, context.getResources().getString(R.string.NATIVE_FB_AD));

            // Set a listener to get notified on changes or when the user interact with the ad.
            nativeAd.setAdListener(new NativeAdListener() {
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
                    if (nativeAd == null || nativeAd != ad) {
                        // Ignores callbacks for any ad other than the current nativeAd, so a stale
                        // load after a newer loadAd call does not inflate.
                        return;
                    }
                    // Inflate Native Ad into Container
                    Log.e("load", "::");
                    inflateAd(nativeAd, mNativeAdLayout);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            });

            // Request an ad
            nativeAd.loadAd();
        }
    }

    /**
     * Same behavior as the Context overload. Java picks this one when the argument is typed as
     * AppCompatActivity and the other one for any other Context.
     */
    public void loadAd(final AppCompatActivity CurrentActContext, final NativeAdLayout mNativeAdLayout) {
        context = CurrentActContext;
        if (isNetworkAvailable()) {
            // Instantiate a NativeAd object.
            nativeAd = new NativeAd(context, context.getResources().getString(R.string.NATIVE_FB_AD));

            // Set a listener to get notified on changes or when the user interact with the ad.
            nativeAd.setAdListener(new NativeAdListener() {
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
                    if (nativeAd == null || nativeAd != ad) {
                        // Ignores callbacks for any ad other than the current nativeAd, so a stale
                        // load after a newer loadAd call does not inflate.
                        return;
                    }
                    // Inflate Native Ad into Container
                    Log.e("load", "::");
                    inflateAd(nativeAd, mNativeAdLayout);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            });

            // Request an ad
            nativeAd.loadAd();
        }
    }


    /**
     * Each call appends a new native_ad_unit view to nativeAdLayout without removing earlier ones.
     * Uses the context stored by loadAd.
     */
    public void inflateAd(NativeAd ad, NativeAdLayout nativeAdLayout) {
        // Unregister last ad
        ad.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        adContainer = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdLayout, false);
        // The parent is passed to inflate only for layout params, with attachToRoot false. With
        // attachToRoot true, inflate would return the parent and the LinearLayout cast would fail.
        nativeAdLayout.addView(adContainer);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
        // Clearing the container first keeps exactly one options view.
        AdOptionsView adOptionsView = new AdOptionsView(context, ad, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The media and icon views are handed over for rendering. Only the title and the
        // call-to-action button are clickable.
        ad.registerViewForInteraction(
                adContainer,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Returns true when a network is connected or connecting, and false when there is no active
     * network. The context must already be set.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();

    }

}
