// Stand-in for the YouTube Android Player API: the reason a player could not start. The app only
// passes it on, and the stand-in player always starts.
package com.google.android.youtube.player;

/**
 * This is a plain empty class here, while in the library it is an enum of failure reasons.
 */
public class YouTubeInitializationResult {
}
