/*
 * Two shortcuts: a debug log line under one fixed tag, and a short toast shown at once.
 */
package com.belvero.belvero.utility;

import android.content.Context;
import android.util.Log;

public class Utility 
{
	public static void logcat(String message)
	{
		Log.d("Belvero", message);
	}
	
	public static void Toast(Context context, String message)
	{
		android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
	}
}
