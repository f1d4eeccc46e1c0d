/*
 * Stores every field as a String, position included, with no parsing or checks. desc and position
 * have setters but no getters here, so only title, thumbnail and videoId can be read back.
 */
package com.belvero.belvero.models;

/**
 * One video of a playlist, as the Data API's playlistItems answer describes it.
 */
public class YoutubeModel 
{
	String title, desc, position, thumbnail, videoId;
	
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setDesc(String desc)
	{
		this.desc = desc;
	}
	
	public void setPosition(String position)
	{
		this.position = position;
	}
	
	public String getThumbnail()
	{
		return thumbnail;
	}
	
	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}
	
	public String getVideoId()
	{
		return videoId;
	}
	
	public void setVideoId(String videoId)
	{
		this.videoId = videoId;
	}
}
