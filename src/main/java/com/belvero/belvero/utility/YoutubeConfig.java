/*
 * Builds Data API request addresses from a base URL that is read from the system property on every
 * call, so a property set after the class has loaded still takes effect.
 */
package com.belvero.belvero.utility;

/**
 * Addresses of the YouTube Data API. The system property "youtube.api" points them at another
 * server, such as the stand-in in stubs/.
 */
public class YoutubeConfig 
{
	public static final String KEY = "YOUR_YOUTUBE_API_KEY";
	public static final String CHANNEL_ID = "YOUR_CHANNEL_ID";
	
	private static String base()
	{
		return System.getProperty("youtube.api", "https://www.googleapis.com/youtube/v3/");
	}
	
	public static String getURI(String playlistId)
	{
		// maxResults=50 caps one playlist answer at fifty items, and no page token is ever sent,
		// so later items are not fetched.
		return base() + "playlistItems?part=snippet&maxResults=50&playlistId=" + playlistId + "&key=" + KEY;
	}
	
	public static String getLiveURI()
	{
		return base() + "search?part=snippet&channelId=" + CHANNEL_ID + "&eventType=live&type=video&key=" + KEY;
	}
}
