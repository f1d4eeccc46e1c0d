/*
 * Wraps one private SharedPreferences file, opened in the constructor together with a single
 * editor that every setter reuses. Each setter commits synchronously, so the matching getter sees
 * the value as soon as the setter returns. Getters supply fallbacks for absent keys: null for the
 * GCM key, 0 for the unread count, "10" for the version, and empty strings for the four profile
 * fields.
 */
package com.belvero.belvero;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvero.belvero.utility.Utility;

public class MashriqPrefs 
{
	Context context;
	
	SharedPreferences prefs;
	/**
	 * One editor is shared by all setters, and each setter commits right after its puts.
	 */
	SharedPreferences.Editor editor;
	
	public MashriqPrefs(Context context)
	{
		this.context = context;
		
		prefs = context.getSharedPreferences("Capital", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	public void setGCMKey(String key)
	{
		editor.putString("gcm", key);
		editor.commit();
		
		Utility.logcat("GCM Setted In SharedPrefs");
	}
	
	public String getGCMKey()
	{
		return prefs.getString("gcm", null);
	}
	
	public void setUnreadNotifications(int val)
	{
		Utility.logcat("Set Unread: "+val);
		
		editor.putInt("unread", val);
		editor.commit();
	}
	
	public int getUnreadNotifications()
	{
		int val = prefs.getInt("unread", 0);
		
		Utility.logcat("Get Unread: "+val);
		
		return val;
	}
	
	public void setVersionCode(String value)
	{
		editor.putString("version", value);
		editor.commit();
	}
	
	public String getVersionCode()
	{
		return prefs.getString("version", "10");
	}
	
	/**
	 * Writes the four profile keys in a single commit, and the four getters below read them back.
	 */
	public void storeUserDetails(String id, String username, String coverimage, String profile)
	{
		editor.putString("prof_id", id);
		editor.putString("userfullname", username);
		editor.putString("cover", coverimage);
		editor.putString("prof_pic", profile);
		editor.commit();
	}
	
	public String getProfileId()
	{
		return prefs.getString("prof_id", "");
	}
	
	public String getFullName()
	{
		return prefs.getString("userfullname", "");
	}
	
	public String getCover()
	{
		return prefs.getString("cover", "");
	}
	
	public String getProfile()
	{
		return prefs.getString("prof_pic", "");
	}
}
