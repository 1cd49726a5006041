/*
 * Stores media records in a SQLite-backed adapter and hands callers a version-gated write path.
 * Single and batch adds first look up the stored record by its numeric id and write only media
 * that is new or carries a higher version. Media delivered through mediaArrived is written
 * unconditionally before the base class is told. Media files themselves live under the
 * application's external directory.
 */
package com.torrevio.mobile.media;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.datasource.CoreField;

import java.io.File;
import java.util.LinkedList;

public class SQLiteMediaManager extends BaseMediaManager implements MediaManager {
	
	/**
	 * Adapter that does every read and write here, keyed by the media id parsed as an int.
	 */
	MediaDatabaseAdapter dbAdapter; //SQLite

	public SQLiteMediaManager(CoreApplication<? extends CoreField> context) {
		super(context);
		dbAdapter = new MediaDatabaseAdapter(context); 
	}

	@Override
	protected File getMediaStorageDir(CoreApplication<? extends CoreField> context) {
		return context.getExternalAppDir();
	}

	@Override
	public void addOrUpdateMedia(Media media) {
		if (isUpdateNeeded(media))  {
			dbAdapter.addOrUpdateMedia(media);
		}
	}

	/**
	 * True when nothing is stored under this id, or when the stored version is lower; for example
	 * stored 2 and incoming 3 gives true, while equal versions give false. A non-numeric id makes
	 * parseInt throw NumberFormatException.
	 */
	private boolean isUpdateNeeded(Media media) {
		Media existing = dbAdapter.getMedia(Integer.parseInt(media.getId()));
        			return (existing == null || existing.getVersion() < media.getVersion());
	}
	
	
	@Override
	protected Media getMediaFromStorage(String mediaId) {
			return dbAdapter.getMedia(Integer.parseInt(mediaId));
	}
	
	/**
	 * The adapter is written before super runs, so the record is already in storage when the base
	 * class handles the arrival; no version check is applied on this path.
	 */
	@Override
	protected void mediaArrived(Media media){
		dbAdapter.addOrUpdateMedia(media);
		super.mediaArrived(media);
	}
	
	/**
	 * Keeps only the medias that pass isUpdateNeeded and sends them in one adapter call, which can
	 * be an empty array when none qualify.
	 */
	@Override
	public void addOrUpdateMedias(Media... medias) {
		LinkedList<Media> mList = new LinkedList<Media>();
		for (Media media : medias) {
			if (isUpdateNeeded(media)) { 
				mList.add(media);
			}
		}
		dbAdapter.addOrUpdateMedias(mList.toArray(new Media[mList.size()]));		

	}

	/**
	 * A missing record counts as unavailable, so false comes back instead of a null dereference.
	 */
	@Override
	public boolean isMediaAvailable(String mediaId) {
		Media media = getMediaFromStorage(mediaId);
		return (media != null && media.isAvailable());
	}
}
