/*
 * Holds one video or live item that Gson fills from JSON and that travels between screens as a
 * Parcelable, and it also resolves the item's play address and opens player screens. getDetail
 * first copies the like and follow flags from the local Realm store, then fills adrUrl, either
 * from the URL_VIDEO template or from the getLiveLink response, passed through Peer5Helper, and
 * finally reports through GetDataEnd. gotoPlay reads that adrUrl, or the urls list when it has
 * entries, so the adrUrl path expects getDetail to have finished first. Several URL getters prefix
 * a configured base and store the result back into the field.
 */
package com.obvinor.tv.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.activity.LiveDetailActivity;
import com.obvinor.tv.model.config.ConfigData;
import com.obvinor.tv.model.video.Url;
import com.obvinor.tv.model.video.VideoDetailResponse;
import com.obvinor.tv.realm.follow.ChannelFollowLocal;
import com.obvinor.tv.realm.like.VideoLikedLocal;
import com.obvinor.tv.realm.notify.ChannelNotifyLocal;
import com.obvinor.tv.util.LogHelper;
import com.obvinor.tv.util.Peer5Helper;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiServices;
import unnamed.AppConfig;
import unnamed.LiveLinkApi;
import unnamed.PlaylistIntentBuilder;
import unnamed.RequestParams;
import unnamed.UserSession;
import unnamed.VideoIntentBuilder;

public class RecyclerDataVideo extends AbstractData implements Parcelable {

    public static final String TAG = RecyclerDataVideo.class.getName();
    /**
     * Format template with a single %s slot; getDetail and makeFakeData fill it with the item id
     * to build a playlist address.
     */
    private static final String URL_VIDEO = "http://l1.stream.example/play/%s/playlist.m3u8";

    @Expose
    @SerializedName("orient")
    private int orient;
    @Expose
    @SerializedName("star")
    private int star;
    @Expose
    @SerializedName("channelId")
    private String channelId = "";
    @Expose
    @SerializedName("iconUrl")
    private String iconUrl = "";
    @Expose
    @SerializedName("channelIcon")
    private String channelIcon = "";
    @Expose
    @SerializedName("videoUrl")
    private String videoUrl = "";
    @Expose
    @SerializedName("adrUrl")
    private String adrUrl = "";
    @Expose
    @SerializedName("iosUrl")
    private String iosUrl = "";
    @Expose
    @SerializedName("webUrl")
    private String webUrl = "";
    /**
     * Read from the JSON key "ls". When this list has entries, gotoPlay builds a playlist intent
     * from it instead of using adrUrl.
     */
    @Expose
    @SerializedName("ls")
    private List<Url> urls;
    @Expose
    @SerializedName("channelName")
    private String channelName = "";
    @Expose
    @SerializedName("name")
    private String name = "";
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("isPrivate")
    private int isPrivate;
    /**
     * liveType 3 and 4 both count as live in getIsLive, but getDetail builds the URL locally only
     * for 4.
     */
    @Expose
    @SerializedName("liveType")
    private int liveType;
    @Expose
    @SerializedName("duration")
    private int duration;
    @Expose
    @SerializedName("time")
    private int time;
    @Expose
    @SerializedName("startTime")
    private String startTime;
    @Expose
    @SerializedName("endTime")
    private String endTime;
    @Expose
    @SerializedName("view")
    private int view;
    @Expose
    @SerializedName("comment")
    private int comment;
    @Expose
    @SerializedName("like")
    private int like;
    /**
     * Stored as 1 or 0 and exposed both as a boolean (isLiked) and as a raw int (getIsLiked).
     */
    private int isLiked;
    /**
     * Stored as 1 or 0; setChannelFollow(false) also deletes the local follow record, while
     * setfollowChange only changes this flag.
     */
    private int channelFollow;
    private boolean hasDetail;
    /**
     * Becomes true once getLocalData has read the like and follow state for a logged-in user.
     */
    private boolean hasLocalData;
    private boolean lockGotoChannel;
    private ApiCall<DynamicLink> getUrlVidoe;
    private ApiCall<VideoDetailResponse> getDetailRequest;
    private RecyclerDataChannel dataChannel = null;
    @Expose
    @SerializedName("video_id")
    private String video_id;
    private List<RecyclerDataVideo> fail;
    /**
     * removedLinkError trims entries from the front of this list, and it starts empty.
     */
    private List<RecyclerDataVideo> listId = new ArrayList<>();

    public RecyclerDataVideo() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; adding, removing or reordering
     * a value in one method without the other shifts every later value. orient, star and video_id
     * are not part of the parcel, so they come back as their defaults.
     */
    protected RecyclerDataVideo(Parcel in) {
        id = in.readString();
        channelId = in.readString();
        iconUrl = in.readString();
        channelIcon = in.readString();
        videoUrl = in.readString();
        adrUrl = in.readString();
        iosUrl = in.readString();
        webUrl = in.readString();
        urls = in.createTypedArrayList(Url.CREATOR);
        channelName = in.readString();
        name = in.readString();
        type = in.readInt();
        isPrivate = in.readInt();
        liveType = in.readInt();
        duration = in.readInt();
        time = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
        view = in.readInt();
        comment = in.readInt();
        like = in.readInt();
        isLiked = in.readInt();
        channelFollow = in.readInt();
        hasDetail = in.readByte() != 0;
        hasLocalData = in.readByte() != 0;
        lockGotoChannel = in.readByte() != 0;
        // The class loader lets the nested channel object be rebuilt; a null written for
        // dataChannel comes back as null.
        dataChannel = in.readParcelable(RecyclerDataChannel.class.getClassLoader());
    }

    public static final Creator<RecyclerDataVideo> CREATOR = new Creator<RecyclerDataVideo>() {
        @Override
        public RecyclerDataVideo createFromParcel(Parcel in) {
            return new RecyclerDataVideo(in);
        }

        @Override
        public RecyclerDataVideo[] newArray(int size) {
            return new RecyclerDataVideo[size];
        }
    };

    public int getOrient() {
        return orient;
    }

    public void setOrient(int orient) {
        this.orient = orient;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * A value not starting with "http" is treated as a path and prefixed with the live-icon base,
     * e.g. "a.png" becomes base + "a.png". The result is written back into the field, so a base
     * that itself starts with "http" is added only once.
     */
    public String getIconUrl() {
        if (!iconUrl.startsWith("http")) {
            iconUrl = AppConfig.getInstance().getConfigData().getBaseUrlLiveIcon() + iconUrl;
        }
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Returns "" when no config is loaded, and leaves the stored value untouched if the
     * channel-icon base is null. Otherwise it prefixes the base and stores the result, like
     * getIconUrl.
     */
    public String getChannelIcon() {
        if (!channelIcon.startsWith("http")) {
            ConfigData configData = AppConfig.getInstance().getConfigData();
            if (configData == null) return "";
            if (configData.getBaseUrlChannelIcon() != null) {
                channelIcon = configData.getBaseUrlChannelIcon() + channelIcon;
            }
        }
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    /**
     * Prefixes the live-video base to a relative value and stores the result; gotoPlay uses it for
     * the playlist entry.
     */
    public String getVideoUrl() {
        if (!videoUrl.startsWith("http")) {
            videoUrl = AppConfig.getInstance().getConfigData().getBaseUrlLiveVideo() + videoUrl;
        }
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Uses the same live-video base as getVideoUrl. getDetail normally fills this field with a
     * full address starting with "http", which is then returned unchanged.
     */
    public String getAdrUrl() {
        if (!adrUrl.startsWith("http")) {
            adrUrl = AppConfig.getInstance().getConfigData().getBaseUrlLiveVideo() + adrUrl;
        }
        return adrUrl;
    }

    public void setAdrUrl(String adrUrl) {
        this.adrUrl = adrUrl;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public List<Url> getUrls() {
        return urls;
    }

    public void setUrls(List<Url> urls) {
        this.urls = urls;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    /**
     * Both 3 and 4 count as live here, but setIsLive(true) always stores 4, which also sends
     * getDetail down its local-URL branch.
     */
    public boolean getIsLive() {
        return liveType == 3 || liveType == 4;
    }

    public void setIsLive(boolean isLive) {
        liveType = isLive ? 4 : 0;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public boolean isLiked() {
        return isLiked == 1;
    }

    public void setLiked(boolean liked) {
        isLiked = liked ? 1 : 0;
    }

    public boolean isChannelFollow() {
        return channelFollow == 1;
    }

    /**
     * Turning the follow flag off also deletes the matching ChannelFollowLocal row by channelId,
     * so a caller that only wants to change the flag should use setfollowChange instead.
     */
    public void setChannelFollow(boolean follow) {
        channelFollow = follow ? 1 : 0;
        if (follow) {
            channelFollow = 1;
        } else {
            channelFollow = 0;
            removeLocalFollowChannel();
        }
    }

    public boolean isHasDetail() {
        return false;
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

    public boolean isLockGotoChannel() {
        return lockGotoChannel;
    }

    public void setLockGotoChannel(boolean lockGotoChannel) {
        this.lockGotoChannel = lockGotoChannel;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public RecyclerDataChannel getDataChannel() {
        return dataChannel;
    }

    public void setDataChannel(RecyclerDataChannel dataChannel) {
        this.dataChannel = dataChannel;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must stay the same as in the Parcel constructor. Booleans go in as single
     * bytes, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(channelId);
        dest.writeString(iconUrl);
        dest.writeString(channelIcon);
        dest.writeString(videoUrl);
        dest.writeString(adrUrl);
        dest.writeString(iosUrl);
        dest.writeString(webUrl);
        dest.writeTypedList(urls);
        dest.writeString(channelName);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(isPrivate);
        dest.writeInt(liveType);
        dest.writeInt(duration);
        dest.writeInt(time);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(view);
        dest.writeInt(comment);
        dest.writeInt(like);
        dest.writeInt(isLiked);
        dest.writeInt(channelFollow);
        dest.writeByte((byte) (hasDetail ? 1 : 0));
        dest.writeByte((byte) (hasLocalData ? 1 : 0));
        dest.writeByte((byte) (lockGotoChannel ? 1 : 0));
        dest.writeParcelable(dataChannel, flags);
    }

    /**
     * Runs only when a user is logged in; with no user the like and follow flags keep their
     * current values and hasLocalData stays false. A VideoLikedLocal row with this item's id marks
     * it liked, and a ChannelFollowLocal row with its channelId marks the channel followed. When
     * no follow row exists, setChannelFollow(false) tries to delete that same missing row, which
     * finds nothing.
     */
    private void getLocalData() {
        if (UserSession.getInstance().getUser() != null) {
            Realm realm = Realm.getDefaultInstance();
            VideoLikedLocal videoLocal;
            ChannelFollowLocal channelLocal;

            videoLocal = realm.where(VideoLikedLocal.class).equalTo("id", getId()).findFirst();
            channelLocal = realm.where(ChannelFollowLocal.class).equalTo("id", getChannelId()).findFirst();

            setLiked(videoLocal != null);
            setChannelFollow(channelLocal != null);

            setHasLocalData(true);
        }
    }

    /**
     * Builds adrUrl from the id with the same template and Peer5 wrapping that getDetail uses for
     * liveType 4, but without a network call or callback.
     */
    public void makeFakeData() {
        String realUrl = String.format(URL_VIDEO, id);
        setAdrUrl(Peer5Helper.getPeer5Url(realUrl));
    }

    /**
     * Picks one of three ways to resolve adrUrl. liveType 4 builds it at once and calls done on
     * the caller's thread before returning. type 2 asks getLiveLink with "VOD", and every other
     * case asks with "LSG". In the two request branches done is posted to the main looper, while
     * fail is called directly from the callback.
     */
    public void getDetail(GetDataEnd callback) {
        // Loaded first so that the like and follow flags are current before the callback fires,
        // whichever branch runs.
        getLocalData();
        if (getDetailRequest != null) {
            getDetailRequest.cancel();
        }
        LiveLinkApi service = ApiServices.getInstance().getJsonService();
        LogHelper.logTagged("getDetail", "getDetail" + liveType + " | type" + type + " | typeScreen " + orient);
        if (liveType == 4) {
            // live stream: the playlist URL is built directly from the id
            String realUrl = String.format(URL_VIDEO, id);
            setAdrUrl(Peer5Helper.getPeer5Url(realUrl));
            hasDetail = true;
            callback.done();
        } else if (type == 2) {
            // Sends the id from getId; the "LSG" branch below reads the id field directly, and
            // both return the same value.
            getUrlVidoe = service.getLiveLink(RequestParams.getVideoParams(getId(), "VOD"));
            getUrlVidoe.enqueue(new ApiCallback<DynamicLink>() {
                @Override
                public void success(Response<DynamicLink> response) {
                    // Marked before the response body is checked, so hasDetail becomes true even
                    // when the server reports a failed status.
                    hasDetail = true;
                    if (response.body() != null) {
                        DynamicLink body = response.body();
                        LogHelper.logTagged("response", "Video Detail : " + body.getData());

                        // A false status means the server answered but gave no link; the caller
                        // gets the fixed message "get link fail".
                        if (body.isStatus()) {
                            try {
                                String url = body.getData();
                                setAdrUrl(Peer5Helper.getPeer5Url(url));

                                setHasDetail(true);

                                Handler handler = new Handler(Looper.getMainLooper());
                                // Posted to the main thread so that the caller can touch views in
                                // done.
                                handler.post(() -> callback.done());

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while wrapping the URL goes to fail with the
                                // exception's own message instead of the fixed text.
                                callback.fail(e.getMessage());
                            }
                        } else {
                            Log.i(TAG, "success: get link fail");
                            callback.fail("get link fail");
                        }
                    }
                }

                @Override
                public void unauthenticated(Response<?> response) {
                    // Every non-success outcome, whether authentication, client, server, network
                    // or unexpected, gives the caller the same "get link fail" message, so callers
                    // cannot tell these causes apart.
                    callback.fail("get link fail");
                }

                @Override
                public void clientError(Response<?> response) {
                    callback.fail("get link fail");
                }

                @Override
                public void serverError(Response<?> response) {
                    callback.fail("get link fail");
                }

                @Override
                public void networkError(IOException e) {
                    callback.fail("get link fail");
                }

                @Override
                public void unexpectedError(Throwable t) {
                    callback.fail("get link fail");
                }

                @Override
                public void dismissLoading() {
                }
            });
        } else {
            // Same handling as the "VOD" branch, except that hasDetail is set only after a true
            // status.
            getUrlVidoe = service.getLiveLink(RequestParams.getVideoParams(id, "LSG"));
            getUrlVidoe.enqueue(new ApiCallback<DynamicLink>() {
                @Override
                public void success(Response<DynamicLink> response) {
                    if (response.body() != null) {
                        DynamicLink body = response.body();
                        LogHelper.logTagged("response", "Video Detail : " + body.getData());
                        if (body.isStatus()) {
                            try {
                                String url = body.getData();
                                setAdrUrl(Peer5Helper.getPeer5Url(url));
                                setHasDetail(true);

                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> callback.done());

                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.fail(e.getMessage());
                            }
                        } else {
                            Log.i(TAG, "success: get link fail");
                            callback.fail("get link fail");
                        }
                    }
                }

                @Override
                public void unauthenticated(Response<?> response) {
                    callback.fail("get link fail");
                }

                @Override
                public void clientError(Response<?> response) {
                    callback.fail("get link fail");
                }

                @Override
                public void serverError(Response<?> response) {
                    callback.fail("get link fail");
                }

                @Override
                public void networkError(IOException t) {
                    callback.fail("get link fail");
                }

                @Override
                public void unexpectedError(Throwable t) {
                    callback.fail("get link fail");
                }

                @Override
                public void dismissLoading() {

                }
            });
        }
    }

    private String getIdVideo() {
        String videoID = listId.get(0).getvideoID();
        return videoID;
    }

    /**
     * Removes the first entry only while at least two remain, so the last entry is never removed.
     * Returns true when an entry was dropped and false when one or none remain.
     */
    public boolean removedLinkError() {
        if (listId != null && listId.size() > 1) {
            listId.remove(0);
            return true;
        }
        return false;
    }

    /**
     * With a non-empty urls list it builds a one-item playlist: the entry uses getVideoUrl and
     * carries every Url's getUrl value in order, so two entries give a two-string list. Otherwise
     * it plays getAdrUrl directly under the id "0". In both cases this object rides along under
     * the key "data", and the activity is started here before the intent is returned.
     */
    public Intent gotoPlay(Context context, boolean fromSchema) {
        Intent intent;
        if (getUrls() != null && !getUrls().isEmpty()) {
            VideoIntentBuilder[] arrayIntent = new VideoIntentBuilder[1];
            ArrayList<String> listSub = new ArrayList<>();
            // Repeats the outer check, so the loop always sees a non-empty list.
            if (getUrls() != null && !getUrls().isEmpty()) {
                for (int i = 0; i < getUrls().size(); i++) {
                    listSub.add(getUrls().get(i).getUrl());
                }

            }

            arrayIntent[0] = new VideoIntentBuilder(getId(), getName(),
                    null, null, null, false,
                    getVideoUrl(), "", listSub);

            intent = new PlaylistIntentBuilder(getName(),
                    null, null, null, false, arrayIntent).build(context);

        } else {
            intent = new VideoIntentBuilder("0", getName(),
                    null, null, null, false,
                    getAdrUrl(), "", new ArrayList<>()).build(context);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", this);
        intent.putExtras(bundle);
        // The extra is added only when true; a receiver reading it with a default of false sees
        // the same result when it is missing.
        if (fromSchema) intent.putExtra("fromSchema", true);
        context.startActivity(intent);
        return intent;
    }

    public Intent gotoPlay(Context context) {
        return gotoPlay(context, false);
    }

    public void setfollowChange(boolean follow) {
        channelFollow = follow ? 1 : 0;
    }

    public String getvideoID() {
        return video_id;
    }

    /**
     * Uses the given list and position, not this object. The list must really be an ArrayList, or
     * the cast throws ClassCastException. Its contents, the type string and the position go into a
     * bundle that is itself stored under the "DATA" extra.
     */
    public void gotoLive(Context context, List<RecyclerDataVideo> data, int position, String type) {

        Intent intent = new Intent(context, LiveDetailActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<RecyclerDataVideo> arrayList = (ArrayList<RecyclerDataVideo>) data;
        bundle.putParcelableArrayList("DATA", arrayList);
        bundle.putString("KEY_TYPE", type);
        bundle.putInt("KEY_POSITION", position);
        intent.putExtra("DATA", bundle);
        context.startActivity(intent);

    }

    /**
     * Looks up the row by the current channelId and deletes it inside a write transaction. When no
     * row exists, no transaction is opened.
     */
    private void removeLocalFollowChannel() {
        Realm realm = Realm.getDefaultInstance();
        ChannelFollowLocal channelLocal = realm
                .where(ChannelFollowLocal.class)
                .equalTo("id", channelId)
                .findFirst();
        if (channelLocal != null) {
            realm.beginTransaction();
            channelLocal.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    private void removeLocalNotify(String idStext) {
        Realm realm = Realm.getDefaultInstance();
        ChannelNotifyLocal channelLocal = realm
                .where(ChannelNotifyLocal.class)
                .equalTo("id", idStext)
                .findFirst();
        if (channelLocal != null) {
            realm.beginTransaction();
            channelLocal.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * Result hook for getDetail: done follows a successful update of adrUrl, and fail carries a
     * short message, either the fixed "get link fail" or an exception's message.
     */
    public interface GetDataEnd {
        void done();

        void fail(String e);
    }
}
