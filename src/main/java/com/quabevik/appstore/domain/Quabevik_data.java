/*
 * Parcelable holder for a bitrate, clarity, url, backup url and video size, so instances can be
 * passed between Android components through a Parcel. writeToParcel and the Parcel constructor
 * must handle the fields in the same order (clarity, bitrate, url, videoSize), because a Parcel is
 * read back by position.
 */
package com.quabevik.appstore.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Quabevik_data implements Parcelable {
    private int bitrate;
    private String clarity;
    private String url;
    private long videoSize;
    private String url_bak;

    /**
     * CREATOR is the public static field Android looks up to rebuild instances; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<Quabevik_data> CREATOR = new Creator<Quabevik_data>() {
        @Override
        public Quabevik_data createFromParcel(Parcel in) {
            return new Quabevik_data(in);
        }

        @Override
        public Quabevik_data[] newArray(int size) {
            return new Quabevik_data[size];
        }
    };

    /**
     * The only constructor reads from a Parcel. Its reads must keep the same order and types as
     * the writes in writeToParcel, or values end up in the wrong fields or the read fails.
     */
    protected Quabevik_data(Parcel in) {
        clarity = in.readString();
        bitrate = in.readInt();
        url = in.readString();
        videoSize = in.readLong();
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getClarity() {
        return clarity;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_bak() {
        return url_bak;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl_bak(String url_bak) {
        this.url_bak = url_bak;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the writes must be read at the matching position in the constructor.
        dest.writeString(clarity);
        dest.writeInt(bitrate);
        dest.writeString(url);
        dest.writeLong(videoSize);
    }
}
