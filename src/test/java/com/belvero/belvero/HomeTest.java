/*
 * Robolectric tests of the start screen against a local server. They cover the loaded grid, its
 * thumbnails and a tap that starts the player, then a request that fails, a screen left before its
 * request ends, and a device with no network. Each test starts its own server, and the After
 * method stops it; the null check covers a test that fails before one is started.
 */
package com.belvero.belvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    HttpServer api;

    @After
    public void stopApi() {
        if (api != null) api.stop(0);
    }

    @Test
    public void homeShowsThePlaylistAsAGridAndATapPlaysThatVideo() throws Exception {
        api = Device.startApi(Path.of("stubs/data.json"));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView grid = activity.findViewById(R.id.mainGrid);
        // Needs an adapter and three laid-out children; getChildCount counts only views the grid
        // has laid out, not adapter items.
        Device.await(() -> grid.getAdapter() != null && grid.getChildCount() == 3);

        assertEquals("Ailaan TV", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar2).getVisibility());
        // The item without a video id is left out.
        assertEquals("Evening Bulletin", ((TextView) grid.getChildAt(2).findViewById(R.id.title)).getText().toString());
        // Thumbnails load after the rows appear, so both rows' small spinners must be gone before
        // the drawables are checked.
        Device.await(() -> grid.getChildAt(2).findViewById(R.id.smallPb).getVisibility() == View.GONE
                && grid.getChildAt(0).findViewById(R.id.smallPb).getVisibility() == View.GONE);
        ImageView loaded = grid.getChildAt(0).findViewById(R.id.thumbnail);
        ImageView missing = grid.getChildAt(2).findViewById(R.id.thumbnail);
        // A loaded bitmap is not built from a resource id, while the row whose image fails falls
        // back to the no_image_available drawable.
        assertNotEquals(R.drawable.no_image_available, shadowOf(loaded.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.no_image_available, shadowOf(missing.getDrawable()).getCreatedFromResId());

        // Position 1 is the second row, and id 1 is passed to match it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeItemPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("homeVideo02", started.getStringExtra("videoId"));
    }

    @Test
    public void aFailedRequestHidesTheSpinnerAndOfflineShowsAToast() throws Exception {
        // Online, with no server listening.
        api = Device.startApi("{}");
        // Stopping right after start leaves youtube.api pointing at a closed port, so the request
        // is refused while the device still reports a network.
        api.stop(0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Device.await(() -> activity.findViewById(R.id.progressBar2).getVisibility() == View.GONE);
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        // No adapter is set when the request fails, so the grid stays empty.
        assertNull(((GridView) activity.findViewById(R.id.mainGrid)).getAdapter());

        // The user opens the programs before the failed request ends.
        ActivityController<MainActivity> leaving = Robolectric.buildActivity(MainActivity.class).create().start();
        // The drawer button is clicked after create and start but before resume, while Home's
        // request is still under way.
        leaving.get().getActionBar().getCustomView().findViewById(R.id.drawerBtn).performClick();
        leaving.get().getFragmentManager().executePendingTransactions();
        leaving.resume().visible();
        Device.settle();
        // The secondInning tile is looked up after everything settles, so this checks the programs
        // grid is still shown once Home's request has ended.
        assertNotNull(leaving.get().findViewById(R.id.secondInning));

        ActivityController<MainActivity> offline = Robolectric.buildActivity(MainActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) offline.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before setup makes ConnectionDetector report offline on the
        // first request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        offline.setup();
        Device.settle();
        assertEquals("No Internet Connectivity", ShadowToast.getTextOfLatestToast());
    }
}
