/*
 * Robolectric tests of the browse flow against a local status server rule. The category screen
 * fetches and lists categories, a category opens its videos, and a video opens the download
 * screen; failed and result-less answers are also checked. openCategories registers videos on the
 * rule before the activity starts and waits for the adapter. laidOut measures a list so its rows
 * bind. answering points http.proxyPort at a server that gives every request the same answer.
 */
package heli.appzone.status.videostatus2020;

import static heli.appzone.status.videostatus2020.StatusServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.sun.net.httpserver.HttpServer;

import heli.appzone.status.videostatus2020.adapter.VideoListAdapter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class BrowseFlowTest {
    @Rule
    public final StatusServerRule server = new StatusServerRule();

    /**
     * An exact 1000 by 20000 layout makes the list tall enough to bind every row the tests
     * inspect, up to position 25 of 26.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    private VideoSatus_CategoryActivity openCategories() throws Exception {
        // Six videos in Love (sizes 100 to 105) and one in Sad give two categories; Love's six
        // make seven rows, with the ad row at position 4.
        for (int i = 0; i < 6; i++) {
            server.video("Love", "clip" + i + ".mp4", 100 + i);
        }
        server.video("Sad", "tears.mp4", 50);
        VideoSatus_CategoryActivity activity = Robolectric.setupActivity(VideoSatus_CategoryActivity.class);
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The fetch completes asynchronously, so the test polls until the adapter is set.
        waitUntil(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void categoryScreenListsTheServersCategories() throws Exception {
        VideoSatus_CategoryActivity activity = openCategories();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is checked for its type and must no longer be showing once the list is
        // filled.
        assertTrue(dialog instanceof c.a.a.b_2);
        assertFalse(dialog.isShowing());
        // Love and Sad give two rows, and the native icon view must be present in the layout.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertNotNull(activity.findViewById(R.id.native_icon_view));
    }

    @Test
    public void aCategoryListsItsVideosAndATitleOpensTheVideoScreen() throws Exception {
        VideoSatus_CategoryActivity activity = openCategories();
        // The first row is Love, and its click passes that name as selectpos.
        laidOut((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoSatus_SongcollectionActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("Love", category.getStringExtra("selectpos"));

        // The songs screen reads the response cached by the category fetch, so it is built only
        // after that fetch has completed.
        VideoSatus_SongcollectionActivity songs = Robolectric.buildActivity(VideoSatus_SongcollectionActivity.class, category).setup().get();
        RecyclerView videos = laidOut((RecyclerView) songs.findViewById(R.id.recyclerView));
        assertEquals(7, videos.getAdapter().getItemCount());
        // The holders are taken before any click. Clicking the ad row at 4 must start nothing,
        // then row 5's title must open clip4 and row 6 must open clip5, one past each data index.
        View adRow = videos.findViewHolderForAdapterPosition(4).itemView;
        View lastRow = videos.findViewHolderForAdapterPosition(6).itemView;
        adRow.performClick();
        assertNull(shadowOf(songs).getNextStartedActivity());
        ((VideoListAdapter.VideoViewHolder) videos.findViewHolderForAdapterPosition(5)).titleView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the ad row must contain the native ad body view.
        assertNotNull(adRow.findViewById(R.id.native_ad_body));

        Intent video = shadowOf(songs).getNextStartedActivity();
        assertEquals(VideoSatus_VideoloadActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(server.url("Love", "clip4.mp4"), video.getStringExtra("videourl"));
        // The size travels as the raw string from the answer; clip4 was registered with 104.
        assertEquals("104", video.getStringExtra("videosize"));
        lastRow.performClick();
        assertEquals(server.url("Love", "clip5.mp4"), shadowOf(songs).getNextStartedActivity().getStringExtra("videourl"));
    }

    @Test
    public void aCategoryOfTwentyVideosShowsTheLastOne() {
        StringBuilder videos = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            // Twenty videos are written straight into the static response, so this screen is
            // tested without any fetch.
            videos.append(i == 0 ? "" : ", ").append("{\"videourl\": \"http://localhost/Love/v").append(i).append(".mp4\", \"videosize\": \"1\"}");
        }
        VideoSatus_CategoryActivity.response = "{\"result\": {\"Love\": [" + videos + "]}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSatus_SongcollectionActivity.class).putExtra("selectpos", "Love");
        VideoSatus_SongcollectionActivity songs = Robolectric.buildActivity(VideoSatus_SongcollectionActivity.class, intent).setup().get();
        RecyclerView list = laidOut((RecyclerView) songs.findViewById(R.id.recyclerView));
        // Twenty videos plus six ad rows make 26 rows, and the last row must still open v19.
        assertEquals(26, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(25).itemView.performClick();
        assertEquals("http://localhost/Love/v19.mp4", shadowOf(songs).getNextStartedActivity().getStringExtra("videourl"));
    }

    @Test
    public void theVideoScreenPlaysOpensTheAlbumAndReplays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSatus_VideoloadActivity.class)
                .putExtra("videourl", server.url("Love", "clip.mp4")).putExtra("videosize", "100");
        VideoSatus_VideoloadActivity screen = Robolectric.buildActivity(VideoSatus_VideoloadActivity.class, intent).setup().get();
        Toolbar toolbar = screen.findViewById(R.id.toolbarhome);
        // The toolbar title is the URL's file name without its extension, here clip.
        assertEquals("clip", ((TextView) toolbar.findViewById(R.id.txtTitle)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.video_view));
        assertEquals(server.url("Love", "clip.mp4"), video.getVideoURIString());

        // The prepared callback starts playback, and opening the album pauses it.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        screen.findViewById(R.id.llgallery).performClick();
        assertEquals(VideoSatus_AlbumActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

        View play = screen.findViewById(R.id.play_video);
        assertEquals(View.GONE, play.getVisibility());
        // The play button is gone while the video plays, visible on completion, and invisible
        // again once it is pressed to replay.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.INVISIBLE, play.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.findViewById(R.id.native_ad_body));
    }

    /** A server that gives every request this answer, in place of the stand-in. */
    private static HttpServer answering(int status, String answer) throws IOException {
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same status and body, sent with its exact length.
        broken.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        // Pointing http.proxyPort at this server's ephemeral port routes the app's HTTP requests
        // here.
        System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
        return broken;
    }

    @Test
    public void aFailedRequestEndsTheProgressDialog() throws Exception {
        // A 404 must still dismiss the dialog, and the test waits until it stops showing.
        HttpServer broken = answering(404, "not found");
        try {
            Robolectric.setupActivity(VideoSatus_CategoryActivity.class);
            final Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof c.a.a.b_2);
            waitUntil(() -> !dialog.isShowing());
        } finally {
            // stop(0) closes the server at once, so no later test reaches it.
            broken.stop(0);
        }
    }

    @Test
    public void anAnswerWithoutResultLeavesTheListEmpty() throws Exception {
        HttpServer broken = answering(200, "{}");
        try {
            VideoSatus_CategoryActivity activity = Robolectric.setupActivity(VideoSatus_CategoryActivity.class);
            // An answer without a result is still stored as response, but the list gets no adapter
            // and the activity keeps running.
            waitUntil(() -> VideoSatus_CategoryActivity.response.equals("{}"));
            assertNull(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
            assertFalse(activity.isFinishing());
        } finally {
            broken.stop(0);
        }
    }
}
