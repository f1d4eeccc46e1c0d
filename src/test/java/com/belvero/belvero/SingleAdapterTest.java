/*
 * Checks, under Robolectric, that both SingleAdapter classes, the belvero one and the mashriq_tv
 * one, fall back to the no_image_available drawable when a playlist's thumbnail cannot be fetched.
 * Each adapter builds row 0 from the same one-item list, and only once that row's smallPb view is
 * GONE is the ImageView's drawable checked.
 */
package com.belvero.belvero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvero.belvero.adapters.SingleAdapter;
import com.belvero.belvero.models.PlaylistModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SingleAdapterTest {
    @Test
    public void bothCopiesShowNoImageAvailableWhenTheThumbnailFailsToLoad() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PlaylistModel playlist = new PlaylistModel();
        // Loaded as https://127.0.0.1:1/none.jpg, where nothing listens.
        playlist.setThumbnail("//127.0.0.1:1/none.jpg");
        ArrayList<PlaylistModel> list = new ArrayList<>();
        list.add(playlist);

        // Both adapters share the same list and activity, so any difference in the outcome comes
        // from the adapter code alone.
        for (BaseAdapter adapter : new BaseAdapter[] {new SingleAdapter(list, activity),
                new com.normeno.mashriq_tv.adapters.SingleAdapter(list, activity)}) {
            View row = adapter.getView(0, null, new FrameLayout(activity));
            Device.await(() -> row.findViewById(R.id.smallPb).getVisibility() == View.GONE);
            ImageView thumbnail = row.findViewById(R.id.thumbnail);
            // shadowOf gives the resource id the drawable was created from, so the assertion names
            // the resource instead of comparing pixels.
            assertEquals(R.drawable.no_image_available, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        }
    }
}
