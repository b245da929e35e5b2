/*
 * Exercises the video download paths against the local HTTP server from StatusServerRule. It
 * covers the detail screen's download button with progress and notification, cancel, and the quick
 * download that writes a timestamped file and sends a media-scan broadcast. It also covers failure
 * on a missing file, the permission-result path that shares the file through a chooser, and the
 * download service's success, failure, restart and destroy cases. Before each test, mountStorage
 * mounts fresh external storage, grants write permission, and writes a 200000-byte clip.mp4 under
 * category Love, whose bytes are kept to compare with saved files. Background work is awaited with
 * waitUntil, which idles the main looper between polls so posted UI updates run.
 */
package heli.appzone.status.videostatus2020;

import static heli.appzone.status.videostatus2020.StatusServerRule.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.sun.net.httpserver.HttpServer;

import heli.appzone.status.videostatus2020.CommonDataUtils.DownloadManager;
import heli.appzone.status.videostatus2020.CommonDataUtils.VideoSatus_DownloadIntentService;
import heli.appzone.status.videostatus2020.CommonDataUtils.VideoSatus_NotificationClickReceiver;
import heli.appzone.status.videostatus2020.model.VideoModel;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadFlowTest {
    /**
     * Passed to onRequestPermissionsResult with GRANTED to act as the user's grant, since no real
     * dialog is shown.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    /**
     * Starts the local server before each test and routes HTTP to it through the proxy properties.
     */
    @Rule
    public final StatusServerRule server = new StatusServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Expected content of every saved download, read back from the file the server serves.
     */
    private byte[] served;

    /**
     * Storage and permission must be in place before any activity starts a download, and the video
     * must exist before openVideo builds its URL.
     */
    @Before
    public void mountStorage() throws Exception {
        MountedStorage.mount();
        shadowOf(app).grantPermissions(STORAGE);
        served = Files.readAllBytes(server.video("Love", "clip.mp4", 200000).toPath());
    }

    /**
     * Passes the server URL and a videosize of "200000", matching the file written in
     * mountStorage; setup() drives the activity through create, start and resume.
     */
    private VideoSatus_VideoloadActivity openVideo(String name) {
        Intent intent = new Intent(app, VideoSatus_VideoloadActivity.class)
                .putExtra("videourl", server.url("Love", name)).putExtra("videosize", "200000");
        return Robolectric.buildActivity(VideoSatus_VideoloadActivity.class, intent).setup().get();
    }

    /**
     * With an empty name this is the videostatus folder itself, which the quick-download tests
     * list.
     */
    private static File downloaded(String name) {
        return new File(Environment.getExternalStorageDirectory(), "videostatus/" + name);
    }

    /**
     * Returns null when nothing was posted under that id or it was cancelled.
     */
    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void theDownloadButtonDownloadsWithProgressThenShowsDownloaded() throws Exception {
        VideoSatus_VideoloadActivity screen = openVideo("clip.mp4");
        final View downloadedButton = screen.findViewById(R.id.imgDownloadVideoDetails1);
        // The progress layout must be visible at once; completion is then detected by the second
        // download button turning visible.
        screen.findViewById(R.id.imgDownloadVideoDetails).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutProgress).getVisibility());

        waitUntil(() -> downloadedButton.getVisibility() == View.VISIBLE);
        assertEquals(100, ((DonutProgress) screen.findViewById(R.id.donut_progress)).getProgress());
        assertEquals("Video Download..Done!!", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(served, Files.readAllBytes(downloaded("clip.mp4").toPath()));
        // The job key "8200000" must be gone once the download ends, and the notification with the
        // same number shows full progress and a click intent aimed at the click receiver.
        assertFalse(DownloadManager.hasJob("8200000"));
        Notification notification = notification(8200000);
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(VideoSatus_NotificationClickReceiver.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A later permission result with request code 0 finds the file present and reports it
        // already downloaded instead of starting again.
        screen.onRequestPermissionsResult(0, STORAGE, GRANTED);
        assertEquals("Video Already Downloaded!!!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelEndsTheJobAndDeletesThePartialFile() throws Exception {
        VideoSatus_VideoloadActivity screen = openVideo("clip.mp4");
        screen.findViewById(R.id.imgDownloadVideoDetails).performClick();
        // While the first download runs, a request-code-0 result only gives the wait toast, so no
        // second job starts.
        screen.onRequestPermissionsResult(0, STORAGE, GRANTED);
        assertEquals("Please wait until video download", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.imgCancelDownload).performClick();
        // The job is removed at once on cancel; the sleep then lets the download thread stop and
        // delete its partial file, and idling the looper runs the posted UI reset.
        assertFalse(DownloadManager.hasJob("8200000"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(downloaded("clip.mp4").exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgDownloadVideoDetails).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutProgress).getVisibility());
    }

    @Test
    public void quickDownloadSavesATimestampedFileAndAnnouncesIt() throws Exception {
        VideoSatus_VideoloadActivity screen = openVideo("clip.mp4");
        final View progress = screen.findViewById(R.id.progressbar);
        // Both views start the same quick download, and each round deletes its file at the end so
        // the next round again finds exactly one.
        for (int button : new int[] {R.id.btn, R.id.cardview}) {
            screen.findViewById(button).performClick();
            assertEquals(View.VISIBLE, progress.getVisibility());
            waitUntil(() -> progress.getVisibility() == View.GONE);

            File[] files = downloaded("").listFiles();
            assertEquals(1, files.length);
            // The name must be eight digits, an underscore, six digits and .mp4.
            assertTrue(files[0].getName().matches("\\d{8}_\\d{6}\\.mp4"));
            assertArrayEquals(served, Files.readAllBytes(files[0].toPath()));
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            // The newest broadcast must be the scan request for the file just written.
            Intent scan = broadcasts.get(broadcasts.size() - 1);
            assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
            assertEquals(Uri.fromFile(files[0]), scan.getData());
            files[0].delete();
        }
    }

    @Test
    public void aFailedQuickDownloadKeepsNoFileAndSaysSo() throws Exception {
        // missing.mp4 was never written to the server folder, so the server answers 404.
        VideoSatus_VideoloadActivity screen = openVideo("missing.mp4");
        final View progress = screen.findViewById(R.id.progressbar);
        screen.findViewById(R.id.btn).performClick();
        waitUntil(() -> progress.getVisibility() == View.GONE);

        assertEquals(0, downloaded("").listFiles().length);
        assertEquals("Failed Download", ShadowToast.getTextOfLatestToast());
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            assertNotEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", broadcast.getAction());
        }
    }

    @Test
    public void aGrantedPermissionDownloadsWithItsCodeAndSharesTheFile() throws Exception {
        final VideoSatus_VideoloadActivity screen = openVideo("clip.mp4");
        // Request code 3 with a granted result starts a download-and-share with no click; the test
        // waits until an activity start has been queued.
        screen.onRequestPermissionsResult(3, STORAGE, GRANTED);

        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        // The stream is a content URI from the app's provider authority pointing at
        // videostatus/clip.mp4, not a file URI.
        assertEquals("content://heli.appzone.status.videostatus2020.provider/videostatus/clip.mp4",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertArrayEquals(served, Files.readAllBytes(downloaded("clip.mp4").toPath()));
    }

    /**
     * Sends the model as the "video_model" extra and delivers onStartCommand with flags 0 and
     * startId 1; the controller is returned so a test can destroy the service.
     */
    private ServiceController<VideoSatus_DownloadIntentService> startService(String videoId, String url) {
        VideoModel model = new VideoModel();
        model.setVideoId(videoId);
        model.setVideoPath(url);
        Intent intent = new Intent(app, VideoSatus_DownloadIntentService.class).putExtra("video_model", model);
        return Robolectric.buildService(VideoSatus_DownloadIntentService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void theServiceDownloadsAndItsNotificationClickIsDismissed() throws Exception {
        startService("7", server.url("Love", "clip.mp4"));
        // A set content intent is taken as the sign that the finished notification was posted.
        waitUntil(() -> notification(7).contentIntent != null);
        Notification notification = notification(7);
        assertEquals("clip.mp4", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertArrayEquals(served, Files.readAllBytes(downloaded("clip.mp4").toPath()));

        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(VideoSatus_NotificationClickReceiver.class.getName(), click.getComponent().getClassName());
        // Handing the saved click intent straight to the receiver must cancel notification 7.
        new VideoSatus_NotificationClickReceiver().onReceive(app, click);
        assertNull(notification(7));
    }

    @Test
    public void theServiceReportsAFailedDownload() throws Exception {
        startService("9", server.url("Love", "missing.mp4"));
        // String.valueOf turns a not-yet-set null text into "null", so the poll keeps comparing
        // instead of throwing.
        waitUntil(() -> "Failed Download".equals(String.valueOf(notification(9).extras.getCharSequence(Notification.EXTRA_TEXT))));
    }

    @Test
    public void aRestartWithoutAnIntentStartsNothing() {
        // A null intent is what a system restart delivers; the service must answer
        // START_NOT_STICKY.
        VideoSatus_DownloadIntentService service = Robolectric.buildService(VideoSatus_DownloadIntentService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
    }

    @Test
    public void destroyingTheServiceStopsItsDownload() throws Exception {
        // A second server on a free port streams 2000000 bytes as 200 chunks of 10000 with 10 ms
        // pauses, so a download lasts about 2 s and can be destroyed midway.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2000000);
            try (OutputStream body = exchange.getResponseBody()) {
                for (int i = 0; i < 200; i++) {
                    body.write(new byte[10000]);
                    body.flush();
                    Thread.sleep(10);
                }
            } catch (IOException | InterruptedException e) {
                exchange.close();
            }
        });
        slow.start();
        try {
            ServiceController<VideoSatus_DownloadIntentService> service = startService("11", "http://localhost:" + slow.getAddress().getPort() + "/slow.mp4");
            // Waiting for at least 10% progress makes destroy land on a download that is running.
            waitUntil(() -> notification(11) != null && notification(11).extras.getInt(Notification.EXTRA_PROGRESS) >= 10);
            service.destroy();
            // The partial file must be gone right after destroy.
            assertFalse(downloaded("slow.mp4").exists());
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(notification(11));
            // A further half-second wait checks that no late progress update posts the
            // notification again.
            Thread.sleep(500);
            assertNull(notification(11));
        } finally {
            // Stops the slow server even when an assertion above fails.
            slow.stop(0);
        }
    }
}
