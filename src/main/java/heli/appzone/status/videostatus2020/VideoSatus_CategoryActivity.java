/*
 * Fetches a JSON category list over HTTP with Volley and shows the names from its "result" object
 * in a RecyclerView, with a banner ad. onCreate sets the activity field and builds the list. It
 * starts the request only when NetworkUtils reports a connection; otherwise it shows a toast.
 * Tapping a category opens VideoSatus_SongcollectionActivity with the category name and index, and
 * taps on even positions also load a full-screen interstitial that shows itself as soon as it
 * loads. The toolbar menu switches the list between a single-column grid and a linear layout.
 */
package heli.appzone.status.videostatus2020;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.common.collect.Lists;

import heli.appzone.status.videostatus2020.adapter.FolderAdapter;
import heli.appzone.status.videostatus2020.ads.BannerAdLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class VideoSatus_CategoryActivity extends AppCompatActivity {
    /**
     * Raw body of the last successful response. It is kept in a static field, so it outlives this
     * activity instance and other classes can read it.
     */
    public static String response = "";
    private FolderAdapter categoryAdapter;
    /**
     * Recreated empty at the start of each load.
     */
    private ArrayList<String> categoryValues;
    /**
     * Key names of the response's "result" object. Both the adapter rows and the extras sent on
     * click come from this list, so row index and list index line up.
     */
    List<String> categoryKeys;
    private boolean adLoaded;
    private InterstitialAd interstitialAd;
    /**
     * Counts taps from 1 to 5 and wraps; it does not decide when the interstitial appears.
     */
    int clickCount = 1;
    private Activity activity;
    private BannerAdLoader adHelper;
    private final String logTag = VideoSatus_CategoryActivity.class.getSimpleName();
    private RecyclerView recyclerView;

    /**
     * Shows a progress dialog and fetches the category list. On success it fills categoryKeys and
     * shows the list. The dialog is cancelled on success and on failure.
     */
    private void loadCategories() {
        // The dialog is built and shown before the request is queued, so it covers the whole wait
        // until one of the two listeners cancels it.
        c.a.a.b_2.c_2 dialogBuilder = new c.a.a.b_2.c_2(this);
        dialogBuilder.b(-1);
        dialogBuilder.a(-1);
        dialogBuilder.c(200);
        final c.a.a.b_2 progressDialog = dialogBuilder.a();
        progressDialog.show();
        this.categoryValues = new ArrayList<>();
        new ArrayList();
        Request<String> request = new StringRequest(Request.Method.GET, "http://status-api.example/getStatus.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String str) {
                try {
                    VideoSatus_CategoryActivity.response = str;
                    System.out.println("response -->  " + str);
                    // A missing or malformed "result" object throws JSONException, which is caught
                    // below, printed, and ends the progress dialog.
                    Iterator<String> keys = new JSONObject(str).getJSONObject("result").keys();
                    // Lists.newArrayList drains the key iterator into a list; for example, a
                    // "result" object with keys "Love" and "Sad" gives a list holding those two
                    // names.
                    VideoSatus_CategoryActivity.this.categoryKeys = Lists.newArrayList(keys);

                    while (keys.hasNext()) {
                        String str2 = keys.next();
                         String key = keys.next().toString();
                        VideoSatus_CategoryActivity.this.categoryValues.add(key);

                    }
                    // Volley delivers responses on the main thread, so the adapter can be attached
                    // directly here.
                    VideoSatus_CategoryActivity.this.showCategories();
                    progressDialog.cancel();
                } catch (Exception e) {
                    System.out.println("response --> " + e.getMessage());
                    progressDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached when the retry policy below is used up or on an HTTP error; the list is
                // then left without an adapter.
                System.out.println("response --> " + error.getMessage());
                progressDialog.cancel();
            }
        }) {};
        // Waits up to 60000 ms per attempt and retries once with a backoff multiplier of 1.0, so
        // the retry also gets 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // Relies on activity having been set in onCreate before this method runs; a new request
        // queue is created on each call.
        Volley.newRequestQueue(this.activity).add(request);
    }

    private void showCategories() {
        // Needs categoryKeys to be filled, which is why it is only called from the success
        // listener.
        this.categoryAdapter = new FolderAdapter(this.activity, this.categoryKeys);
        this.recyclerView.setAdapter(this.categoryAdapter);
        this.categoryAdapter.setItemClickListener(new FolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Row position, not clickCount, picks the ad: taps on rows 0, 2 and 4 load an
                // interstitial, while rows 1 and 3 do not. The activity launch below does not wait
                // for the ad to load.
                if (position % 2 == 0) {
                    showInterstitialAd();
                }

                Intent intent = new Intent(activity, VideoSatus_SongcollectionActivity.class);
                // The receiving activity gets the category name under "selectpos" and its index
                // under "position".
                intent.putExtra("selectpos", categoryKeys.get(position));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("position", position);
                activity.startActivity(intent);
                if (clickCount != 1) {
                }
                // Starting at 1, five taps take it to 6, which is reset to 1, so the value cycles
                // 1, 2, 3, 4, 5.
                clickCount++;
                if (clickCount == 6) {
                    clickCount = 1;
                }
            }
            
                 });
    }

    private void showInterstitialAd(){
            // A new ad object is made on every call and replaces the one in the field; the
            // placement id comes from the INTRESTITIAL_FB_AD string resource.
            interstitialAd = new InterstitialAd(this, getResources().getString(R.string.INTRESTITIAL_FB_AD));
            // Set a listener to get notified on changes or when the user interact with the ad.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                    Log.e(logTag, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e(logTag, "Interstitial ad dismissed.");

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
                    // Show the ad
                    interstitialAd.show();
                    // Set after the first ad that finishes loading; nothing in this class resets
                    // it.
                    adLoaded = true;
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(logTag, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(logTag, "Interstitial ad impression logged!");
                }
            });
            // Loading is asynchronous: onAdLoaded shows the ad, while onError only logs, so a
            // failed load shows nothing.
            interstitialAd.loadAd();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_category);
        this.activity = this;

        NativeAdLayout nativeAdLayout = (NativeAdLayout)this.findViewById(R.id.banner_container);
        adHelper = new BannerAdLoader();
        adHelper.loadBannerAd(getApplicationContext(),nativeAdLayout);

        Toolbar tool = findViewById(R.id.toolbar);
        setSupportActionBar(tool);
        TextView tText = (TextView) tool.findViewById(R.id.txtTitle);
        tText.setText("Video Category");
        tool.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        tool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoSatus_CategoryActivity.this.finish();
            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.imagview);
        ImageView imageView2 = (ImageView) findViewById(R.id.btnspecial);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A one-column grid, the same layout the "grid" menu item selects.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        // Without a connection, no request or dialog is started and no adapter is attached.
        if (heli.appzone.status.videostatus2020.CommonDataUtils.NetworkUtils.isNetworkAvailable(this.activity)) {
            loadCategories();
        } else {
            Toast.makeText(this.activity, "Please cheked your internet connection!!", Toast.LENGTH_SHORT).show();
        }
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Ids other than grid and list leave the layout manager unchanged and fall through to the
        // superclass.
        if (id != R.id.grid) {
            if (id == R.id.list) {
                this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            }
        } else {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
