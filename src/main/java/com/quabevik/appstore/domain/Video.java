/*
 * Describes a video file with the values given at construction, nine of them set by the
 * constructor and only the title changeable afterwards. Icon URL and thumbnail path start null and
 * are filled in later through their setters. toString lists every field, for logging.
 */
package com.quabevik.appstore.domain;

/** A video file found on the device (MediaStore), shown in the local-video lists. */
public class Video {
    private int id;
    private String title;
    private String album;
    private String artist;
    private String displayName;
    private String mimeType;
    private String path;
    private long size;
    private long duration;
    private String iconUrl;
    private String thumbnailPath;

    /**
     * Sets every field but iconUrl and thumbnailPath, which stay null here; size and duration are
     * taken as given with no unit conversion.
     */
    public Video(int id, String title, String album, String artist, String displayName, String mimeType, String path, long size, long duration) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * No getter exists for this path; toString is the only place in the class that reads it.
     */
    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    @Override
    public String toString() {
        // Prints unset fields as null, e.g. iconUrl=null before setIconUrl is called.
        return "Video [id=" + id + ", title=" + title + ", album=" + album + ", artist=" + artist
                + ", displayName=" + displayName + ", mimeType=" + mimeType + ", path=" + path
                + ", size=" + size + ", duration=" + duration + ", iconUrl=" + iconUrl
                + ", thumbnailPath=" + thumbnailPath + "]";
    }
}
