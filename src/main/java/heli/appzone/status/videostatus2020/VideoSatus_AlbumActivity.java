/*
 * Lists the files found in a "videostatus" folder at the root of external storage and shows them
 * in a RecyclerView through AlbumAdapter, with a banner ad and a toolbar title. onCreate first
 * checks the storage state and stops with a blocking error dialog unless storage is mounted
 * read-write, then fills videoList from the folder listing. The search action in the options menu
 * filters videoList by name on each keystroke and swaps in a new adapter over the matches.
 * videoList itself is never changed by the filter, so clearing the query brings every entry back.
 */
package heli.appzone.status.videostatus2020;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import com.facebook.ads.NativeAdLayout;

import heli.appzone.status.videostatus2020.adapter.AlbumAdapter;
import heli.appzone.status.videostatus2020.ads.BannerAdLoader;
import heli.appzone.status.videostatus2020.model.VideoItem;

import java.io.File;
import java.util.ArrayList;

public class VideoSatus_AlbumActivity extends AppCompatActivity {
    /**
     * Folder whose entries are listed; it is set only when storage is mounted.
     */
    File directory;
    RecyclerView recyclerView;
    /**
     * Full listing built in onCreate. It stays null if onCreate returned early on a storage error,
     * and the search filter always reads from it rather than from the adapter's current list.
     */
    public ArrayList<VideoItem> videoList;
    private TextView emptyView;
    private BannerAdLoader adHelper;

    /**
     * The dialog cannot be cancelled with back or an outside tap, so its only exit is the button,
     * which closes the activity; it is used when the album cannot be read at all.
     */
    private void showErrorDialog(CharSequence charSequence) {
        new AlertDialog.Builder(this).setTitle("failure").setMessage(charSequence).setPositiveButton("ok", new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                VideoSatus_AlbumActivity.this.finish();
            }
        }).setCancelable(false).show();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_album);

        NativeAdLayout nativeAdLayout = (NativeAdLayout)this.findViewById(R.id.banner_container);
        adHelper = new BannerAdLoader();
        adHelper.loadBannerAd(getApplicationContext(),nativeAdLayout);

        Toolbar tool = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tool);
        TextView tText = (TextView) tool.findViewById(R.id.txtTitle);
        tText.setText("Downloaded Videos");
        tool.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        tool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoSatus_AlbumActivity.this.finish();
                VideoSatus_AlbumActivity.this.onBackPressed();
            }
        });

        tool.inflateMenu(R.menu.search_op1);

        String externalStorageState = Environment.getExternalStorageState();
        // Any state other than "mounted" ends onCreate here, before videoList, emptyView and the
        // list are set up. "mounted_ro" and "shared" get their own messages; every other state
        // gets the generic one.
        if (externalStorageState.equals("mounted_ro")) {
            showErrorDialog("sdcard_readonly");
            return;
        } else if (externalStorageState.equals("shared")) {
            showErrorDialog("sdcard_shared");
            return;
        } else if (!externalStorageState.equals("mounted")) {
            showErrorDialog("no_sdcard");
            return;
        }
        this.videoList = new ArrayList<>();
        emptyView = (TextView) findViewById(R.id.tvNodataFound);
        recyclerView = findViewById(R.id.recyclerView);
        try {
            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            this.directory = new File(absolutePath + "/videostatus/");
            // listFiles returns null when the folder does not exist or cannot be read, so reading
            // its length throws; that lands in the catch below and switches to the empty view.
            File[] listFiles = this.directory.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                this.videoList.add(new VideoItem(listFiles[i].getName(), listFiles[i].getPath()));
            }
        } catch (Exception e) {
            // A failure part way through keeps the entries added so far in videoList, but the list
            // is hidden in favour of the "no data" text.
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(e.toString());
            System.out.println(sb.toString());
        }

        // Runs on both paths, so the adapter is attached even when the list was hidden after a
        // failure.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        AlbumAdapter albumAdapter = new AlbumAdapter(this, this.videoList);
        recyclerView.setAdapter(albumAdapter);
        albumAdapter.notifyDataSetChanged();



    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_op1, menu);
        ((SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search))).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String str) {
                // Matching is a case-insensitive substring test on the item name: typing "Love"
                // becomes "love" and keeps "my_love.mp4", and an empty query matches every name.
                String lowerCase = str.toString().toLowerCase();
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < VideoSatus_AlbumActivity.this.videoList.size(); i++) {
                    if (VideoSatus_AlbumActivity.this.videoList.get(i).getName().toLowerCase().contains(lowerCase)) {
                        arrayList.add(VideoSatus_AlbumActivity.this.videoList.get(i));
                    }
                }
                // Each change builds a fresh layout manager and adapter over the filtered copy
                // instead of updating the existing adapter.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VideoSatus_AlbumActivity.this.getApplicationContext());
                VideoSatus_AlbumActivity.this.recyclerView.setLayoutManager(linearLayoutManager);
                VideoSatus_AlbumActivity.this.recyclerView.setItemAnimator(new DefaultItemAnimator());
                AlbumAdapter albumAdapter = new AlbumAdapter(VideoSatus_AlbumActivity.this, arrayList);
                VideoSatus_AlbumActivity.this.recyclerView.setAdapter(albumAdapter);
                albumAdapter.notifyDataSetChanged();
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String str) {
                // Submitting does nothing extra, since the list already follows every keystroke;
                // returning true marks the event as handled.
                return true;
            }
        });
        return true;
    }
}
