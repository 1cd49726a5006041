/*
 * Base activity for the app's screens. It makes the volume keys adjust the music stream, reports
 * each creation to the application's tracker, shows the shared options menu and starts the Action
 * named by a chosen item. getCoreApp and getDataSource give subclasses the application and its
 * data source.
 */
package com.torrevio.mobile;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.DataSource;
import com.torrevio.mobile.strict.Utils;

public abstract class CoreActivity extends Activity {

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Control the volume of the media
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    
    // CoreApplication ignores this report when it has no tracker.
    getCoreApp().trackActivityStart(this);
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.options_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Each menu item's resource entry name must equal an Action constant name exactly, or valueOf
    // throws IllegalArgumentException.
    Action action = Action.valueOf(getResources().getResourceEntryName(id));
    startActivity(action);
    return true;
  }

  @SuppressWarnings("unchecked")
  public <F extends CoreField> CoreApplication<F> getCoreApp() {
    // The application object must be a CoreApplication or a ClassCastException follows; F is not
    // checked at run time.
    return (CoreApplication<F>) getApplicationContext();
  }

  public DataSource getDataSource() {
    return getCoreApp().getDataSource();
  }

  protected Intent getHomeIntent() {
    return Utils.getHomeIntent(this);
  }

  protected void startActivity(CoreAction action) {
    startActivity(Utils.createIntent(this, action));
  }
}
