package com.torrevio.mobile.media;

/**
 * BaseMediaManager uses Media as map keys, so equals and hashCode decide which requests share one
 * download. Without them, each request gets its own.
 */
public interface Media {
    /**
     * 
     * @return unique identification of this media.
     */
    String getId();

    /**
     * 
     * @return version of this media.
     */
    int getVersion();

    /**
     * 
     * @return name of this media.
     */
    String getTitle();

    /**
     * 
     * @return human readable description of this media.
     */
    String getDescription();

    /**
     * 
     * @return a source of this media to download from, if the media is not at
     *         the local storage yet.
     */
    String getUrl();
    
    /**
     * 
     * @return path of the local file holding this media.
     */
    String getFile();
    
    /**
     * 
     * @return true if metadata are available and the media pointed
     * in {@link #getFile()} does exists.
     */
    boolean isAvailable();
}
