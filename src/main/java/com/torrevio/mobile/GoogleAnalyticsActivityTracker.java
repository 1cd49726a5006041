/*
 * Reports activity views to Google Analytics. The tracker is started and stopped around a session.
 * Each activity start is sent and dispatched at once as a page view named by the package suffix
 * and the intent action's last segment.
 */
package com.torrevio.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class GoogleAnalyticsActivityTracker implements ActivityTracker {

  private static final String PACKAGE_PREFIX = "com.torrevio.mobile";
  
  private static final String GA_ID = "UA-XXXXXXXX-X";

  private String packageName;
  private Context context;
  private GoogleAnalyticsTracker tracker;

  public GoogleAnalyticsActivityTracker(Application context) {
    this.context = context;
    this.tracker = GoogleAnalyticsTracker.getInstance();
    // Drops the prefix and the dot after it, so a package com.torrevio.mobile.demo gives demo.
    packageName = context.getPackageName().substring(PACKAGE_PREFIX.length() + 1);
  }

  @Override
  public void startTracking() {
    tracker.start(GA_ID, context);
  }

  @Override
  public void stopTracking() {
    tracker.stop();
  }

  @Override
  public void trackActivityStart(Activity activity) {
    Intent intent = activity.getIntent();
    String action = intent.getAction();
    if (action != null) {
      final int lastDot = action.lastIndexOf('.');
      action = action.substring(lastDot + 1);
    } else {
      // An intent with no action is identified by its URI instead.
      action = "noaction/" + intent.toURI();
    }
    String actionStr = packageName + "/" + action;
    tracker.trackPageView(actionStr);
    tracker.dispatch();
  }
}
