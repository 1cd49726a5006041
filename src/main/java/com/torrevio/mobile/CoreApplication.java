/*
 * Application base that starts activity tracking and runs initApplicationData on a background task
 * when the process starts. It then serves activities as their shared hub for the data source, a
 * lazily built media manager, session data, answer storage and the external app folder. It also
 * implements DataActivityListener with empty callbacks, which CoreDataActivity invokes on the
 * application object, so subclasses override only the events they need. Subclasses must supply the
 * test, search and data field lists.
 */
package com.torrevio.mobile;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.torrevio.mobile.datasource.CommonFields;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.DataSource;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.JSONDataSource;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.datasource.SessionDataImpl;
import com.torrevio.mobile.media.MediaManager;
import com.torrevio.mobile.media.SQLiteMediaManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public abstract class CoreApplication<T extends CoreField> extends Application implements DataActivityListener {

  public final static String CLIENT_ID = "YOUR_AD_CLIENT_ID";
  public final static String COMPANY_NAME = "Example Learning, LLC";
  /**
   * Top-level folder name under external storage; getExternalAppDir adds the package name below
   * it.
   */
  private final static String TORREVIO_EXTERNAL_DIR = "Torrevio";

  private MediaManager mediaManager;
  private ActivityTracker tracker;

  
  @Override
  public void onCreate() {
    super.onCreate();
    // getActivityTracker builds the default tracker on first use. An override may return null, and
    // every tracker call in this class checks for null, so tracking is then simply off.
    tracker = getActivityTracker();
    if(tracker != null){
      tracker.startTracking();
    }
    // initApplicationData runs off the main thread and may still be running when the first
    // activities start, so overrides must not touch views.
    new InitAppTask().execute(this);
  }
  
  /**
   * Hook for subclasses; it does nothing by default and is called from the background task.
   */
  protected void initApplicationData(){}
  
  protected ActivityTracker getActivityTracker(){
    if(tracker == null){
      tracker = new GoogleAnalyticsActivityTracker(this);
    }
    return tracker;
  }
  
  @Override
  public void onTerminate() {
    super.onTerminate();
    if (tracker != null) {
      tracker.stopTracking();
    }
  }
  
  public void trackActivityStart(Activity activity){
    if (tracker != null) {
      tracker.trackActivityStart(activity);
    }
  }
  
  @Override
  public void onClick(CoreDataActivity activity, View v) {
  }

  @Override
  public void onCreate(CoreDataActivity activity) {
  }

  @Override
  public void onCreateCard(CoreDataActivity activity, View card) {
  }

  @Override
  public void onDestroy(CoreDataActivity activity) {
  }

  @Override
  public void onFillCard(View card, Element element) {
  }

  @Override
  public void onDoPostFlipStuff(CoreDataActivity coreDataActivity){
    
  }

  public abstract List<T> getTestFields();

  public abstract List<T> getSearchFields();

  public abstract List<T> getDataFields();

  /**
   * By default includeLabel is ignored and the element's raw string for the field is returned;
   * subclasses format values or add labels.
   */
  public CharSequence getFormattedFieldValue(CoreField field, Element element, boolean includeLabel) {
    return element.getString(field);
  }
  
  public CoreField getGroupField(){
    return CommonFields.GRP;
  }

  /**
   * Linear scan by exact name that returns the first match, or null when no test field has that
   * name.
   */
  public CoreField getTestField(String fieldName) {
    for (CoreField f : getTestFields()) {
      if (f.getName().equals(fieldName)) {
        return f;
      }
    }
    return null;
  }

  /**
   * Synchronized on the application, so concurrent callers of this method reinitialize and create
   * one after another. It fails fast with IllegalStateException when the data source yields no
   * elements.
   */
  public synchronized SessionData createSessionData() {
    getDataSource().reinitIfNeeded();
    SessionData sessionData = getDataSource().createSessionData();
    if (sessionData.getSize() == 0) {
      throw new IllegalStateException("Empty session data created.");
    }
    return sessionData;
  }

  /**
   * Unlike the no-argument form, this does no emptiness check, so an empty ids array gives an
   * empty session; start() is called before the session is returned.
   */
  public SessionData createSessionData(int[] ids) {
    SessionData sessionData = new SessionDataImpl(ids);
    sessionData.start();
    return sessionData;
  }

  /**
   * Nothing is cached here; each call asks JSONDataSource.getInstance.
   */
  public DataSource getDataSource() {
    return JSONDataSource.getInstance(this);
  }

  public MediaManager getMediaManager() {
    if (mediaManager == null) {
      // Built on the first request and reused after that.
      mediaManager = new SQLiteMediaManager(this);
    }
    return mediaManager;
  }

  public void storeAnswer(int elementId, CoreField practiceField, boolean correctAnswer) {
    getDataSource().storeAnswer(elementId, practiceField, correctAnswer);
  }

  public File getExternalAppDir() {
    File storageDir = Environment.getExternalStorageDirectory();
    // For example, package org.sample resolves to <external storage>/Torrevio/org.sample; missing
    // parent folders are created as well.
    File appDir = new File(storageDir, TORREVIO_EXTERNAL_DIR + File.separator + getPackageName());
    if (!appDir.exists()) {
      appDir.mkdirs();
    }
    return appDir;
  }

  /**
   * Off by default; CoreBrowseActivity builds its swipe detector only when an override returns
   * true.
   */
  public boolean isGesturesEnabled() {
    return false;
  }

  public void showAds(View adView) {
  }

  /**
   * The class is static, so the task keeps no hidden reference to an outer instance; the
   * applications to initialize are passed to execute and handled one at a time.
   */
  private static class InitAppTask extends AsyncTask<CoreApplication<?>, Void, Void> {

    @Override
    protected Void doInBackground(CoreApplication<?>... params) {
      for (CoreApplication<?> coreApplication : params) {
        coreApplication.initApplicationData();
      }
      return null;
    }

  }
  
  public String getAdsKeywords(){
    return getString(R.string.keywords);
  }
}
