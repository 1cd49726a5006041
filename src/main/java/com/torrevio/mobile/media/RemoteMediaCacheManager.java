/*
 * Caches downloaded media in the app cache directory, on external storage when it is mounted and
 * on internal storage otherwise. The id serves as the download url, and its MD5 names the file,
 * the same name DownloadMediaAsyncTask writes, so later lookups find a finished download. No
 * metadata is stored, so add and update do nothing.
 */
package com.torrevio.mobile.media;

import android.os.Environment;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.strict.Utils;

import java.io.File;

public class RemoteMediaCacheManager extends BaseMediaManager {

	public RemoteMediaCacheManager(CoreApplication<? extends CoreField> context) {
        super(context);
    }

	@Override
	public boolean isMediaAvailable(String mediaId) {
		return getMediaFromStorage(mediaId).isAvailable();
	}

	@Override
	public void addOrUpdateMedias(Media... medias) {
		// do nothing
		
	}

	@Override
	public void addOrUpdateMedia(Media media) {
		// do nothing
	}

	@Override
	protected Media getMediaFromStorage(String mediaId) {
		String file = new File(getMediaPath(), Utils.md5(mediaId)).getAbsolutePath();
		return new SimpleMedia(mediaId, 0, mediaId, mediaId, mediaId, file);
	}

	@Override
	protected File getMediaStorageDir(CoreApplication<? extends CoreField> context) {
		// Chosen once in the base constructor; the path stays the same even if storage mounting
		// changes later.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() : context.getCacheDir();
	}
	
}
