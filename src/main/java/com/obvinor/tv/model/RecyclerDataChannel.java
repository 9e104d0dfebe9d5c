/*
 * Channel record filled by Gson from JSON and passed between Android components as a Parcelable.
 * The image getters turn relative paths into full URLs using base addresses from AppConfig and
 * write the result back into the field, so a later writeToParcel sends the expanded value. Follow
 * and notification state are ints where only 1 means true, with both boolean and int accessors
 * over the same field.
 */
package com.obvinor.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.AppConfig;

public class RecyclerDataChannel extends AbstractData implements Parcelable {


    @Expose
    @SerializedName("name")
    private String name = "";
    @Expose
    @SerializedName("avatar")
    private String avatar = "";
    @Expose
    @SerializedName("bannerUrl")
    private String bannerUrl = "";
    @Expose
    @SerializedName("iconUrl")
    private String iconUrl = "";
    /**
     * Only 1 reads as followed in isFollow; any other value, such as 2, reads as false.
     */
    @Expose
    @SerializedName("isFollow")
    private int isFollow;
    @Expose
    @SerializedName("follow")
    private int countFollow;
    @Expose
    @SerializedName("total")
    private int total;
    /**
     * Not mapped from JSON; it holds 1 or 0 through the setters and travels only through the
     * Parcel. hasDetail and hasLocalData below are likewise local-only flags.
     */
    private int getNotifications;
    private boolean hasDetail;
    private boolean hasLocalData;

    public RecyclerDataChannel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: five strings, four ints, then
     * two bytes as booleans. Reordering either side shifts every later value.
     */
    public RecyclerDataChannel(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        bannerUrl = in.readString();
        iconUrl = in.readString();
        isFollow = in.readInt();
        countFollow = in.readInt();
        total = in.readInt();
        getNotifications = in.readInt();
        hasDetail = in.readByte() != 0;
        hasLocalData = in.readByte() != 0;
    }

    public static final Creator<RecyclerDataChannel> CREATOR = new Creator<RecyclerDataChannel>() {
        @Override
        public RecyclerDataChannel createFromParcel(Parcel in) {
            return new RecyclerDataChannel(in);
        }

        @Override
        public RecyclerDataChannel[] newArray(int size) {
            return new RecyclerDataChannel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Example: avatar "a.png" becomes the channel-icon base plus "a.png" and is stored back; an
     * empty avatar yields just the base URL. It uses the icon base, not a separate avatar base.
     */
    public String getAvatar() {
        if (avatar.startsWith("http")) {
            return avatar;
        } else {
            avatar = AppConfig.getInstance().getConfigData().getBaseUrlChannelIcon() + avatar;
            return avatar;
        }
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBannerUrl() {
        if (bannerUrl.startsWith("http")) {
            return bannerUrl;
        } else {
            // Banner paths use the channel-banner base instead of the icon base.
            bannerUrl = AppConfig.getInstance().getConfigData().getBaseUrlChannelBanner() + bannerUrl;
            return bannerUrl;
        }
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getIconUrl() {
        if (iconUrl.startsWith("http")) {
            return iconUrl;
        } else {
            iconUrl = AppConfig.getInstance().getConfigData().getBaseUrlChannelIcon() + iconUrl;
            return iconUrl;
        }
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isFollow() {
        return isFollow == 1;
    }

    public void setFollow(boolean follow) {
        isFollow = follow ? 1 : 0;
    }

    public int getCountFollow() {
        return countFollow;
    }

    public void setCountFollow(int countFollow) {
        this.countFollow = countFollow;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isGetNotifications() {
        return getNotifications == 1;
    }

    /**
     * Stores true as 1 and false as 0, the form isGetNotifications checks.
     */
    public void setGetNotifications(boolean getNotifications) {
        this.getNotifications = getNotifications ? 1 : 0;
    }

    public boolean isHasDetail() {
        return hasDetail;
    }

    public void setHasDetail(boolean hasDetail) {
        this.hasDetail = hasDetail;
    }

    public boolean isHasLocalData() {
        return hasLocalData;
    }

    public void setHasLocalData(boolean hasLocalData) {
        this.hasLocalData = hasLocalData;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getGetNotifications() {
        return getNotifications;
    }

    /**
     * Raw int overload; any value other than 1 makes isGetNotifications return false.
     */
    public void setGetNotifications(int getNotifications) {
        this.getNotifications = getNotifications;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(bannerUrl);
        dest.writeString(iconUrl);
        dest.writeInt(isFollow);
        dest.writeInt(countFollow);
        dest.writeInt(total);
        dest.writeInt(getNotifications);
        // Booleans go out as bytes 1 or 0 because the Parcel constructor decodes any nonzero byte
        // as true.
        dest.writeByte((byte) (hasDetail ? 1 : 0));
        dest.writeByte((byte) (hasLocalData ? 1 : 0));
    }
}
