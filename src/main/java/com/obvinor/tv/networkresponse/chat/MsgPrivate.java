/*
 * Carries one private message from the Gson reply to other screens: Gson fills the exposed fields,
 * and the Parcelable pair copies them through a Parcel in a fixed order. The setters let code
 * change a message locally, for example marking it read with setIsRead(1). showRemove exists only
 * in memory and is neither parsed nor parceled.
 */
package com.obvinor.tv.networkresponse.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A private message: id, sender (uid, user, avatar), text, time and read flag (1 = read).
 * showRemove is screen state only, never read from JSON.
 */
public class MsgPrivate implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("user")
    private String user;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("isRead")
    private int isRead;

    /**
     * transient keeps Gson from reading or writing this field, and writeToParcel skips it, so a
     * message rebuilt from a Parcel always starts with showRemove false.
     */
    private transient boolean showRemove;

    /**
     * Public no-arg constructor for building a message by hand and filling it through the setters;
     * avatar has no setter, so on such a message it stays null.
     */
    public MsgPrivate() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    protected MsgPrivate(Parcel in) {
        id = in.readInt();
        uid = in.readString();
        user = in.readString();
        avatar = in.readString();
        msg = in.readString();
        time = in.readString();
        // A new field must be added at the same position here and in writeToParcel; a mismatch
        // shifts every later read onto the wrong value.
        isRead = in.readInt();
    }

    /**
     * Used by the platform to rebuild messages from a Parcel, either singly or as an array.
     */
    public static final Creator<MsgPrivate> CREATOR = new Creator<MsgPrivate>() {
        @Override
        public MsgPrivate createFromParcel(Parcel in) {
            return new MsgPrivate(in);
        }

        @Override
        public MsgPrivate[] newArray(int size) {
            return new MsgPrivate[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public boolean isShowRemove() {
        return showRemove;
    }

    public void setShowRemove(boolean showRemove) {
        this.showRemove = showRemove;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: one int, five strings, then one int.
        dest.writeInt(id);
        dest.writeString(uid);
        dest.writeString(user);
        dest.writeString(avatar);
        dest.writeString(msg);
        dest.writeString(time);
        dest.writeInt(isRead);
    }
}
