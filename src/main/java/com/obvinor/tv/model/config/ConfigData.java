/*
 * Holds the remote app configuration that Gson fills from JSON: base URLs for avatars, banners,
 * icons, live video and sharing, API keys, SMS and payment strings, view-time limits and
 * per-language slide lists. Most accessors return their field unchanged. getFInfo replaces a
 * missing list with an empty one, and getPaymentList splits a '#'-separated string into an array.
 * User.getAvatar reads getBaseUrlAvatar and getGgApiKey from the instance that AppConfig holds.
 */
package com.obvinor.tv.model.config;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConfigData
{
    @Expose
    @SerializedName("allow_peer5")
    private boolean allowPeer5;
    @Expose
    @SerializedName("baseUrlAvatar")
    private String baseUrlAvatar;
    @Expose
    @SerializedName("baseUrlBanner")
    private String baseUrlBanner;
    @Expose
    @SerializedName("baseUrlShare")
    private String baseUrlShare;
    @Expose
    @SerializedName("paymentList")
    private String paymentList;
    @Expose
    @SerializedName("paymentVerify")
    private String paymentVerify;
    @Expose
    @SerializedName("baseUrlChannelBanner")
    private String baseUrlChannelBanner;
    @Expose
    @SerializedName("baseUrlChannelIcon")
    private String baseUrlChannelIcon;
    @Expose
    @SerializedName("baseUrlGoogle")
    private String baseUrlGoogle;
    @Expose
    @SerializedName("baseUrlLiveIcon")
    private String baseUrlLiveIcon;
    @Expose
    @SerializedName("baseUrlLiveVideo")
    private String baseUrlLiveVideo;
    @Expose
    @SerializedName("baseUrlFacebook")
    private String baseUrlFacebook;
    @Expose
    @SerializedName("ggApiKey")
    private String ggApiKey;
    @Expose
    @SerializedName("obviNorApiKey")
    private String obviNorApiKey;
    /**
     * Stays null when f_img is absent, and getFImg returns it as is, so unlike getFInfo its
     * callers must check for null.
     */
    @Expose
    @SerializedName("f_img")
    private List<FImg> fImg = null;
    /**
     * May be null after parsing; getFInfo never passes that null on.
     */
    @Expose
    @SerializedName("f_info")
    private List<FInfo> fInfo;
    /**
     * Like the other primitive fields here, this keeps its default 0 when the key is missing from
     * the JSON, and no range check is applied.
     */
    @Expose
    @SerializedName("maxTimeGuestView")
    private int maxTimeGuestView;
    @Expose
    @SerializedName("minTimeView")
    private int minTimeView;
    @Expose
    @SerializedName("sms_VT")
    private String smsVT;
    @Expose
    @SerializedName("sms_VN")
    private String smsVN;
    @Expose
    @SerializedName("help")
    private String help;
    @Expose
    @SerializedName("term")
    private String term;
    @Expose
    @SerializedName("android_version")
    private int androidVersion;
    @Expose
    @SerializedName("syntax_MB")
    private String syntaxMB;
    @Expose
    @SerializedName("appReview")
    private int appReview;

    /**
     * User.getAvatar reads this when it builds the URL for a gg: avatar.
     */
    public String getGgApiKey()
    {
        return ggApiKey;
    }

    public void setGgApiKey(String ggApiKey)
    {
        this.ggApiKey = ggApiKey;
    }

    public String getPaymentVerify()
    {
        return paymentVerify;
    }

    public void setPaymentVerify(String paymentVerify)
    {
        this.paymentVerify = paymentVerify;
    }


    public int getAppReview()
    {
        return appReview;
    }

    public void setAppReview(int appReview)
    {
        this.appReview = appReview;
    }

    public String getBaseUrlShare() {return baseUrlShare;}

    public void setBaseUrlShare(String baseUrlShare) {this.baseUrlShare = baseUrlShare;}

    public String getHelp()
    {
        return help;
    }

    public void setHelp(String help)
    {
        this.help = help;
    }

    public String getTerm()
    {
        return term;
    }

    public void setTerm(String term)
    {
        this.term = term;
    }

    public int getMinTimeView()
    {
        return minTimeView;
    }

    public String getObviNorApiKey()
    {
        return obviNorApiKey;
    }

    public void setObviNorApiKey(String obviNorApiKey)
    {
        this.obviNorApiKey = obviNorApiKey;
    }

    public void setMinTimeView(int minTimeView)
    {
        this.minTimeView = minTimeView;
    }

    public String getBaseUrlGoogle()
    {
        return baseUrlGoogle;
    }

    public void setBaseUrlGoogle(String baseUrlGoogle)
    {
        this.baseUrlGoogle = baseUrlGoogle;
    }

    public String getSmsVT()
    {
        return smsVT;
    }

    public void setSmsVT(String smsVT)
    {
        this.smsVT = smsVT;
    }

    public int getMaxTimeGuestView()
    {
        return maxTimeGuestView;
    }

    public void setMaxTimeGuestView(int maxTimeGuestView)
    {
        this.maxTimeGuestView = maxTimeGuestView;
    }

    public String getBaseUrlLiveVideo()
    {
        return baseUrlLiveVideo;
    }

    public void setBaseUrlLiveVideo(String baseUrlLiveVideo)
    {
        this.baseUrlLiveVideo = baseUrlLiveVideo;
    }

    public String getBaseUrlChannelBanner()
    {
        return baseUrlChannelBanner;
    }

    public void setBaseUrlChannelBanner(String baseUrlChannelBanner)
    {
        this.baseUrlChannelBanner = baseUrlChannelBanner;
    }

    public List<FImg> getFImg()
    {
        return fImg;
    }

    public void setFImg(List<FImg> fImg)
    {
        this.fImg = fImg;
    }

    /**
     * Returns a fresh empty list when fInfo is null, so adding items to that result does not
     * change the stored config.
     */
    public List<FInfo> getFInfo()
    {
        return fInfo==null?new ArrayList<FInfo>():fInfo;
    }

    public void setFInfo(List<FInfo> fInfo)
    {
        this.fInfo = fInfo;
    }

    public String getBaseUrlFacebook()
    {
        return baseUrlFacebook;
    }

    public void setBaseUrlFacebook(String baseUrlFacebook)
    {
        this.baseUrlFacebook = baseUrlFacebook;
    }

    public String getBaseUrlChannelIcon()
    {
        return baseUrlChannelIcon;
    }

    public void setBaseUrlChannelIcon(String baseUrlChannelIcon)
    {
        this.baseUrlChannelIcon = baseUrlChannelIcon;
    }

    /**
     * User.getAvatar prepends this value, with no separator, to any avatar that has no http, fb:
     * or gg: prefix.
     */
    public String getBaseUrlAvatar()
    {
        return baseUrlAvatar;
    }

    public void setBaseUrlAvatar(String baseUrlAvatar)
    {
        this.baseUrlAvatar = baseUrlAvatar;
    }

    public String getSyntaxMB()
    {
        return syntaxMB;
    }

    public void setSyntaxMB(String syntaxMB)
    {
        this.syntaxMB = syntaxMB;
    }


    public String getBaseUrlLiveIcon()
    {
        return baseUrlLiveIcon;
    }

    public void setBaseUrlLiveIcon(String baseUrlLiveIcon)
    {
        this.baseUrlLiveIcon = baseUrlLiveIcon;
    }

    public String getBaseUrlBanner()
    {
        return baseUrlBanner;
    }

    public void setBaseUrlBanner(String baseUrlBanner)
    {
        this.baseUrlBanner = baseUrlBanner;
    }

    public String getSmsVN()
    {
        return smsVN;
    }

    public boolean isAllowPeer5()
    {
        return allowPeer5;
    }

    public void setAllowPeer5(boolean allowPeer5)
    {
        this.allowPeer5 = allowPeer5;
    }

    public void setSmsVN(String smsVN)
    {
        this.smsVN = smsVN;
    }

    public int getAndroidVersion()
    {
        return androidVersion;
    }

    public void setAndroidVersion(int androidVersion)
    {
        this.androidVersion = androidVersion;
    }


    /**
     * Splits the payment string on '#'. For example, a#b#c yields {a, b, c}, a value with no '#'
     * yields a one-element array, and a null or empty string yields null rather than an empty
     * array.
     */
    public String[] getPaymentList()
    {
        if(TextUtils.isEmpty(paymentList))
        {
            return null;
        }
        // split drops trailing empty parts, so a#b# gives {a, b}, but a leading '#' gives an empty
        // first entry.
        if(paymentList.contains("#"))
        {
            return paymentList.split("#");
        }
        return new String[]{paymentList};
    }
}
