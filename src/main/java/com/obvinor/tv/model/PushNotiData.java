/*
 * Carries a push message's fields both as Gson reads them and across Parcel boundaries such as
 * Intent extras. The Parcel constructor and writeToParcel copy the fields in one fixed order, so
 * any new field must be added to both at the same position.
 */
package com.obvinor.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of a push notification: the video id, its text and its type (the player orientation).
 */
public class PushNotiData implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("type")
    private int type;

    /**
     * Fields are read in the order writeToParcel writes them: id, msg, type.
     */
    protected PushNotiData(Parcel in) {
        id = in.readString();
        msg = in.readString();
        type = in.readInt();
    }

    /**
     * Android finds this factory by the exact name CREATOR when it rebuilds the object from a
     * Parcel.
     */
    public static final Creator<PushNotiData> CREATOR = new Creator<PushNotiData>() {
        @Override
        public PushNotiData createFromParcel(Parcel in) {
            return new PushNotiData(in);
        }

        @Override
        public PushNotiData[] newArray(int size) {
            return new PushNotiData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        // 0 means the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(msg);
        dest.writeInt(type);
    }
}
