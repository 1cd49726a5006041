package com.torrevio.mobile.media;

/**
 * immediate is true when the media was already local and the call happens inside the request.
 * RawMediaManager passes null for both arguments when the id is unknown.
 */
public interface MediaCallback {
    /**
     * Called when the media is available i.e. can be read, decoded etc.
     * @param media successfully downloaded media.
     */
    void onMediaAvailable(Media media, boolean immediate);
    
    /**
     * Called if an error was occurred during download.
     * @param media failed media. Can be <code>null</code>, in case it wasn't found in the media database.
     * @param exception an error happened during download or media retrieve from db.
     */
    void onMediaFailure(Media media, Exception exception);
}
