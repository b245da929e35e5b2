/*
 * A single-screen player. onCreate binds the layout's ExoMedia VideoView and gives it the extra
 * parsed as a Uri. It leaves the start of playback to the prepared callback.
 */
package heli.appzone.status.videostatus2020;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

/**
 * Plays the downloaded file given as extra "url", starting once it is prepared.
 */
public class VideoSatus_PlayActivity extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_play);
        this.videoView = findViewById(R.id.video_view);
        this.videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // Calling start inside onPrepared means playback begins only after the media has loaded;
        // AlbumFlowTest fires this listener and expects the START state.
        this.videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                VideoSatus_PlayActivity.this.videoView.start();
            }
        });
        this.videoView.requestFocus();
    }
}
