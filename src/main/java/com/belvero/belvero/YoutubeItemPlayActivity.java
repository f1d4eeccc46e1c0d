/*
 * Plays one YouTube video, inline or full-screen, taking the video id and the starting full-screen
 * flag from the launching intent's extras. onCreate starts the player view's initialization, and
 * the player handed back on success is kept in a field. onBackPressed and onConfigurationChanged
 * check that field for null because they can run before initialization completes. Playback events
 * switch the keep-screen-on window flag through updateWakeLock, so the screen stays awake only
 * while a video plays. The default action bar is replaced by a custom view with most buttons
 * hidden and a transparent background.
 */
package com.belvero.belvero;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.belvero.belvero.utility.Utility;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeItemPlayActivity extends YouTubeBaseActivity 
{
	YouTubePlayerView youTubePlayerView;
	YouTubePlayer player;
	LinearLayout layout;
	Window mWindow;
	
	/**
	 * Both values are read from the intent extras, which are dereferenced directly, so the
	 * launching intent must carry extras.
	 */
	String videoId = null;
	boolean isFull = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_youtube_item_play);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
		
		layout = (LinearLayout) findViewById(R.id.linear_layout);
		mWindow = getWindow();
		youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player);
		videoId = getIntent().getExtras().getString("videoId");
		isFull = getIntent().getExtras().getBoolean("isFull");
		
		youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() 
		{
			@Override
			public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, boolean wasRestored) 
			{
				player = youTubePlayer;
				
				// A restored player already holds its video. Loading the video, applying the
				// full-screen flag and registering the playback listener happen only on a fresh
				// initialization.
				if (!wasRestored) 
				{
					youTubePlayer.loadVideo(videoId);
					youTubePlayer.setFullscreen(isFull);
					
					youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() 
					{
						@Override
						public void onPlaying() 
						{
							updateWakeLock(true);
						}
						
						@Override
						public void onPaused() 
						{
							youTubePlayer.pause();
							updateWakeLock(false);
						}
						
						@Override
						public void onStopped() 
						{
							youTubePlayer.pause();
							updateWakeLock(false);
						}
						
						@Override
						public void onBuffering(boolean b) 
						{
						}
						
						@Override
						public void onSeekTo(int i) 
						{
						}
					});
				}
			}

			@Override
			public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) 
			{
				Utility.Toast(YoutubeItemPlayActivity.this, "Couldn't initialize, try again later!!!");
			}
		});
		
		// Setting Custom Action Bar
		if(getActionBar()!=null)
		{
			// The view is inflated against layout with attach set to false, so it only gets layout
			// params from it. It is then installed as the custom action bar view, with the drawer,
			// search, refresh and liveTV views hidden.
			View actionbarView = getLayoutInflater().inflate(R.layout.actionbar_layout, layout,false);
			actionbarView.findViewById(R.id.drawerBtn).setVisibility(View.GONE);
			actionbarView.findViewById(R.id.searchButton).setVisibility(View.GONE);
			actionbarView.findViewById(R.id.refreshButton).setVisibility(View.GONE);
			actionbarView.findViewById(R.id.liveTV).setVisibility(View.GONE);
			
			hideLogoImage(getActionBar());
			
			getActionBar().setDisplayShowHomeEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowCustomEnabled(true);
			getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			getActionBar().setCustomView(actionbarView);
		}
	}
	
	private void hideLogoImage(ActionBar actionBar)
	{
		if(actionBar!=null)
		{
			actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		}
	}

	@Override
	public void onBackPressed() 
	{
		// Back first leaves full screen instead of closing. The flag is cleared and written back
		// into the intent, so later reads of the extra see false. Only a back press while not
		// full-screen finishes the activity with the right-slide animation.
		if(isFull)
		{
			isFull = false;
			getIntent().putExtra("isFull", isFull);
			if(player != null)
				player.setFullscreen(false);
		}
		else
		{
			super.onBackPressed();
			overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) 
	{
		// Landscape forces the player full-screen and any other orientation leaves it; before the
		// player exists only the superclass handling runs.
		if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && player != null)
			player.setFullscreen(true);
		
		else if(player != null)
			player.setFullscreen(false);
		
		super.onConfigurationChanged(configuration);
	}
	
	/**
	 * Adds the flag on onPlaying and clears it on onPaused or onStopped; buffering and seeking
	 * leave it unchanged.
	 */
	private void updateWakeLock(boolean isPlaying)
	{
		if(isPlaying)
			mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			mWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
