/*
 * Holds a list of RecyclerDataChannel entries that Gson reads from the JSON key ls, and parcels
 * that list together with the inherited id. The Parcel constructor and writeToParcel must keep the
 * same order: the id first, then the typed list.
 */
package com.obvinor.tv.model.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.model.AbstractData;
import com.obvinor.tv.model.RecyclerDataChannel;

import java.util.ArrayList;
import java.util.List;

public class DataChannel extends AbstractData implements Parcelable
{
    /**
     * Starts as an empty list, so getLatest returns a non-null list when the ls key is absent,
     * unless setLatest or a parcel replaces it.
     */
    @Expose
    @SerializedName("ls")
    private List<RecyclerDataChannel> latest = new ArrayList<>();

    public DataChannel()
    {

    }

    public DataChannel(Parcel parcel){
        id=parcel.readString();
        // createTypedArrayList uses RecyclerDataChannel.CREATOR to rebuild each element of the
        // list that writeTypedList produced.
        latest=parcel.createTypedArrayList(RecyclerDataChannel.CREATOR);
    }

    public List<RecyclerDataChannel> getLatest()
    {
        return latest;
    }

    public void setLatest(List<RecyclerDataChannel> latest)
    {
        this.latest = latest;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeTypedList(latest);
    }

    public static final Parcelable.Creator<DataChannel> CREATOR = new Parcelable.Creator<DataChannel>()
    {
        @Override
        public DataChannel createFromParcel(Parcel source)
        {
            return new DataChannel(source);
        }

        @Override
        public DataChannel[] newArray(int size)
        {
            return new DataChannel[size];
        }
    };
}
