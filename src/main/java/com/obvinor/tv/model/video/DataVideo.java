/*
 * Video group model that Gson fills from a "ls" array and a name, and that Android can pass
 * between components as a Parcelable. It also carries an id inherited from AbstractData, written
 * and read as a String. The parcel layout is id, then the typed video list, then name, and the
 * Parcel constructor must read in that same order.
 */
package com.obvinor.tv.model.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.model.AbstractData;
import com.obvinor.tv.model.RecyclerDataVideo;

import java.util.ArrayList;
import java.util.List;

public class DataVideo extends AbstractData implements Parcelable{

    @SerializedName("ls")
    @Expose
    private List<RecyclerDataVideo> latest = new ArrayList<RecyclerDataVideo>();

    @SerializedName("name")
    @Expose
    private String name;

    public List<RecyclerDataVideo> getLatest() {
        return latest;
    }

    public void setLatest(List<RecyclerDataVideo> latest) {
        this.latest = latest;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps a no-argument constructor so plain instances start with latest as an empty list.
     */
    public DataVideo(){}

    public DataVideo(Parcel in) {
        id = in.readString();
        // createTypedArrayList uses RecyclerDataVideo.CREATOR to rebuild each element; if a null
        // list was written, it returns null and replaces the empty-list default.
        latest =in.createTypedArrayList(RecyclerDataVideo.CREATOR);
        name = in.readString();
    }

    public static final Creator<DataVideo> CREATOR = new Creator<DataVideo>() {
        @Override
        public DataVideo createFromParcel(Parcel in) {
            return new DataVideo(in);
        }

        @Override
        public DataVideo[] newArray(int size) {
            return new DataVideo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeTypedList(latest);
        parcel.writeString(name);
    }

}
