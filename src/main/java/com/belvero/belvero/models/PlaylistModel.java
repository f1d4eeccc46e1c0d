/*
 * Holds one playlist's thumbnail string exactly as set, without adding a scheme or checking it.
 */
package com.belvero.belvero.models;

/**
 * One playlist; its thumbnail is a protocol-relative path such as //host/image.jpg.
 */
public class PlaylistModel 
{
	String thumbnail;
	
	public String getThumbnail()
	{
		return thumbnail;
	}
	
	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}
}
