// Stand-in for the YouTube Android Player API, a service of the YouTube app that this machine
// lacks: only what the app calls. It renders no video.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * The body is empty in this stub, whereas the library's YouTubeBaseActivity handles the lifecycle
 * of its player views.
 */
public class YouTubeBaseActivity extends Activity {
}
