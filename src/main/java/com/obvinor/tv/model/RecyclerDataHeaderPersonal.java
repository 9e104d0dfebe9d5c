/*
 * Profile header data for one user, filled by Gson, where the JSON keys uid and dob land in id and
 * birthday. It is carried between Android components as a Parcelable. getAvatar resolves three
 * avatar forms to a URL and stores it back, while getBannerUrl builds its URL on each call without
 * changing the field, so the parcel carries the expanded avatar but the raw banner path.
 */
package com.obvinor.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.AppConfig;

public class RecyclerDataHeaderPersonal implements Parcelable {

    @Expose
    @SerializedName("uid")
    private String id = "";
    @Expose
    @SerializedName("name")
    private String name = "";
    @Expose
    @SerializedName("fullName")
    private String fullName = "";
    @Expose
    @SerializedName("bannerUrl")
    private String bannerUrl = "";
    @Expose
    @SerializedName("avatar")
    private String avatar = "";
    @Expose
    @SerializedName("email")
    private String email = "";
    @Expose
    @SerializedName("tel")
    private String tel = "";
    @Expose
    @SerializedName("dob")
    private String birthday = "";
    @Expose
    @SerializedName("sex")
    private String sex = "";
    /**
     * Unlike the fields above, statusMsg and facebookName start as null rather than an empty
     * string; Parcel writes and reads null strings back as null.
     */
    @Expose
    @SerializedName("statusMsg")
    private String statusMsg;
    @Expose
    @SerializedName("facebookName")
    private String facebookName;
    @Expose
    @SerializedName("cash")
    private int cash;
    @Expose
    @SerializedName("totalUnReadMsg")
    private int totalUnReadMsg;

    public RecyclerDataHeaderPersonal() {
    }

    /**
     * Must mirror writeToParcel exactly: eleven strings in declaration order, then cash and
     * totalUnReadMsg as ints. It is protected, so code outside the package and subclasses reaches
     * it through CREATOR.
     */
    protected RecyclerDataHeaderPersonal(Parcel in) {
        id = in.readString();
        name = in.readString();
        fullName = in.readString();
        bannerUrl = in.readString();
        avatar = in.readString();
        email = in.readString();
        tel = in.readString();
        birthday = in.readString();
        sex = in.readString();
        statusMsg = in.readString();
        facebookName = in.readString();
        cash = in.readInt();
        totalUnReadMsg = in.readInt();
    }

    /**
     * Rebuilds instances when the platform unparcels this type, delegating to the Parcel
     * constructor.
     */
    public static final Creator<RecyclerDataHeaderPersonal> CREATOR = new Creator<RecyclerDataHeaderPersonal>() {
        @Override
        public RecyclerDataHeaderPersonal createFromParcel(Parcel in) {
            return new RecyclerDataHeaderPersonal(in);
        }

        @Override
        public RecyclerDataHeaderPersonal[] newArray(int size) {
            return new RecyclerDataHeaderPersonal[size];
        }
    };

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getBannerUrl() {
        // Example: bannerUrl "b.jpg" returns the banner base plus "b.jpg"; the field keeps
        // "b.jpg", so the prefix is added again on every call and never stored.
        return bannerUrl.startsWith("http") ? bannerUrl : AppConfig.getInstance().getConfigData().getBaseUrlBanner() + bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getAvatar() {
        if (avatar.startsWith("http")) {
            return avatar;
        } else if (avatar.startsWith("fb:")) {
            avatar = "https://graph.facebook.com/" + avatar.substring(3) + "/picture?type=normal";
            return avatar;
        } else {
            // Any other value, including an empty string, is appended to the avatar base URL and
            // written back to the field.
            avatar = AppConfig.getInstance().getConfigData().getBaseUrlAvatar() + avatar;
            return avatar;
        }
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public int getTotalUnReadMsg() {
        return totalUnReadMsg;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public void setTotalUnReadMsg(int totalUnReadMsg) {
        this.totalUnReadMsg = totalUnReadMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract the Parcel constructor reads back; adding a field means
     * adding it at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(fullName);
        dest.writeString(bannerUrl);
        dest.writeString(avatar);
        dest.writeString(email);
        dest.writeString(tel);
        dest.writeString(birthday);
        dest.writeString(sex);
        dest.writeString(statusMsg);
        dest.writeString(facebookName);
        dest.writeInt(cash);
        dest.writeInt(totalUnReadMsg);
    }
}
