/*
 * Playlist model from Gson with its videos attached afterwards, parceled with the video list as a
 * nested typed list. Only name, iconUrl, total, duration and view carry Gson annotations; the
 * video list and the two flags are set in code. iconUrl is returned as stored, with no base URL
 * prefixing.
 */
package com.obvinor.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecyclerDataPlaylist extends AbstractData implements Parcelable {


    @Expose
    @SerializedName("name")
    private String name = "";
    @Expose
    @SerializedName("iconUrl")
    private String iconUrl = "";
    private ArrayList<RecyclerDataVideo> listDataVideo = new ArrayList<>();
    @Expose
    @SerializedName("total")
    private int total;
    @Expose
    @SerializedName("duration")
    private int duration;
    @Expose
    @SerializedName("view")
    private int view;

    private boolean isMyPlaylist;
    private boolean hasDetail;

    public RecyclerDataPlaylist() {
    }

    /**
     * Reads in writeToParcel's order; the video list comes last and is rebuilt element by element
     * with RecyclerDataVideo.CREATOR, so the two sides must stay matched.
     */
    public RecyclerDataPlaylist(Parcel in) {
        id = in.readString();
        name = in.readString();
        iconUrl = in.readString();
        total = in.readInt();
        duration = in.readInt();
        view = in.readInt();
        isMyPlaylist = in.readByte() != 0;
        hasDetail = in.readByte() != 0;
        listDataVideo = in.createTypedArrayList(RecyclerDataVideo.CREATOR);
    }

    public static final Creator<RecyclerDataPlaylist> CREATOR = new Creator<RecyclerDataPlaylist>() {
        @Override
        public RecyclerDataPlaylist createFromParcel(Parcel in) {
            return new RecyclerDataPlaylist(in);
        }

        @Override
        public RecyclerDataPlaylist[] newArray(int size) {
            return new RecyclerDataPlaylist[size];
        }
    };

    /**
     * Same behavior as the AbstractData accessors they override, reading and writing the inherited
     * id.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public boolean isMyPlaylist() {
        return isMyPlaylist;
    }

    public void setMyPlaylist(boolean myPlaylist) {
        isMyPlaylist = myPlaylist;
    }

    public boolean isHasDetail() {
        return hasDetail;
    }

    public void setHasDetail(boolean hasDetail) {
        this.hasDetail = hasDetail;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers show in this
     * playlist.
     */
    public ArrayList<RecyclerDataVideo> getListDataVideo() {
        return listDataVideo;
    }

    public void setListDataVideo(ArrayList<RecyclerDataVideo> listDataVideo) {
        this.listDataVideo = listDataVideo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeInt(total);
        dest.writeInt(duration);
        dest.writeInt(view);
        // Flags go out as 1 or 0 bytes; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (isMyPlaylist ? 1 : 0));
        dest.writeByte((byte) (hasDetail ? 1 : 0));
        // A null list is written with a null marker and comes back as null from
        // createTypedArrayList, not as an empty list.
        dest.writeTypedList(listDataVideo);
    }
}
