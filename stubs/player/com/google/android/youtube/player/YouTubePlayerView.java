// Stand-in for the YouTube Android Player API's player view. It renders no video: it shows as text
// which video is loaded, whether it plays and whether it is full screen.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The key is ignored and success always follows, whereas the library can report
     * onInitializationFailure instead.
     */
    public void initialize(String key, final YouTubePlayer.OnInitializedListener listener) {
        // Like a player bound to a service, the result arrives later on the main thread.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private class Player implements YouTubePlayer {
        String videoId;
        boolean playing, fullscreen;
        PlaybackEventListener listener;

        @Override
        public void loadVideo(String id) {
            videoId = id;
            playing = false;
            show();
            // Playback starts once the video has loaded, after the caller's own set-up.
            post(new Runnable() {
                @Override
                public void run() {
                    playing = true;
                    show();
                    if (listener != null) listener.onPlaying();
                }
            });
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            show();
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void pause() {
            if (!playing) return;
            playing = false;
            show();
            if (listener != null) listener.onPaused();
        }

        void show() {
            setText("Video " + videoId + (playing ? ": playing" : ": paused") + (fullscreen ? ", full screen" : ""));
        }
    }
}
