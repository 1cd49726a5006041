package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Analytics SDK's tracker, which no package registry serves.
 * It logs the page views it is given and sends nothing anywhere.
 */
public class GoogleAnalyticsTracker
{
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private String accountId;

	public static GoogleAnalyticsTracker getInstance()
	{
		return INSTANCE;
	}

	public void start( String accountId, Context context )
	{
		this.accountId = accountId;
	}

	public void stop()
	{
		accountId = null;
	}

	public void trackPageView( String page )
	{
		Log.i( TAG, accountId + " page view: " + page );
	}

	public boolean dispatch()
	{
		return false;
	}
}
