/*
 * Shows a list of video files in a RecyclerView, with a native ad row at every fourth position
 * after the first, and gives each video row buttons to play, share, send to a chosen app or
 * delete. getItemCount, getItemViewType and toDataIndex together map list positions to rows and
 * data indexes. onCreateViewHolder builds an AlbumViewHolder or a NativeAdViewHolder by view type,
 * and onBindViewHolder fills video rows and wires their click listeners to the bound position.
 * Deletion goes to DeleteClickListener, which asks for confirmation and then lets
 * ConfirmDeleteListener delete the file, edit items and refresh the adapter. Opening a video can
 * also load a full-screen interstitial that shows itself as soon as it loads.
 */
package heli.appzone.status.videostatus2020.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;

import heli.appzone.status.videostatus2020.CommonDataUtils.AdConfig;
import heli.appzone.status.videostatus2020.R;
import heli.appzone.status.videostatus2020.VideoSatus_AlbumActivity;
import heli.appzone.status.videostatus2020.VideoSatus_PlayActivity;
import heli.appzone.status.videostatus2020.ads.NativeAdLoader;
import heli.appzone.status.videostatus2020.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = AlbumAdapter.class.getSimpleName();
    /**
     * The hosting activity, used for resources, assets, Glide, starting intents and as the parent
     * of the delete dialog.
     */
    final Activity activity;
    /**
     * Set on every bind; NativeAdViewHolder reads it when it requests an ad, so an ad row relies
     * on a bind having run before the row is created.
     */
    Context appContext;
    /**
     * The list passed to the constructor, held by reference; ConfirmDeleteListener removes entries
     * from it directly.
     */
    List<VideoItem> items;
    /**
     * Reused by each bind for the title it shows, so it holds only the last bound row's value.
     */
    String fileName;
    /**
     * Replaced by each new NativeAdViewHolder, so it refers only to the loader of the most
     * recently built ad row.
     */
    NativeAdLoader nativeAdLoader;
    /**
     * Replaced on each call to showInterstitialAd; the listener calls show() on this field, not on
     * the ad passed to the callback.
     */
    private InterstitialAd interstitialAd;
    private boolean interstitialShown;

    /**
     * Keeps the passed list itself, so changes to it appear in the list after a notify call.
     */
    public AlbumAdapter(VideoSatus_AlbumActivity videoSatus_albumActivity, ArrayList<VideoItem> arrayList) {
            this.items = arrayList;
            this.activity = videoSatus_albumActivity;
        }

    // Every fourth position holds an ad, so list positions are shifted back to data indexes.
    int toDataIndex(int i) {
        // For example, position 5 gives 5 - 1 = 4 and position 9 gives 9 - 2 = 7, while the ad row
        // at 4 maps to 3, the same index as position 3.
        return i - (i / 4);
    }

    /**
     * Creates a new interstitial for the placement ID in the string resource and starts loading it
     * without waiting; the ad appears only when onAdLoaded fires, after the play activity has
     * already been started.
     */
    private void showInterstitialAd() {
        interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.INTRESTITIAL_FB_AD));

        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            // A failed load is only logged; playback is unaffected because the play activity was
            // started before the ad was requested.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Calling show() from this callback makes the ad appear as soon as loading ends, with
            // no separate display step.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
                interstitialShown = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        // The listener is set before loadAd so the load callbacks reach it.
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }
        @Override
    public int getItemCount() {
            // For example, 0 items gives 0 rows and 3 items gives 3 rows. 4 items gives 4 rows,
            // with no ad because the ad count applies only above 4. 8 items gives 10 rows, with
            // ads at positions 4 and 8; past the first four, every three items take one ad, so 11
            // items give 14 rows.
            return this.items.size() > 0 ? this.items.size() > 4 ? this.items.size() + ((this.items.size() - 2) / 3) : 0 + this.items.size() : 0;
        }

    @Override
    public int getItemViewType(int i) {
        // Gives 1 (ad) for positions 4, 8, 12 and so on, and 0 (video) otherwise; the i <= 0 test
        // keeps position 0 a video row even though 0 % 4 is 0. For example, 6 gives 0 and 8 gives
        // 1.
        return (i <= 0 || i % 4 != 0) ? 0 : 1;
    }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
           // Picks the layout by the type from getItemViewType: 0 is the video card and 1 the ad
           // row.
           if (viewType == 0) {

            return new AlbumViewHolder(inflater.inflate(R.layout.item_album, viewGroup, false));
            } else if (viewType != 1) {
                 return null;
            } else {
             return new NativeAdViewHolder(inflater.inflate(R.layout.list_item_admob, viewGroup, false));
            }
    }



        @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        appContext = activity.getApplicationContext();
        final VideoItem item = this.items.get(toDataIndex(position));
        // Ad rows are filled when their NativeAdViewHolder is built, so binding leaves them
        // untouched.
        if (holder.getItemViewType() != 0) {
            return;
        }

        final AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        // The font is loaded from assets again on every bind.
        Typeface customFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Lobster_1.3.otf");
        albumViewHolder.title.setTypeface(customFont);
        // Uses the last dot, so "clip.v1.mp4" shows "clip.v1". A name with no dot, or with only a
        // leading dot, shows whole.
        fileName = item.getName();
        if (item.getName().indexOf(".") > 0) {
            fileName = item.getName().substring(0, item.getName().lastIndexOf("."));
        }
        albumViewHolder.title.setText(fileName);
        // Glide loads the thumbnail straight from the file path, tied to the activity's lifecycle.
        com.bumptech.glide.RequestBuilder<Drawable> thumbnailRequest = com.bumptech.glide.Glide.with(this.activity).load(this.items.get(toDataIndex(position)).getPath());
        thumbnailRequest.thumbnail(0.5f);
        thumbnailRequest.into(albumViewHolder.thumbnail);
        ((AlbumViewHolder) holder).shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A content URI of the manifest's FileProvider, which the read grant below opens
                // to the receiving app.
                Uri parse = FileProvider.getUriForFile(AlbumAdapter.this.activity, "heli.appzone.status.videostatus2020.provider", new File(AlbumAdapter.this.items.get(AlbumAdapter.this.toDataIndex(position)).getPath()));
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                // The text extra is the app name plus a store link built from this package name,
                // and the three app-specific shares below repeat it.
                StringBuilder sb = new StringBuilder();
                sb.append(AlbumAdapter.this.activity.getResources().getString(R.string.app_name));
                sb.append(" Create By : https://play.google.com/store/apps/details?id=");
                sb.append(AlbumAdapter.this.activity.getPackageName());
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                intent.putExtra("android.intent.extra.STREAM", parse);
                intent.setType("video/*");
                // The read grant lets the receiving app read the shared stream.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                AlbumAdapter.this.activity.startActivity(Intent.createChooser(intent, "Share Video using.."));
            }
        });

        // Opening a card starts the player with the file path under both "url" and "selectpos"; at
        // even list positions such as 0, 2 or 6 it also requests an interstitial, while odd
        // positions such as 3 start no ad.
        albumViewHolder.albumCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AlbumAdapter.this.activity, VideoSatus_PlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", AlbumAdapter.this.items.get(AlbumAdapter.this.toDataIndex(position)).getPath());
                bundle.putString("selectpos", AlbumAdapter.this.items.get(AlbumAdapter.this.toDataIndex(position)).getPath());
                intent.putExtras(bundle);
                AlbumAdapter.this.activity.startActivity(intent);
                if(position%2 == 0){   showInterstitialAd();  }
            }
        });
        albumViewHolder.instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String videoPath = AlbumAdapter.this.items.get(AlbumAdapter.this.toDataIndex(position)).getPath();
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/*");
                // setPackage limits the share to that one app, so the chooser offers only it.
                intent.setPackage("com.instagram.android");
                File file = new File(videoPath);
                StringBuilder sb = new StringBuilder();
                sb.append(AlbumAdapter.this.activity.getResources().getString(R.string.app_name));
                sb.append(" Create By : https://play.google.com/store/apps/details?id=");
                sb.append(AlbumAdapter.this.activity.getPackageName());
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(AlbumAdapter.this.activity, "heli.appzone.status.videostatus2020.provider", file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                AlbumAdapter.this.activity.startActivity(Intent.createChooser(intent, "Share to"));
            }
        });
        albumViewHolder.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String videoPath = AlbumAdapter.this.items.get(AlbumAdapter.this.toDataIndex(position)).getPath();
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/*");
                // Same share flow as the previous button, aimed at a different package.
                intent.setPackage("com.whatsapp");
                Uri uri = FileProvider.getUriForFile(AlbumAdapter.this.activity, "heli.appzone.status.videostatus2020.provider", new File(videoPath));
                StringBuilder sb = new StringBuilder();
                sb.append(AlbumAdapter.this.activity.getResources().getString(R.string.app_name));
                sb.append(" Create By : https://play.google.com/store/apps/details?id=");
                sb.append(AlbumAdapter.this.activity.getPackageName());
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                AlbumAdapter.this.activity.startActivity(Intent.createChooser(intent, "Share to"));
            }
        });
        albumViewHolder.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String videoPath = AlbumAdapter.this.items.get(AlbumAdapter.this.toDataIndex(position)).getPath();
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/*");
                // Same share flow again, aimed at another package.
                intent.setPackage("com.facebook.katana");
                Uri uri = FileProvider.getUriForFile(AlbumAdapter.this.activity, "heli.appzone.status.videostatus2020.provider", new File(videoPath));
                StringBuilder sb = new StringBuilder();
                sb.append(AlbumAdapter.this.activity.getResources().getString(R.string.app_name));
                sb.append(" Create By : https://play.google.com/store/apps/details?id=");
                sb.append(AlbumAdapter.this.activity.getPackageName());
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                AlbumAdapter.this.activity.startActivity(Intent.createChooser(intent, "Share to"));
            }
        });
        // The delete listener gets the adapter and this list position; the confirm step it opens
        // reads and edits items through them.
        albumViewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
    }

    /**
     * Static holder that looks up the card's views once, so each bind only sets text, images and
     * listeners.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        CardView albumCard;
        ImageView deleteButton;
        ImageView facebookButton;
        ImageView instagramButton;
        ImageView shareButton;
        TextView title;
        ImageView thumbnail;
        ImageView whatsappButton;

        public AlbumViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tvtext1);
            this.thumbnail = (ImageView) view.findViewById(R.id.imgVideoThumb);
            this.albumCard = (CardView) view.findViewById(R.id.album_all);
            this.shareButton = (ImageView) view.findViewById(R.id.share);
            this.instagramButton = (ImageView) view.findViewById(R.id.instagram);
            this.whatsappButton = (ImageView) view.findViewById(R.id.whatsapp);
            this.facebookButton = (ImageView) view.findViewById(R.id.facebook);
            this.deleteButton = (ImageView) view.findViewById(R.id.delete);
        }
    }
    /**
     * Inner rather than static so it can set the adapter's nativeAdLoader and read appContext. The
     * ad is requested only once, when the holder is built, and a recycled ad row keeps whatever
     * that request placed.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        NativeAdViewHolder(View view) {
            super(view);
            // With ads turned off, the row stays as the inflated layout with nothing loaded.
            if (!AdConfig.enabled) {
                return;
            }
            // Only the "admob" provider value starts a load, and that load goes through
            // NativeAdLoader into the facebook_native_lay view.
            if (AdConfig.adProvider.equals("admob")) {
                try {
                    NativeAdLayout mNativeAdLayout = view.findViewById(R.id.facebook_native_lay);
                    nativeAdLoader = new NativeAdLoader();
                    nativeAdLoader.loadAd(appContext, mNativeAdLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
    }
