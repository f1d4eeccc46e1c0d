/*
 * Tests the programs grid and the playlist screen it opens, each on a fresh MainActivity whose
 * Home has already settled. openProgram clicks the action bar's drawer button, waits, clicks a
 * tile by id and waits again, and shown returns whatever fragment now fills frame_container. The
 * cases are a playlist that loads, one the server does not know, recreation during the request,
 * and the back path from the grid and from a playlist to Home and out.
 */
package com.belvero.belvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvero.belvero.fragments.HomeFragment;
import com.belvero.belvero.fragments.YoutubeFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {
    HttpServer api;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startApp() throws Exception {
        api = Device.startApi(Path.of("stubs/data.json"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Home's own request must end first, or its results could arrive in the middle of a test.
        Device.settle();
    }

    @After
    public void stopApi() {
        api.stop(0);
    }

    private Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    private void openProgram(int tile) {
        activity.getActionBar().getCustomView().findViewById(R.id.drawerBtn).performClick();
        Device.settle();
        // The tile id is looked up in the whole activity, so the grid must already be shown by the
        // time of this click.
        activity.findViewById(tile).performClick();
        Device.settle();
    }

    @Test
    public void aProgramTileListsItsPlaylistAndARowPlaysThatVideo() {
        openProgram(R.id.secondInning);

        assertTrue(shown() instanceof YoutubeFragment);
        assertEquals("Second Inning", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        ListView rows = activity.findViewById(R.id.playlistItems);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Second Inning - Episode 2", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // Row 1 of two; the started intent's video id comes from that row.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("secondInn02", started.getStringExtra("videoId"));
    }

    @Test
    public void aProgramWhosePlaylistIsUnknownShowsAToast() {
        openProgram(R.id.solah);
        assertEquals("Solah", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The spinner is hidden and a toast is shown after the failed request, while the title
        // still comes from the tile.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar2).getVisibility());
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotatingBeforeThePlaylistArrivesShowsItAgain() {
        activity.getActionBar().getCustomView().findViewById(R.id.drawerBtn).performClick();
        Device.settle();
        activity.findViewById(R.id.secondInning).performClick();
        // The transaction runs at once and the activity is recreated without settling, so the
        // playlist request is still under way when the fragment is restored.
        activity.getFragmentManager().executePendingTransactions();
        activity = controller.recreate().get();
        Device.settle();
        // Two rows after recreation show that the restored playlist screen still ends up with its
        // playlist.
        assertEquals(2, ((ListView) activity.findViewById(R.id.playlistItems)).getAdapter().getCount());
    }

    @Test
    public void backReturnsToAFreshHomeWhereTheSecondBackLeaves() {
        Fragment firstHome = shown();
        activity.getActionBar().getCustomView().findViewById(R.id.drawerBtn).performClick();
        Device.settle();
        // The drawer shows com.normeno.mashriq_tv.fragments.HomeFragment, which is not this
        // package's HomeFragment; back from it reaches MainActivity's instanceof branch and shows
        // Home.
        assertTrue(shown() instanceof com.normeno.mashriq_tv.fragments.HomeFragment);
        activity.onBackPressed();
        Device.settle();
        assertTrue(shown() instanceof HomeFragment);

        openProgram(R.id.hiTea);
        activity.onBackPressed();
        Device.settle();
        assertTrue(shown() instanceof HomeFragment);
        // A new Home instance shows that back from the playlist replaced it with a fresh Home
        // instead of returning to the first one.
        assertTrue(shown() != firstHome);
        assertEquals("Ailaan TV", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        activity.onBackPressed();
        // After the first back from Home no listener remains and the activity stays open; only the
        // second back finishes it.
        assertNull(activity.getBackPressedListener());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
