/*
 * Reports whether an active network exists and is connected; a missing ConnectivityManager and no
 * active network both count as offline.
 */
package com.belvero.belvero.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector 
{
	public static boolean isConnectingToInternet(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		
		return info != null && info.isConnected();
	}
}
