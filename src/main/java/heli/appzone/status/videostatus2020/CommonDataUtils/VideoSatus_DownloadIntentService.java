/*
 * Downloads videos as a started service, running one AsyncTask per request and tracking each in
 * the static activeTasks map, keyed by video id. onStartCommand reads the VideoModel and action
 * from the intent, and startDownload picks the target file, runs a DownloadTask and records it.
 * Each task posts a notification in onPreExecute and streams the URL into the file in
 * doInBackground, updating progress in the notification. In onPostExecute it drops itself from the
 * map and then either marks the notification failed or makes it open
 * VideoSatus_NotificationClickReceiver. Destroying the service cancels every tracked task, deletes
 * their files and clears the notifications.
 */
package heli.appzone.status.videostatus2020.CommonDataUtils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.loopj.android.http.AsyncHttpClient;

import heli.appzone.status.videostatus2020.model.VideoModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

public class VideoSatus_DownloadIntentService extends Service {
    /**
     * Static, so it outlives any single service instance. Entries leave it only in onPostExecute.
     */
    private static final HashMap<String, DownloadTask> activeTasks = new HashMap<>();
    private DownloadStartedListener listener;
    private final IBinder binder = new LocalBinder();

    public VideoSatus_DownloadIntentService() {
        // The HTTP client is created but not kept
        new AsyncHttpClient();
    }

    /**
     * Uses the same channel id and name as DownloadManager's channel, but at default importance
     * and without turning vibration off. It is created only on API 27 and up.
     */
    public void createChannel(NotificationManager notificationManager) {
        String id = "heli.appzone.status.videostatus2020";
        String name = "Download";
        String description = "Video Download";
        int imp = NotificationManager.IMPORTANCE_DEFAULT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            NotificationChannel mChannel = new NotificationChannel(id, name, imp);
            mChannel.setDescription(description);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("service", "onBind");
        // Binding returns an empty LocalBinder, so a bound client gets no methods to call on the
        // service.
        return binder;
    }

    @Override
    public void onDestroy() {
        Log.d("myService", "onDestroyed");
        // Each task is cancelled with interruption and its partial file deleted. The map entries
        // stay, because a cancelled task gets onCancelled instead of onPostExecute.
        if (!activeTasks.isEmpty()) {
            Iterator<String> it = activeTasks.keySet().iterator();
            while (it.hasNext()) {
                String s = it.next();
                DownloadTask task = activeTasks.get(s);
                task.cancel(true);
                if (task.getFile().exists()) {
                    task.getFile().delete();
                }
            }
            // After one second this clears every notification of the app, including ones posted by
            // DownloadManager jobs.
            new Handler().postDelayed(new CancelAllRunnable(), 1000);
        }
        super.onDestroy();
    }

    public class LocalBinder extends Binder {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A VideoModel under "video_model" must be present. The default START_STICKY return can
        // restart the service with a null intent, which has nothing to download.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        VideoModel model = (VideoModel) intent.getSerializableExtra("video_model");
        // The action defaults to 0 when absent and is passed through to the click intent.
        int action = intent.getIntExtra("action", 0);
        startDownload(model, action);
        return super.onStartCommand(intent, flags, startId);
    }


    public interface DownloadStartedListener {
        void onDownloadStarted(VideoModel model);
    }

    class CancelAllRunnable implements Runnable {

        @Override
        public void run() {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    private void startDownload(VideoModel model, int action) {
        // Same naming rule as DownloadManager: "media/clip.mp4" gives "clip.mp4". A null file
        // starts nothing.
        File file = AdConfig.getDownloadFile(model.getVideoPath().substring(model.getVideoPath().lastIndexOf('/') + 1));
        if (file != null) {
            Log.d("myVideo", model.getVideoPath());
            DownloadTask task = new DownloadTask(model, file, action);
            // execute runs tasks on AsyncTask's serial executor, so a second download waits until
            // the first finishes.
            task.execute();
            // A repeated video id replaces the earlier task in the map, although both tasks keep
            // running.
            activeTasks.put(model.getVideoId(), task);

            if (listener != null) {
                listener.onDownloadStarted(model);
            }

        }
    }

    public class DownloadTask extends AsyncTask<Void, Integer, Exception> {
        private NotificationManager notificationManager;
        private NotificationCompat.Builder notificationBuilder;
        final String fileName;
        final File file;
        int action;
        VideoModel model;
        int notificationId = 0;
        /**
         * Set by onCancelled, while doInBackground checks isCancelled directly.
         */
        boolean cancelled = false;

        private DownloadTask(VideoModel model, File file, int action) {
            fileName = model.getVideoPath().substring(model.getVideoPath().lastIndexOf('/') + 1);
            this.file = file;
            this.model = model;
            this.action = action;

        }

        File getFile() {
            return file;
        }

        @Override
        protected void onCancelled() {
            cancelled = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Numeric video ids become the notification id, and other ids use the current time
                // cast to int.
                notificationId = Integer.parseInt(model.getVideoId());
            } catch (Exception e) {
                notificationId = (int) System.currentTimeMillis();
            }
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            createChannel(notificationManager);
            // Built on the main thread before doInBackground starts, so the background loop can
            // reuse it.
            notificationBuilder = new NotificationCompat.Builder(VideoSatus_DownloadIntentService.this, "heli.appzone.status.videostatus2020")
                    .setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(fileName);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }

        @Override
        protected Exception doInBackground(Void... args) {
            try {
                //try to download file
                String url = model.getVideoPath().substring(0, model.getVideoPath().lastIndexOf("/")) + "/" + URLDecoder.decode(fileName, "UTF-8");
                Log.d("myUrlMain", url);
                URL videoUrl = new URL(url); // Url of the file
                URLConnection connection = videoUrl.openConnection(); // Open connection

                connection.connect(); // Connect to the server

                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);

                // Find the size of file so that we can monitor our progress
                int fileLength = connection.getContentLength();
                // Cancellation is returned as an Exception, but a cancelled task's result goes to
                // onCancelled, not onPostExecute.
                if (isCancelled()) {
                    Log.d("myCancel", "beforeInputStream");
                    return new Exception("Task cancel while downloading file");
                }
                // Download file

                InputStream input = new BufferedInputStream(videoUrl.openStream(), 8192);
                OutputStream output = new FileOutputStream(file);
                byte data[] = new byte[1024];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // Checked before each chunk of up to 1024 bytes is written.
                    if (isCancelled()) {
                        Log.d("myCancel", "afterInputStream");
                        return new Exception("Task cancel while downloading file");
                    }
                    total += count;
                    output.write(data, 0, count);
                    // Put progress into the notification
                    int progress = (int) (total * 100 / fileLength);
                    if (progress % 10 == 0) {
                        notificationBuilder.setProgress(100, progress, false);
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                return e;
            }

            return null;

        }


        @Override
        protected void onPostExecute(Exception e) {
            super.onPostExecute(e);
            // Runs on the main thread after a normal finish or a failure, freeing the video id in
            // the map.
            activeTasks.remove(model.getVideoId());
            if (e != null) {
                // The progress bar stays where it stopped, and only the text changes.
                notificationBuilder.setContentText("Failed Download");
                notificationManager.notify(notificationId, notificationBuilder.build());
            } else {

                Log.d("myReceiver", "OnpostExecute");
                // Unlike DownloadManager's click intent, this one carries no video_model extra.
                Intent intent = new Intent(VideoSatus_DownloadIntentService.this, VideoSatus_NotificationClickReceiver.class);
                intent.putExtra("action",action);
                intent.putExtra("id", notificationId);
                intent.putExtra("file_name", file.getName());
                PendingIntent pendingIntent = PendingIntent.getBroadcast(VideoSatus_DownloadIntentService.this, (int) System.currentTimeMillis(), intent, 0);
                notificationBuilder.setContentIntent(pendingIntent);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        }
    }
}
