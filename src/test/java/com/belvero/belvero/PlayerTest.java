/*
 * Tests YoutubeItemPlayActivity: the extras it reads, full screen and keep-screen-on behaviour,
 * back handling, and the live-TV button on MainActivity. The player view is a TextView whose text
 * reports the video id and state, for example "Video abc123: playing, full screen", and the tests
 * wait on that text and compare it. Only the two live-TV tests need the server; the others build
 * the player straight from an intent.
 */
package com.belvero.belvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    HttpServer api;

    @After
    public void stopApi() {
        if (api != null) api.stop(0);
    }

    /**
     * Carries the same videoId and isFull extras that PlayLiveAsync puts on its intent.
     */
    private static Intent playIntent(String videoId, boolean isFull) {
        return new Intent(RuntimeEnvironment.getApplication(), YoutubeItemPlayActivity.class)
                .putExtra("videoId", videoId).putExtra("isFull", isFull);
    }

    private static ActivityController<YoutubeItemPlayActivity> play(String videoId, boolean isFull) {
        // setup runs create, start, resume and visible in one call.
        return Robolectric.buildActivity(YoutubeItemPlayActivity.class, playIntent(videoId, isFull)).setup();
    }

    private static boolean keepsScreenOn(YoutubeItemPlayActivity activity) {
        // Tests this one bit rather than the whole flags value, because other window flags may be
        // set as well.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void playerPlaysTheIntentsVideoAndBackLeavesFullScreenBeforeClosing() {
        YoutubeItemPlayActivity activity = play("abc123", true).get();
        TextView player = activity.findViewById(R.id.youtube_player);
        // Playback begins after setup returns, so the text is polled while the looper runs.
        Device.await(() -> player.getText().toString().contains("playing"));

        assertEquals("Video abc123: playing, full screen", player.getText().toString());
        assertTrue(keepsScreenOn(activity));
        // The player hides both action bar buttons, so neither live TV nor the programs can be
        // opened from it.
        assertEquals(View.GONE, activity.getActionBar().getCustomView().findViewById(R.id.liveTV).getVisibility());
        assertEquals(View.GONE, activity.getActionBar().getCustomView().findViewById(R.id.drawerBtn).getVisibility());

        // The first back only leaves full screen and keeps playing; the second back finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Video abc123: playing", player.getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void landscapeGoesFullScreenAndPausingClearsKeepScreenOn() {
        ActivityController<YoutubeItemPlayActivity> controller = play("abc123", false);
        YoutubeItemPlayActivity activity = controller.get();
        TextView player = activity.findViewById(R.id.youtube_player);
        Device.await(() -> keepsScreenOn(activity));

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The same instance is still returned afterwards, which shows the activity handles the
        // change itself instead of being recreated.
        controller.configurationChange(landscape);
        assertEquals(activity, controller.get());
        assertEquals("Video abc123: playing, full screen", player.getText().toString());

        // Pausing the player directly, not the activity, must clear the flag and switch the text
        // to paused.
        activity.player.pause();
        assertFalse(keepsScreenOn(activity));
        assertEquals("Video abc123: paused, full screen", player.getText().toString());
    }

    @Test
    public void rotatingOrPressingBackBeforeThePlayerIsReadyKeepsTheActivity() {
        ActivityController<YoutubeItemPlayActivity> controller =
                Robolectric.buildActivity(YoutubeItemPlayActivity.class, playIntent("abc123", true)).create();
        YoutubeItemPlayActivity activity = controller.get();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        controller.start().resume().visible();
        TextView player = activity.findViewById(R.id.youtube_player);
        Device.await(() -> player.getText().toString().contains("playing"));
        // The expected text has no full-screen part, although isFull was true and the landscape
        // change came first.
        assertEquals("Video abc123: playing", player.getText().toString());
    }

    @Test
    public void liveTvPlaysTheChannelsLiveVideoFullScreen() throws Exception {
        api = Device.startApi(Path.of("stubs/data.json"));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.getActionBar().getCustomView().findViewById(R.id.liveTV).performClick();
        // peek leaves the intent in place for the get below; the wait is needed because the video
        // id arrives from PlayLiveAsync's background request.
        Device.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeItemPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("liveStream1", started.getStringExtra("videoId"));
        assertTrue(started.getBooleanExtra("isFull", false));
    }

    @Test
    public void liveTvWithoutALiveVideoShowsAToast() throws Exception {
        // With an empty live section, the answer's items array is empty, and PlayLiveAsync reports
        // that with its own toast.
        api = Device.startApi("{\"playlists\": {}, \"live\": {}}");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Settling first lets Home's own request finish, so a toast from Home cannot overwrite the
        // awaited one.
        Device.settle();
        activity.getActionBar().getCustomView().findViewById(R.id.liveTV).performClick();
        Device.await(() -> "No live stream right now".equals(ShadowToast.getTextOfLatestToast()));
        // get, not peek, so this also checks that no player was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
