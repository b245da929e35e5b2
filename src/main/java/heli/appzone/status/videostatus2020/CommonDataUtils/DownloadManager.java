/*
 * Runs video downloads through one shared AsyncHttpClient and tracks each in the static jobs map,
 * keyed by video id. startDownload builds a DownloadJob, starts it, records it and tells the start
 * callback. The job posts a notification, writes the response into the file from
 * AdConfig.getDownloadFile, and updates the notification and its own DownloadListener as bytes
 * arrive. On success it attaches a click intent for VideoSatus_NotificationClickReceiver, and
 * finish, cancel and cancelDownload each remove the job from the map. A job must be started before
 * cancel or getNotificationManager is used, because start sets the request and the manager.
 */
package heli.appzone.status.videostatus2020.CommonDataUtils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;

import heli.appzone.status.videostatus2020.VideoSatus_MyApplication;
import heli.appzone.status.videostatus2020.model.VideoModel;

import java.io.File;
import java.util.HashMap;

public final class DownloadManager {
    /**
     * Single optional observer, replaced on each set and told only about jobs that actually start.
     */
    private static DownloadStartCallback startListener;
    /**
     * One client serves every job, so all requests share its settings.
     */
    private static final AsyncHttpClient downloader = new AsyncHttpClient();

    public static void setStartListener(DownloadStartCallback listener) {
        startListener = listener;
    }

    public static void startDownload(VideoModel model, int action) {
        startJob(model, action);
    }

    /**
     * A job for videoId must exist. It is removed first, so hasJob turns false at once, and then
     * the request is cancelled and the partial file deleted.
     */
    public static void cancelDownload(final String videoId) {
        final DownloadJob job = jobs.remove(videoId);
        job.cancel(true);
        if (job.getFile().exists()) {
            job.getFile().delete();
        }
        // The Handler binds to the calling thread's Looper, so this must run on a Looper thread
        // such as the main thread. One second later it removes the notification and deletes the
        // file again if data appeared after the first delete.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A numeric id such as "42" cancels notification 42, and any other id falls back
                // to 0.
                int id = 0;
                try {
                    id = Integer.parseInt(videoId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                job.getNotificationManager().cancel(id);
                if (job.getFile().exists()) {
                    job.getFile().delete();
                }
            }
        }, 1000);
    }

    public static DownloadJob getJob(String videoId) {
        return jobs.get(videoId);
    }

    /**
     * Returns the live map itself, so callers see and can change the tracked jobs.
     */
    public static HashMap<String, DownloadJob> getJobs() {
        return jobs;
    }

    /**
     * Runs only on API 27 (O_MR1) and above. The id matches the channel id the job builders use
     * and the one the download service registers.
     */
    private static void createChannel(NotificationManager notificationManager) {
        String id = "heli.appzone.status.videostatus2020";
        String name = "Download";
        String description = "Video Download";
        // Vibration is also switched off for this channel.
        int imp = NotificationManager.IMPORTANCE_LOW;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            NotificationChannel mChannel = new NotificationChannel(id, name, imp);
            mChannel.setDescription(description);
            mChannel.enableVibration(false);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    private static void startJob(VideoModel model, int action) {
        // The text after the last '/' becomes the local name, so "media/clip.mp4" gives
        // "clip.mp4". A null file starts nothing and fires no callback.
        File file = AdConfig.getDownloadFile(model.getVideoPath().substring(model.getVideoPath().lastIndexOf('/') + 1));
        if (file != null) {
            DownloadJob job = new DownloadJob(model, file, action);
            job.start();
            // Stored after start under the video id, so a repeated id replaces the earlier entry.
            jobs.put(model.getVideoId(), job);
            if (startListener != null) {
                startListener.onStarted(model);
            }
        }
    }

    public static boolean hasJob(String videoId) {
        return jobs.containsKey(videoId);
    }

    public static class DownloadJob {
        private NotificationManager notificationManager;
        private NotificationCompat.Builder notificationBuilder;
        RequestHandle request;
        final File file;
        int action;
        VideoModel model;
        int notificationId = 0;
        /**
         * Set once when the size is not positive, and from then on it stops all progress reporting
         * for this job.
         */
        private boolean cancelled = false;
        private Context context;
        private long totalSize = 0;
        DownloadListener progressListener;

        private DownloadJob(VideoModel model, File file, int action) {
            String fileName = model.getVideoPath().substring(model.getVideoPath().lastIndexOf('/') + 1);
            this.file = file;
            this.model = model;
            this.action = action;
            context = VideoSatus_MyApplication.getAppContext();
            // The progress denominator comes from the model's size, not from the response.
            totalSize = model.getSize();
            // The same builder is reused for every notify, so progress and the content intent
            // build up on one notification.
            notificationBuilder = new NotificationCompat.Builder(context, "heli.appzone.status.videostatus2020")
                    .setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(fileName);
        }

        void start() {
            try {
                // Numeric ids become the notification id, and other ids fall back to the current
                // time cast to int.
                notificationId = Integer.parseInt(model.getVideoId());
            } catch (Exception e) {
                notificationId = (int) System.currentTimeMillis();
            }
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            createChannel(notificationManager);
            notificationManager.notify(notificationId, notificationBuilder.build());

            request = downloader.get(model.getVideoPath(), new FileAsyncHttpResponseHandler(file) {
                // Highest percent reported so far, which keeps updates strictly increasing.
                private int lastProgress = 0;

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    Intent intent = new Intent(context, VideoSatus_NotificationClickReceiver.class);
                    intent.putExtra("action", action);
                    intent.putExtra("id", notificationId);
                    intent.putExtra("file_name", file.getName());
                    intent.putExtra("video_model", model);
                    // Using the current time as the request code keeps each finished download's
                    // PendingIntent distinct instead of overwriting an earlier one.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, 0);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                    // A non-zero action also broadcasts completion with the action and file name,
                    // while action 0 only updates the notification.
                    if (action != 0) {
                        Intent openIntent = new Intent("com.video.app.my.video.download.complete");
                        openIntent.putExtra("action", action);
                        openIntent.putExtra("file_name", file.getName());
                        context.sendBroadcast(openIntent);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    if (file.exists()) {
                        file.delete();
                    }
                    throwable.printStackTrace();
                }

                @Override
                public void onProgress(long bytesWritten, long totalBytes) {
                    super.onProgress(bytesWritten, totalBytes);
                    // With no positive size, the first call marks the job cancelled and every
                    // later call returns early. No progress is shown and no division by zero
                    // happens.
                    if (totalSize <= 0) {
                        if (cancelled) {
                            return;
                        }
                        cancelled = true;
                    }
                    Log.d("mySize", "" + totalSize);
                    if (cancelled) {
                        return;
                    }
                    // For example, 750,000 bytes of a 3,000,000-byte size gives 25. Only a value
                    // above lastProgress reaches the notification and listener.
                    int progress = (int) (bytesWritten * 100 / totalSize);
                    if (lastProgress < progress) {
                        lastProgress = progress;
                        notificationBuilder.setProgress(100, progress, false);
                        notificationManager.notify(notificationId, notificationBuilder.build());
                        if (progressListener != null) {
                            progressListener.onProgress(progress);
                        }
                    }
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    jobs.remove(model.getVideoId());
                    notificationManager.cancel(notificationId);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish follows failure as well as success, so the listener gets
                    // onDownloadComplete even after a failed download.
                    jobs.remove(model.getVideoId());
                    if (progressListener != null) {
                        progressListener.onDownloadComplete();
                    }
                }
            });
        }

        public void setProgressListener(DownloadListener listener) {
            progressListener = listener;
        }

        void cancel(boolean mayInterruptIfRunning) {
            // Valid only after start, which sets request.
            request.cancel(mayInterruptIfRunning);
        }

        File getFile() {
            return file;
        }

        NotificationManager getNotificationManager() {
            return notificationManager;
        }
    }


    public interface DownloadStartCallback {
        void onStarted(VideoModel model);
    }


    public static final HashMap<String, DownloadJob> jobs = new HashMap<>();

}
