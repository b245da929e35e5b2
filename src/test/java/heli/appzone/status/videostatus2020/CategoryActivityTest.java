/*
 * Starts the category screen under Robolectric with no active network, then checks that it shows
 * its connectivity toast, leaves the list without an adapter, and lets the options menu switch the
 * list between linear and grid layout managers.
 */
package heli.appzone.status.videostatus2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void withoutNetworkTheLauncherShowsItsToastAndSwitchesLayouts() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the activity is created, so
        // its setup sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        VideoSatus_CategoryActivity activity = Robolectric.setupActivity(VideoSatus_CategoryActivity.class);

        assertEquals("Please cheked your internet connection!!", ShadowToast.getTextOfLatestToast());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertNull(list.getAdapter());
        // Menu items are fed straight to onOptionsItemSelected as RoboMenuItems carrying the menu
        // ids.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.list));
        // The exact class is compared because GridLayoutManager extends LinearLayoutManager, so an
        // instanceof check would also pass for a grid.
        assertEquals(LinearLayoutManager.class, list.getLayoutManager().getClass());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.grid));
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
    }
}
