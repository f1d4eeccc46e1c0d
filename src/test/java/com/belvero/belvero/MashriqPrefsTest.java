/*
 * Checks that MashriqPrefs starts with its defaults and that values written through one instance
 * are read back by a second instance on the same context. The last assertion ties the key to the
 * shared preferences file named Capital under the entry gcm, so renaming either one fails this
 * test.
 */
package com.belvero.belvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MashriqPrefsTest {
    @Test
    public void valuesOutliveTheInstanceWithTheirDefaultsBeforehand() {
        Context context = RuntimeEnvironment.getApplication();
        MashriqPrefs prefs = new MashriqPrefs(context);
        assertNull(prefs.getGCMKey());
        assertEquals(0, prefs.getUnreadNotifications());
        assertEquals("10", prefs.getVersionCode());
        assertEquals("", prefs.getFullName());

        prefs.setGCMKey("token");
        prefs.setUnreadNotifications(3);
        prefs.setVersionCode("12");
        // storeUserDetails takes the profile id, full name, cover and profile picture, in that
        // order, as the reads below show.
        prefs.storeUserDetails("7", "Ali Khan", "cover.jpg", "me.jpg");

        MashriqPrefs again = new MashriqPrefs(context);
        assertEquals("token", again.getGCMKey());
        assertEquals(3, again.getUnreadNotifications());
        assertEquals("12", again.getVersionCode());
        assertEquals("7", again.getProfileId());
        assertEquals("Ali Khan", again.getFullName());
        assertEquals("cover.jpg", again.getCover());
        assertEquals("me.jpg", again.getProfile());
        assertEquals("token", context.getSharedPreferences("Capital", Context.MODE_PRIVATE).getString("gcm", null));
    }
}
