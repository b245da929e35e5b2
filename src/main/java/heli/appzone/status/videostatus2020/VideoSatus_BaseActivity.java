/*
 * Registers DownloadReceiver for the download-complete broadcast only while the activity is in the
 * foreground. Each broadcast's "action" and "file_name" extras are passed with this activity to
 * AdConfig.handleDownloadBroadcast.
 */
package heli.appzone.status.videostatus2020;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class VideoSatus_BaseActivity extends AppCompatActivity {

    private BroadcastReceiver downloadReceiver = new DownloadReceiver();

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws, so the two calls must stay balanced.
        unregisterReceiver(this.downloadReceiver);
    }

    protected void onResume() {
        super.onResume();
        registerReceiver(this.downloadReceiver, new IntentFilter("com.video.app.my.video.download.complete"));
    }

    class DownloadReceiver extends BroadcastReceiver {
        DownloadReceiver() {

        }
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("myReceiver", "myreceivercalled");
            // A missing "action" extra defaults to 0, and a missing "file_name" arrives as null.
            heli.appzone.status.videostatus2020.CommonDataUtils.AdConfig.handleDownloadBroadcast(VideoSatus_BaseActivity.this,
                    intent.getIntExtra("action", 0), intent.getStringExtra("file_name"));
        }
    }
}
