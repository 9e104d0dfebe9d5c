/*
 * Chat comment model read by Gson, whose getters reshape data for display: getComment re-decodes
 * and unescapes the text, and getAvatar builds a full picture URL from three input forms.
 */
package com.obvinor.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.util.JsonUtils;

import java.nio.charset.Charset;

import unnamed.AppConfig;

public class RecyclerDataComment {

    /**
     * Values meant for typeComment; they are declared static but not final.
     */
    public static int TYPE_COMMENT_1 = 1;
    public static int TYPE_COMMENT_2 = 2;

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    private int typeComment;
    private int gift = 0;
    private String nameGift = "";

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public String getNameGift() {
        return nameGift;
    }

    public void setNameGift(String nameGift) {
        this.nameGift = nameGift;
    }

    public int getTypeComment() {
        return typeComment;
    }

    public void setTypeComment(int typeComment) {
        this.typeComment = typeComment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        // Encodes the text to UTF-8 bytes and decodes them with the platform default charset via
        // new String, then hands the result to JsonUtils.unescapeOctal.
        return JsonUtils.unescapeOctal(new String(comment.getBytes(Charset.forName("UTF-8"))));
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAvatar() {
        if (avatar.startsWith("http")) {
            return avatar;
        } else if (avatar.startsWith("fb:")) {
            avatar = "https://graph.facebook.com/" + avatar.substring(3) + "/picture?type=small";
            return avatar;
        } else {
            avatar = AppConfig.getInstance().getConfigData().getBaseUrlAvatar() + avatar;
            return avatar;
        }
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
