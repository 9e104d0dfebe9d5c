/*
 * Gson fills url from the reply, and the Parcelable pair carries the object between screens in an
 * Intent or Bundle: writeToParcel writes the one string, and CREATOR rebuilds the object through
 * the Parcel constructor, which reads that string back.
 */
package com.obvinor.tv.model.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One extra stream URL of a video ("ls" of RecyclerDataVideo).
 */
public class Url implements Parcelable {

    @Expose
    @SerializedName("url")
    private String url;

    protected Url(Parcel in) {
        url = in.readString();
    }

    public static final Creator<Url> CREATOR = new Creator<Url>() {
        @Override
        public Url createFromParcel(Parcel in) {
            return new Url(in);
        }

        @Override
        public Url[] newArray(int size) {
            return new Url[size];
        }
    };

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
