/*
 * Builds the video list for one category from the JSON answer cached in
 * VideoSatus_CategoryActivity.response, so that answer must be stored before this screen starts.
 * onCreate sets up the toolbar and parses result.<category> into VideoItem rows plus their size
 * strings. It then gives the rows to the adapter, whose click handler reads both lists at the same
 * position.
 */
package heli.appzone.status.videostatus2020;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import heli.appzone.status.videostatus2020.adapter.VideoListAdapter;
import heli.appzone.status.videostatus2020.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The videos of the category "selectpos", read from the status server's last answer
 * (VideoSatus_CategoryActivity.response). A tap opens the video screen.
 */
public class VideoSatus_SongcollectionActivity extends AppCompatActivity {
    /**
     * Filled in step with videoSizes, one entry per parsed video; the click handler indexes both
     * with one position.
     */
    private final List<VideoItem> videoList = new ArrayList<>();
    private final List<String> videoSizes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_songcollection);
        String category = getIntent().getStringExtra("selectpos");

        Toolbar tool = findViewById(R.id.toolbar);
        setSupportActionBar(tool);
        TextView tText = (TextView) tool.findViewById(R.id.txtTitle);
        tText.setText(category);
        tool.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        tool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoSatus_SongcollectionActivity.this.finish();
            }
        });

        try {
            JSONArray videos = new JSONObject(VideoSatus_CategoryActivity.response).getJSONObject("result").getJSONArray(category);
            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.getJSONObject(i);
                String url = video.getString("videourl");
                // The name is the URL's last path segment, so .../Love/clip4.mp4 gives clip4.mp4;
                // a URL with no '/' gives the whole string, since lastIndexOf returns -1. thumburl
                // is optional, and optString yields an empty string when it is absent.
                this.videoList.add(new VideoItem(url.substring(url.lastIndexOf('/') + 1), url, video.optString("thumburl")));
                this.videoSizes.add(video.getString("videosize"));
            }
        } catch (Exception e) {
            // A parse error such as a missing category or field is only printed; videos added
            // before it stay in the list and are shown.
            System.out.println("response --> " + e.getMessage());
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        VideoListAdapter adapter = new VideoListAdapter(this, this.videoList, category);
        adapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(VideoSatus_SongcollectionActivity.this, VideoSatus_VideoloadActivity.class);
                // position indexes videoList, so the adapter's listener must pass a data index
                // with the ad rows skipped. In the six-video test, adapter row 5 opens clip4.
                intent.putExtra("videourl", videoList.get(position).getPath());
                intent.putExtra("videosize", videoSizes.get(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
