/*
 * Tracking hooks: start, stop, and record each started activity.
 */
package com.torrevio.mobile;

import android.app.Activity;

public interface ActivityTracker {
	void startTracking();
	void stopTracking();
	void trackActivityStart(Activity activity);
}
