/*
 * Serves media kept as files in an app-private "applist" directory, through one shared instance
 * built from the application context. Each id maps to a file named by the id itself. A media with
 * a blank file path gets that path filled in, then the inherited flow hands it over if the file
 * exists or starts a download otherwise. Adding or updating media records does nothing here.
 */
package com.torrevio.mobile.media;

import android.content.Context;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.strict.Utils;

import java.io.File;

public class ApplicationListMediaManager extends BaseMediaManager {
	private static final String APPLIST_DIR = "applist";
	/**
	 * Set on the first getInstance call and reused by every later call.
	 */
	public static BaseMediaManager INSTANCE;
	
	public static BaseMediaManager getInstance(Context context) {
		if (INSTANCE == null) {
			// The application context must be a CoreApplication, otherwise the cast throws
			// ClassCastException.
			INSTANCE = new ApplicationListMediaManager((CoreApplication<? extends CoreField>) context.getApplicationContext());
		}
		return INSTANCE;
	}
	
	private ApplicationListMediaManager(CoreApplication<? extends CoreField> context) {
		super(context);
	}

	@Override
	public void addOrUpdateMedia(Media media) {
		// do nothing
	}
	
	@Override
	public void addOrUpdateMedias(Media... medias) {
		// do nothing
	}
	
	@Override
	public void getMedia(Media media, MediaCallback mediaCallback) {
		if (Utils.isBlank(media.getFile())) {
			// A copy receives the path, so the caller's media object is left unchanged.
			SimpleMedia smedia = new SimpleMedia(media);
			smedia.setFile(getFile(media.getId()));
			media = smedia;
		}
		super.getMedia(media, mediaCallback);
	}
	
	@Override
	protected Media getMediaFromStorage(String mediaId) {
		// The id doubles as title, description and url, with version 0; the file is the id's name
		// inside the applist directory.
		return new SimpleMedia(mediaId, 0, mediaId, mediaId, mediaId, getFile(mediaId));
	}

	private String getFile(String mediaId) {
		return new File(getMediaPath(), mediaId).getAbsolutePath();
	}
	
	@Override
	protected File getMediaStorageDir(CoreApplication<? extends CoreField> context) {
		return context.getDir(APPLIST_DIR, Context.MODE_PRIVATE);
	}

	@Override
	public boolean isMediaAvailable(String mediaId) {
		return getMediaFromStorage(mediaId).isAvailable();
	}

}
