/*
 * Eight integer statistics from a live report (views, gifts, time, likes, items and others), which
 * Gson fills from annotated keys and Android's Parcelable mechanism copies between components.
 * writeToParcel writes the eight ints in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same sequence; that sequence differs from the field
 * declaration order.
 */
package com.obvinor.tv.model.socket;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EndLiveReport implements Parcelable {

    @SerializedName("totalView")
    @Expose
    private int totalView;

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("mid")
    @Expose
    private int mid;

    @SerializedName("totalGift")
    @Expose
    private int totalGift;

    @SerializedName("totalTime")
    @Expose
    private int totalTime;

    @SerializedName("room")
    @Expose
    private int room;

    @SerializedName("totalItem")
    @Expose
    private int totalItem;

    @SerializedName("totalLike")
    @Expose
    private int totalLike;

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates a sized array
     * of null slots.
     */
    public static final Creator<EndLiveReport> CREATOR = new Creator<EndLiveReport>() {
        @Override
        public EndLiveReport createFromParcel(Parcel in) {
            return new EndLiveReport(in);
        }

        @Override
        public EndLiveReport[] newArray(int size) {
            return new EndLiveReport[size];
        }
    };

    /**
     * Reads must follow writeToParcel exactly, because a Parcel holds raw ints without names:
     * swapping the first two lines here would put the written totalItem into totalView and the
     * written totalView into totalItem. A new field has to be added at the same position on both
     * sides.
     */
    protected EndLiveReport(Parcel in) {
        totalItem = in.readInt();
        totalView = in.readInt();
        code = in.readInt();
        mid = in.readInt();
        totalGift = in.readInt();
        totalTime = in.readInt();
        room = in.readInt();
        totalLike = in.readInt();
    }

    public int getTotalView() {
        return totalView;
    }

    public void setTotalView(int totalView) {
        this.totalView = totalView;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getTotalGift() {
        return totalGift;
    }

    public void setTotalGift(int totalGift) {
        this.totalGift = totalGift;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getTotalItem() {
        return totalItem;
    }

    public void setTotalItem(int totalItem) {
        this.totalItem = totalItem;
    }

    public int getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(int totalLike) {
        this.totalLike = totalLike;
    }

    /**
     * Returns 0 because nothing written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the layout the Parcel constructor reads; flags are ignored since every
     * value is a plain int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalItem);
        dest.writeInt(totalView);
        dest.writeInt(code);
        dest.writeInt(mid);
        dest.writeInt(totalGift);
        dest.writeInt(totalTime);
        dest.writeInt(room);
        dest.writeInt(totalLike);
    }

}
