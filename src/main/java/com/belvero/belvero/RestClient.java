/*
 * Performs one blocking HTTP GET and returns the whole body decoded as UTF-8; PlayLiveAsync calls
 * it from doInBackground.
 */
package com.belvero.belvero;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RestClient 
{
	/**
	 * GETs the address and returns the body as text; any answer but 200 throws.
	 */
	public String getResponse(String url) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			// Fifteen seconds each for connecting and for every read, so a silent server ends in
			// an IOException instead of a task that never returns.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			
			if(connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
			
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for(int n; (n = in.read(buffer)) != -1; )
				out.write(buffer, 0, n);
			
			return out.toString("UTF-8");
		}
		finally
		{
			// Runs on success and on every throw, the non-200 one included.
			connection.disconnect();
		}
	}
}
