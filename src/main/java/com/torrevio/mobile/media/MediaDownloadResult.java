/*
 * Carries the outcome of one download from the background task to the manager: the media, plus the
 * exception when it failed. Success means no exception, so the two-argument constructor given a
 * null exception also counts as success.
 */
package com.torrevio.mobile.media;

public class MediaDownloadResult {
    private Media media;
    private Exception exception;
    
    public MediaDownloadResult(Media media) {
        this.media = media;
    }
    
    public MediaDownloadResult(Media media, Exception exception) {
        this.media = media;
        this.exception = exception;
    }
    
    public Media getMedia() {
        return media;
    }
    
    public Exception getException() {
        return exception;
    }
    
    public boolean isSuccessful() {
        return exception == null;
    }
    
}
