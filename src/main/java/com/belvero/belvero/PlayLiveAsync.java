/*
 * Fetches the channel's live search result off the main thread, then starts
 * YoutubeItemPlayActivity full screen with the first result's video id. A network failure and
 * malformed JSON end in the same generic toast, while an empty result gets a toast of its own.
 */
package com.belvero.belvero;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.belvero.belvero.utility.Utility;
import com.belvero.belvero.utility.YoutubeConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Asks the Data API for the channel's live video and plays it full screen.
 */
public class PlayLiveAsync extends AsyncTask<Void, Void, String> 
{
	Activity activity;
	
	public PlayLiveAsync(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(Void... params) 
	{
		try
		{
			return new RestClient().getResponse(YoutubeConfig.getLiveURI());
		}
		catch (IOException e)
		{
			Utility.logcat("Live: " + e.getMessage());
			// Null tells onPostExecute that the request failed, which is kept apart from an answer
			// that holds no live video.
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(String data) 
	{
		if(data == null)
		{
			Utility.Toast(activity, "Something went wrong!");
			return;
		}
		
		String videoId = null;
		try
		{
			JSONArray items = new JSONObject(data).getJSONArray("items");
			// Only the first item is read; an empty array leaves videoId null, which leads to the
			// no-live-stream toast below.
			if(items.length() > 0)
				videoId = items.getJSONObject(0).getJSONObject("id").getString("videoId");
		}
		catch (JSONException e)
		{
			Utility.Toast(activity, "Something went wrong!");
			return;
		}
		
		if(videoId == null)
		{
			Utility.Toast(activity, "No live stream right now");
			return;
		}
		
		Intent intent = new Intent(activity, YoutubeItemPlayActivity.class);
		intent.putExtra("videoId", videoId);
		intent.putExtra("isFull", true);
		activity.startActivity(intent);
	}
}
