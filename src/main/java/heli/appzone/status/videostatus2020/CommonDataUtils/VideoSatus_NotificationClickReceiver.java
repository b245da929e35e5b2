/*
 * Handles a tap on a finished download notification. It asks the system to close its dialogs, such
 * as the notification shade, then cancels the notification whose id came in the "id" extra, or 0
 * when that extra is absent.
 */
package heli.appzone.status.videostatus2020.CommonDataUtils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import heli.appzone.status.videostatus2020.model.VideoModel;

public class VideoSatus_NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        String fileName = intent.getStringExtra("file_name");
        int id = intent.getIntExtra("id", 0);
        // The video_model extra is present only on intents built by DownloadManager.
        VideoModel model = (VideoModel) intent.getSerializableExtra("video_model");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }
}
