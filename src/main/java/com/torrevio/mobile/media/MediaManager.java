package com.torrevio.mobile.media;

import java.util.List;

/**
 * Callbacks may run synchronously inside the call when the media is already local, or later after
 * a download, so callers must handle both. In BaseMediaManager, requests for the same id made
 * while its download is running share that single download and are all notified when it ends.
 * RawMediaManager answers every request synchronously.
 */
public interface MediaManager {
    
    /**
     * Fetches an array of medias defined by corresponding ids.
     * @param mediaIds are a list of string identifiers to find media to download.
     */
    void fetchMedias(final List<String> mediaIds);
    
    /**
     * Retrieves a drawable from a local file specified by media pointed by <code>mediaId</code>.
     * If a media file is not found at the local storage, it will tried to be downloaded.
     * 
     * @param mediaId is a string identifier to find media to download.
     * @param drawableCallback is a callback to be performed when the drawable is available.
     */
    void getDrawable(final String mediaId, final DrawableCallback drawableCallback);
    
    /**
     * The same as {@link #getDrawable(String, DrawableCallback)} 
     * 
     */
    void getDrawable(final Media media, final DrawableCallback drawableCallback);
    
    /**
     * Retrieves a file pointed by {@link Media#getFile()}. If a file is not found
     * at the local storage, a {@link Media#getUrl() media url} will be tried to be downloaded.
     * @param mediaId is a string identifier to find media to download.
     * @param mediaCallback is a callback to be performed when the file pointed by {@link Media#getFile() file} is available.
     */
    void getMedia(final String mediaId, final MediaCallback mediaCallback);

    /**
     * 
     * @param mediaId is a string identifier of the media to check.
     * @return true if the media is available locally.
     */
    boolean isMediaAvailable(String mediaId);
    
    /**
     * The same as {@link #getMedia(String, MediaCallback)} except that the media id will be
     * deducted from the argument.
     */
    void getMedia(final Media media, final MediaCallback mediaCallback);
    
    /**
     * The same as {@link #getMedia(Media, MediaCallback)}, optionally downloading
     * the media even if it is already available.
     */
    void getMedia(final Media media, boolean forceFetch, final MediaCallback mediaCallback);

    /**
     * Adds a media to manager.
     */
    void addOrUpdateMedia(Media media);
    
    /**
     * Adds an array of medias to manager.
     */
    void addOrUpdateMedias(Media... medias);
    
}
