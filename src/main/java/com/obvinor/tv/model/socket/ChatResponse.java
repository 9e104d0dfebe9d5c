/*
 * Gson model of a chat batch: a list of user chat entries plus a code, mid and total chat count.
 * Every field has a setter, so an instance can also be built or adjusted by hand after parsing.
 */
package com.obvinor.tv.model.socket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatResponse {
    private int room;

    /**
     * Null until parsed or set, and stays null if "dat" is absent from the JSON.
     */
    @SerializedName("dat")
    @Expose
    private List<UserChatModel> dat = null;

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("mid")
    @Expose
    private int mid;

    @SerializedName("totalChat")
    @Expose
    private int totalChat;

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public List<UserChatModel> getDat() {
        return dat;
    }

    public void setDat(List<UserChatModel> dat) {
        this.dat = dat;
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

    public int getTotalChat() {
        return totalChat;
    }

    public void setTotalChat(int totalChat) {
        this.totalChat = totalChat;
    }
}
