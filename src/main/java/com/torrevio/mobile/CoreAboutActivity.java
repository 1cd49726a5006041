/*
 * About screen that a subclass configures entirely through resource ids. onCreate sets the layout,
 * fills the title and description text views from string resources, and formats the version name
 * read from the package manager into the version view.
 */
package com.torrevio.mobile;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public abstract class CoreAboutActivity extends CoreActivity  {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This must run before the findViewById calls below, because they search this layout.
    setContentView(getActivityLayout());
    
    //Fill in title of the activity
    TextView appName = (TextView) findViewById(getTitleElementId());
    appName.setText(getString(getAppNameString()));
    
  //Fill in description of the activity
    TextView description = (TextView) findViewById(getDescriptionElementId());
    description.setText(getString(getAppDescriptionString()));
    
    // Get version from the manifest
    try {
      String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      TextView versionView = (TextView) findViewById(getVersionElementId());
      // getAppVersionString must name a format string that takes one argument, the manifest
      // versionName.
      versionView.setText(getString(getAppVersionString(), version));
    } catch (PackageManager.NameNotFoundException e) {
      // If the package lookup fails, the version view keeps the text it has in the layout.
      e.printStackTrace();
    }
  }

  protected abstract int getAppVersionString();

  protected abstract int getDescriptionElementId();

  protected abstract int getTitleElementId();

  protected abstract int getVersionElementId();

  protected abstract int getAppDescriptionString();

  protected abstract int getAppNameString();

  protected abstract int getActivityLayout();

}
