/*
 * Holds a user's profile and session values, which Gson fills from the JSON keys named in the
 * annotations and which Android components pass to each other as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the same twelve values in the same order, starting
 * with the inherited id. getAvatar turns the stored avatar reference into a full URL using the
 * ConfigData held by AppConfig, then stores that URL back into the field.
 */
package com.obvinor.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.AppConfig;

public class User extends AbstractData implements Parcelable
{
    @Expose
    @SerializedName("loginToken")
    private String loginToken;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("loginType")
    private int loginType;
    @Expose
    @SerializedName("notify")
    private int notify;
    @Expose
    @SerializedName("sessionKey")
    private String sessionKey;
    @Expose
    @SerializedName("channelId")
    private String channelId;
    @Expose
    @SerializedName("premiumMember")
    private int premiumMember;
    /**
     * Unlike every other field here, cash carries no Gson annotations, but it is still written to
     * and read from the parcel.
     */
    private int      cash;
    @Expose
    @SerializedName("statusMsg")
    private String  statusMsg;
    @Expose
    @SerializedName("facebookName")
    private String  facebookName;


    public User()
    {

    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. Reordering either side
     * shifts every later value; for example, swapping cash and premiumMember would silently
     * exchange the two ints.
     */
    public User(Parcel parcel){
        id=parcel.readString();
        cash=parcel.readInt();
        premiumMember=parcel.readInt();
        loginToken=parcel.readString();
        name=parcel.readString();
        avatar=parcel.readString();
        loginType=parcel.readInt();
        notify=parcel.readInt();
        sessionKey=parcel.readString();
        channelId=parcel.readString();
        statusMsg=parcel.readString();
        facebookName=parcel.readString();
    }

    public int getCash()
    {
        return cash;
    }

    public void setCash(int cash)
    {
        this.cash = cash;
    }

    public String getLoginToken()
    {
        return loginToken;
    }

    public void setLoginToken(String loginToken)
    {
        this.loginToken = loginToken;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getLoginType()
    {
        return loginType;
    }

    public void setLoginType(int loginType)
    {
        this.loginType = loginType;
    }

    /**
     * Checks prefixes in order. A null avatar yields a fixed non-null string, and a value starting
     * with http is returned unchanged. Any other value is expanded and stored back into avatar, so
     * later calls take the http branch and writeToParcel writes the expanded URL.
     */
    public String getAvatar()
    {
        if(avatar==null)
        {
            return "http://null";
        }
        if(avatar.startsWith("http"))
        {
            return avatar;
        }
        // For example, fb:12345 becomes the Facebook Graph picture URL for 12345 with type=normal;
        // substring(3) drops the three-character prefix.
        if(avatar.startsWith("fb:"))
        {
            avatar="https://graph.facebook.com/"+avatar.substring(3)+"/picture?type=normal";
            return avatar;
        }
        if(avatar.startsWith("gg:"))
        {
            // For example, gg:abc becomes a Google people request for abc that asks only for the
            // image field and carries ggApiKey from the current config.
            avatar="https://www.googleapis.com/plus/v1/people/"+avatar.substring(3)+"?fields=image&key="+ AppConfig.getInstance().getConfigData().getGgApiKey();

            return avatar;
        }
        // Any other value is treated as a relative path, so a/b.jpg becomes baseUrlAvatar
        // immediately followed by a/b.jpg.
        avatar=AppConfig.getInstance().getConfigData().getBaseUrlAvatar()+avatar;
        return avatar;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public int getNotify()
    {
        return notify;
    }

    public void setNotify(int notify)
    {
        this.notify = notify;
    }

    public String getSessionKey()
    {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey)
    {
        this.sessionKey = sessionKey;
    }

    public String getChannelId()
    {
        return channelId;
    }

    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    public int getPremiumMember()
    {
        return premiumMember;
    }

    public void setPremiumMember(int premiumMember)
    {
        this.premiumMember = premiumMember;
    }

    public String getStatusMsg()
    {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg)
    {
        this.statusMsg = statusMsg;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This write order is the format the Parcel constructor reads back, so a new field must be
        // added at the same position in both.
        dest.writeString(id);
        dest.writeInt(cash);
        dest.writeInt(premiumMember);
        dest.writeString(loginToken);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(loginType);
        dest.writeInt(notify);
        dest.writeString(sessionKey);
        dest.writeString(channelId);
        dest.writeString(statusMsg);
        dest.writeString(facebookName);
    }

    /**
     * The Parcelable contract requires this static field, and Android looks it up by name to
     * recreate single User objects and arrays.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>()
    {
        @Override
        public User createFromParcel(Parcel source)
        {
            return new User(source);
        }

        @Override
        public User[] newArray(int size)
        {
            return new User[size];
        }
    };
}
