/*
 * Robolectric tests of the album and playback flow, with storage mounted by MountedStorage before
 * each test. Files written into videostatus/ become album rows. The tests check the ad row,
 * search, row sharing, playback and delete, the dialog for removed storage, and the share buttons
 * on the video screen. download writes the files, openAlbum writes them before starting the
 * activity, and list lays out the RecyclerView so rows are bound.
 */
package heli.appzone.status.videostatus2020;

import static heli.appzone.status.videostatus2020.BrowseFlowTest.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class AlbumFlowTest {
    /**
     * Mixed-case names. Six files give seven album rows, and of these names only beta and zeta
     * contain "eta", which the search test relies on.
     */
    private static final String[] NAMES = {"Alpha.mp4", "beta.mp4", "Gamma.mp4", "delta.mp4", "Epsilon.mp4", "zeta.mp4"};
    private final Application app = RuntimeEnvironment.getApplication();
    private File folder;

    @Before
    public void mountStorage() throws Exception {
        MountedStorage.mount();
        // This is the same folder that AdConfig.getDownloadFile resolves, so files written here
        // are the ones the album and the share intents see.
        folder = new File(Environment.getExternalStorageDirectory(), "videostatus");
    }

    private void download(String... names) throws Exception {
        // mkdirs returns false when the folder already exists, and the writes go ahead anyway;
        // each file's content is just its own name.
        folder.mkdirs();
        for (String name : names) {
            Files.write(new File(folder, name).toPath(), name.getBytes());
        }
    }

    private VideoSatus_AlbumActivity openAlbum(String... names) throws Exception {
        // The files are written first, so they exist before the activity runs through its
        // creation.
        download(names);
        return Robolectric.setupActivity(VideoSatus_AlbumActivity.class);
    }

    private static RecyclerView list(VideoSatus_AlbumActivity album) {
        // Without measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        return laidOut((RecyclerView) album.findViewById(R.id.recyclerView));
    }

    private static String title(RecyclerView list, int position) {
        // Reads the title of a bound row; the tests expect the file name without its .mp4
        // extension.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvtext1)).getText().toString();
    }

    @Test
    public void theAlbumListsTheDownloadFolderWithAnAdRow() throws Exception {
        RecyclerView list = list(openAlbum(NAMES));
        // Six files plus one ad row of view type 1 at position 4 make seven rows. Titles are read
        // from every other position and compared as a set, so the check does not depend on listing
        // order.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(4));
        Set<String> titles = new HashSet<>();
        for (int position : new int[] {0, 1, 2, 3, 5, 6}) {
            titles.add(title(list, position));
        }
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "beta", "Gamma", "delta", "Epsilon", "zeta")), titles);
    }

    @Test
    public void elevenDownloadsShowEveryTitle() throws Exception {
        String[] names = new String[11];
        for (int i = 0; i < names.length; i++) {
            names[i] = "clip" + (char) ('a' + i) + ".mp4";
        }
        RecyclerView list = list(openAlbum(names));
        // Eleven files give 14 rows, so three ad rows are expected. Only rows of view type 0 are
        // read, and all eleven distinct titles must appear.
        assertEquals(14, list.getAdapter().getItemCount());
        Set<String> titles = new HashSet<>();
        for (int position = 0; position < 14; position++) {
            if (list.getAdapter().getItemViewType(position) == 0) {
                titles.add(title(list, position));
            }
        }
        assertEquals(11, titles.size());
    }

    @Test
    public void withoutAFolderNoDataShowsAndUnmountedStorageFailsAndCloses() throws Exception {
        VideoSatus_AlbumActivity empty = Robolectric.setupActivity(VideoSatus_AlbumActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvNodataFound).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerView).getVisibility());

        // With the storage state set to removed, the album must show a dialog reading no_sdcard.
        // Its positive button finishes the activity once the main looper has run the queued work.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        VideoSatus_AlbumActivity album = Robolectric.setupActivity(VideoSatus_AlbumActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("no_sdcard", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(album.isFinishing());
    }

    @Test
    public void searchFiltersByAnyCaseAndAnEmptyQueryShowsAll() throws Exception {
        VideoSatus_AlbumActivity album = openAlbum(NAMES);
        // The search view is the action view of a toolbar menu item, so pending main-looper work
        // is run before the menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = album.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // Upper-case "ETA" matching beta and zeta shows that filtering ignores case. Two matches
        // give two rows and no ad row, and an empty query brings back all seven rows.
        search.setQuery("ETA", false);
        RecyclerView list = list(album);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(new HashSet<>(Arrays.asList("beta", "zeta")), new HashSet<>(Arrays.asList(title(list, 0), title(list, 1))));
        search.setQuery("", false);
        assertEquals(7, list(album).getAdapter().getItemCount());
    }

    @Test
    public void aRowsShareButtonsSendItsFileThroughAChooser() throws Exception {
        VideoSatus_AlbumActivity album = openAlbum("Alpha.mp4");
        View row = list(album).findViewHolderForAdapterPosition(0).itemView;
        // The plain share button sets no package, and each of the other three targets one app's
        // package. Every send must carry the file's provider URI as its stream and grant read
        // permission.
        int[] buttons = {R.id.share, R.id.instagram, R.id.whatsapp, R.id.facebook};
        String[] packages = {null, "com.instagram.android", "com.whatsapp", "com.facebook.katana"};
        for (int i = 0; i < buttons.length; i++) {
            row.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes each started intent off the queue, so each click is
            // checked against its own chooser.
            Intent chooser = shadowOf(album).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("video/*", send.getType());
            assertEquals(packages[i], send.getPackage());
            assertEquals("content://heli.appzone.status.videostatus2020.provider/videostatus/Alpha.mp4",
                    send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void tappingARowPlaysItsFile() throws Exception {
        VideoSatus_AlbumActivity album = openAlbum("Alpha.mp4");
        // Tapping album_all must start the player with the file's path as "url". The same intent
        // then drives a real player, whose prepared listener moves the video to START.
        list(album).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_all).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(VideoSatus_PlayActivity.class.getName(), intent.getComponent().getClassName());
        String path = new File(folder, "Alpha.mp4").getPath();
        assertEquals(path, intent.getStringExtra("url"));

        VideoSatus_PlayActivity player = Robolectric.buildActivity(VideoSatus_PlayActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(path, video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void deleteAsksFirstThenYesDeletesAndNoKeeps() throws Exception {
        VideoSatus_AlbumActivity album = openAlbum("Alpha.mp4");
        RecyclerView list = list(album);
        // The first confirmation is refused with the negative button. The file and its single row
        // must remain, and one file gets no ad row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(folder, "Alpha.mp4").exists());
        assertEquals(1, list.getAdapter().getItemCount());

        // Asking again shows a new dialog. Its positive button deletes the file, shows a toast and
        // empties the list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(folder, "Alpha.mp4").exists());
        assertEquals("Video Deleted!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void theVideoScreensShareButtonsSendTheDownloadedFile() throws Exception {
        Intent intent = new Intent(app, VideoSatus_VideoloadActivity.class)
                .putExtra("videourl", "http://localhost/Love/clip.mp4").putExtra("videosize", "4");
        VideoSatus_VideoloadActivity screen = Robolectric.buildActivity(VideoSatus_VideoloadActivity.class, intent).setup().get();
        // With no file in the folder yet, a share button only shows a toast and starts nothing.
        screen.findViewById(R.id.video_wa).performClick();
        assertEquals("Download Video First!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The file now exists under the URL's last segment. The four app buttons send straight to
        // their packages, while the plain share button goes through a chooser, and all carry the
        // same provider URI.
        download("clip.mp4");
        int[] buttons = {R.id.video_wa, R.id.video_insta, R.id.video_fb, R.id.video_twi, R.id.share};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana", "com.twitter.android", null};
        String[] names = {"WhatsApp", "Instagram", "Facebook", "Twitter"};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(screen).getNextStartedActivity();
            assertEquals(packages[i] == null ? Intent.ACTION_CHOOSER : Intent.ACTION_SEND, sent.getAction());
            Intent send = packages[i] == null ? (Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
            assertEquals(packages[i], send.getPackage());
            assertEquals("content://heli.appzone.status.videostatus2020.provider/videostatus/clip.mp4",
                    send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        }
        // With checkActivities(true), startActivity throws ActivityNotFoundException for intents
        // that no activity resolves. Each app button must then show an install toast naming its
        // app.
        shadowOf(app).checkActivities(true);
        for (int i = 0; i < names.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            assertEquals("Install " + names[i] + " First", ShadowToast.getTextOfLatestToast());
        }
    }
}
