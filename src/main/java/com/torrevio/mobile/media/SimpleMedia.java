/*
 * Holds one media item's id, version, title, description, URL and file in fields. Only the file
 * can change after construction, through setFile.
 */
package com.torrevio.mobile.media;

public class SimpleMedia extends BaseMedia {
    private String id;
    private int version;
    private String title;
    private String description;
    private String url;
    private String file;

    public SimpleMedia(String id, int version, String title, String description, String url, String file) {
        this.id = id;
        this.version = version;
        this.title = title;
        this.description = description;
        this.url = url;
        this.file = file;
    }

    public SimpleMedia(Media media) {
        // Copies another Media's values through its getters at construction time, so later changes
        // to that object are not reflected here.
        this(media.getId(), media.getVersion(), media.getTitle(), media.getDescription(), media.getUrl(), media.getFile());
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getFile() {
        return file;
    }

    /**
     * Only the file can be replaced after construction, and it is the value getFile returns
     * afterwards.
     */
    public void setFile(String file) {
        this.file = file;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getVersion() {
        return version;
    }
}
