package heli.appzone.status.videostatus2020;

import static heli.appzone.status.videostatus2020.StatusServerRule.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.github.lzyzsd.circleprogress.DonutProgress;

import heli.appzone.status.videostatus2020.CommonDataUtils.DownloadManager;
import heli.appzone.status.videostatus2020.CommonDataUtils.VideoSatus_DownloadIntentService;
import heli.appzone.status.videostatus2020.CommonDataUtils.VideoSatus_NotificationClickReceiver;
import heli.appzone.status.videostatus2020.model.VideoModel;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadFlowTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {0};

    @Rule
    public final StatusServerRule server = new StatusServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private byte[] served;

    @Before
    public void mountStorage() throws Exception {
        MountedStorage.mount();
        shadowOf(app).grantPermissions(STORAGE);
        served = Files.readAllBytes(server.video("Love", "clip.mp4", 200000).toPath());
    }

    private VideoSatus_VideoloadActivity openVideo() {
        Intent intent = new Intent(app, VideoSatus_VideoloadActivity.class)
                .putExtra("videourl", server.url("Love", "clip.mp4")).putExtra("videosize", "200000");
        return Robolectric.buildActivity(VideoSatus_VideoloadActivity.class, intent).setup().get();
    }

    private static File downloaded(String name) {
        return new File(Environment.getExternalStorageDirectory(), "videostatus/" + name);
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void theDownloadButtonDownloadsWithProgressThenShowsDownloaded() throws Exception {
        VideoSatus_VideoloadActivity screen = openVideo();
        final View downloadedButton = screen.findViewById(R.id.imgDownloadVideoDetails1);
        screen.findViewById(R.id.imgDownloadVideoDetails).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutProgress).getVisibility());

        waitUntil(() -> downloadedButton.getVisibility() == View.VISIBLE);
        assertEquals(100, ((DonutProgress) screen.findViewById(R.id.donut_progress)).getProgress());
        assertEquals("Video Download..Done!!", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(served, Files.readAllBytes(downloaded("clip.mp4").toPath()));
        assertFalse(DownloadManager.hasJob("8200000"));
        Notification notification = notification(8200000);
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(VideoSatus_NotificationClickReceiver.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        screen.onRequestPermissionsResult(0, STORAGE, GRANTED);
        assertEquals("Video Already Downloaded!!!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelEndsTheJobAndDeletesThePartialFile() throws Exception {
        VideoSatus_VideoloadActivity screen = openVideo();
        screen.findViewById(R.id.imgDownloadVideoDetails).performClick();
        screen.onRequestPermissionsResult(0, STORAGE, GRANTED);
        assertEquals("Please wait until video download", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.imgCancelDownload).performClick();
        assertFalse(DownloadManager.hasJob("8200000"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(downloaded("clip.mp4").exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgDownloadVideoDetails).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutProgress).getVisibility());
    }

    @Test
    public void quickDownloadSavesATimestampedFileAndAnnouncesIt() throws Exception {
        VideoSatus_VideoloadActivity screen = openVideo();
        final View progress = screen.findViewById(R.id.progressbar);
        for (int button : new int[] {R.id.btn, R.id.cardview}) {
            screen.findViewById(button).performClick();
            assertEquals(View.VISIBLE, progress.getVisibility());
            waitUntil(() -> progress.getVisibility() == View.GONE);

            File[] files = downloaded("").listFiles();
            assertEquals(1, files.length);
            assertTrue(files[0].getName().matches("\\d{8}_\\d{6}\\.mp4"));
            assertArrayEquals(served, Files.readAllBytes(files[0].toPath()));
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            Intent scan = broadcasts.get(broadcasts.size() - 1);
            assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
            assertEquals(Uri.fromFile(files[0]), scan.getData());
            files[0].delete();
        }
    }

    @Test
    public void aGrantedPermissionDownloadsWithItsCodeAndSharesTheFile() throws Exception {
        final VideoSatus_VideoloadActivity screen = openVideo();
        screen.onRequestPermissionsResult(3, STORAGE, GRANTED);

        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals("content://heli.appzone.status.videostatus2020.provider/videostatus/clip.mp4",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertArrayEquals(served, Files.readAllBytes(downloaded("clip.mp4").toPath()));
    }

    private void startService(String videoId, String url) {
        VideoModel model = new VideoModel();
        model.setVideoId(videoId);
        model.setVideoPath(url);
        Intent intent = new Intent(app, VideoSatus_DownloadIntentService.class).putExtra("video_model", model);
        Robolectric.buildService(VideoSatus_DownloadIntentService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void theServiceDownloadsAndItsNotificationClickIsDismissed() throws Exception {
        startService("7", server.url("Love", "clip.mp4"));
        waitUntil(() -> notification(7).contentIntent != null);
        Notification notification = notification(7);
        assertEquals("clip.mp4", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertArrayEquals(served, Files.readAllBytes(downloaded("clip.mp4").toPath()));

        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(VideoSatus_NotificationClickReceiver.class.getName(), click.getComponent().getClassName());
        new VideoSatus_NotificationClickReceiver().onReceive(app, click);
        assertNull(notification(7));
    }

    @Test
    public void theServiceReportsAFailedDownload() throws Exception {
        startService("9", server.url("Love", "missing.mp4"));
        waitUntil(() -> "Failed Download".equals(String.valueOf(notification(9).extras.getCharSequence(Notification.EXTRA_TEXT))));
    }
}
