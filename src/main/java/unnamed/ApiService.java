/*
 * Declares the Retrofit endpoints of the main streaming backend. Each method ties one server path
 * and HTTP method to a response model that the Gson converter fills. Almost every call takes a map
 * of parameters built by the caller, sent as a form body for POST or as a query string for GET,
 * and returns ApiCall. Only getTopUserViewing returns a plain Retrofit Call and takes fixed, named
 * query parameters. The interface holds no state: a Retrofit instance from ServiceFactory or
 * RetrofitFactory turns it into a client, and that instance's base URL decides which host serves
 * these paths.
 */
package unnamed;

import com.obvinor.tv.model.ChannelTop;
import com.obvinor.tv.model.action.DefaultActionResponse;
import com.obvinor.tv.model.channel.ChannelAboutResponse;
import com.obvinor.tv.model.channel.ChannelDetailResponse;
import com.obvinor.tv.model.comment.CommentResponse;
import com.obvinor.tv.model.gift.GiftItemListResponse;
import com.obvinor.tv.model.history.HistoryResponseData;
import com.obvinor.tv.model.news.ListNewsResponse;
import com.obvinor.tv.model.personal.AboutPersonalResponse;
import com.obvinor.tv.model.playlist.ListPlaylistResponse;
import com.obvinor.tv.model.search.SearchResponse;
import com.obvinor.tv.model.user.CheckUserJoinResponse;
import com.obvinor.tv.model.user.TopUserViewResponse;
import com.obvinor.tv.model.video.VideoDetailResponse;
import com.obvinor.tv.model.video.v2.VideoData;
import com.obvinor.tv.networkresponse.AbstractDataResponse;
import com.obvinor.tv.networkresponse.AdsResponse;
import com.obvinor.tv.networkresponse.ConfigResponse;
import com.obvinor.tv.networkresponse.FlowVideoResponse;
import com.obvinor.tv.networkresponse.FriendResponse;
import com.obvinor.tv.networkresponse.IdolStartLiveResponse;
import com.obvinor.tv.networkresponse.LinkShareResponse;
import com.obvinor.tv.model.video.ListVideoResponse;
import com.obvinor.tv.networkresponse.LoginResponse;
import com.obvinor.tv.networkresponse.UpdateCashResponse;
import com.obvinor.tv.networkresponse.VideoActionResponse;
import com.obvinor.tv.networkresponse.money.MoneyResponse;
import com.obvinor.tv.realm.follow.ChannelFollowResponse;
import com.obvinor.tv.realm.like.VideoLikedResponse;
import com.obvinor.tv.realm.notify.ChannelNotifyResponse;
import com.obvinor.tv.realm.playlist.AllPlaylistResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * encoded = true tells Retrofit that the map keys and values are already URL-encoded and are
     * sent as given, so callers must encode them before putting them in the map; the same holds
     * for every FieldMap and QueryMap in this interface.
     */
    @FormUrlEncoded
    @POST("/ChannelActionServlet")
    ApiCall<FlowVideoResponse> channelAction(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/FanPlayerListActionServlet")
    ApiCall<DefaultActionResponse> fanPlayerListAction(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/UserProfileUpdateServlet")
    ApiCall<DefaultActionResponse> updateUserProfile(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/UserChangePassServlet")
    ApiCall<DefaultActionResponse> changePassword(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/UserFeedBackServlet")
    ApiCall<DefaultActionResponse> sendFeedback(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/UserProfileServlet")
    ApiCall<AboutPersonalResponse> getUserProfile(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/ChannelAboutServlet")
    ApiCall<ChannelAboutResponse> getChannelAbout(@FieldMap(encoded = true) Map<String, String> parameters);

    /**
     * search and searchUsers share a simple class name, but they parse into two different
     * SearchResponse types from different packages, so the full name on searchUsers and
     * searchGuide matters when changing imports.
     */
    @FormUrlEncoded
    @POST("/SearchActionServlet")
    ApiCall<SearchResponse> search(@FieldMap(encoded = true) Map<String, String> search);

    @FormUrlEncoded
    @POST("/UserSearchListServlet")
    ApiCall<com.obvinor.tv.realm.search.SearchResponse> searchUsers(@FieldMap(encoded = true) Map<String, String> search);

    @FormUrlEncoded
    @POST("/SearchGuideListServlet")
    ApiCall<com.obvinor.tv.realm.search.SearchResponse> searchGuide(@FieldMap(encoded = true) Map<String, String> search);

    @FormUrlEncoded
    @POST("/UserNewsListServlet")
    ApiCall<ListNewsResponse> getUserNewsList(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/UserNewsActionServlet")
    ApiCall<ListNewsResponse> userNewsAction(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/RegisterPushTokenServlet")
    ApiCall<DefaultActionResponse> registerPushToken(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/GiftItemListServlet")
    ApiCall<GiftItemListResponse> getGiftItemList(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/ShareUrlServlet")
    ApiCall<LinkShareResponse> getShareUrl(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/IdolLiveStreamActionServlet")
    ApiCall<IdolStartLiveResponse> startIdolLive(@FieldMap(encoded = true) Map<String, String> parameters);

    /**
     * The reply is parsed only as the generic AbstractDataResponse, so no endpoint-specific fields
     * are mapped for this call.
     */
    @FormUrlEncoded
    @POST("/LivePrivateKeyServlet")
    ApiCall<AbstractDataResponse> getLivePrivateKey(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/UserFriendListServlet ")
    ApiCall<FriendResponse> getFriendList(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/UserFriendSearchListServlet ")
    ApiCall<FriendResponse> searchFriends(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/UserFriendActionServlet  ")
    ApiCall<AbstractDataResponse> friendAction(@FieldMap(encoded = true) Map<String, String> parameters);

    /**
     * This shares LiveVideoListServlet with getLiveVideoList below; the two differ only in the
     * model the reply is parsed into, VideoData here and ListVideoResponse there.
     */
    @FormUrlEncoded
    @POST("/LiveVideoListServlet")
    ApiCall<VideoData> getLiveVideoListV2(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * Same path, method and response type as getLiveStreamList, so the request each one sends
     * depends only on the map the caller passes.
     */
    @FormUrlEncoded
    @POST("/LiveListServlet")
    ApiCall<ListVideoResponse> getLiveList(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * A GET has no body, so the pre-encoded map is appended to the URL as query parameters.
     */
    @GET("/CheckUserJoinThiServlet")
    ApiCall<CheckUserJoinResponse> checkUserJoin(@QueryMap(encoded = true) Map<String, String> parameters);

    @GET("/ChannelListServlet")
    ApiCall<ChannelTop> getChannelList(@QueryMap(encoded = true) Map<String, String> params);

    /**
     * This POST has no FormUrlEncoded annotation, so no form body is built and the map goes into
     * the URL's query string instead.
     */
    @POST("/IdolGiftListServlet")
    ApiCall<ListNewsResponse> getIdolGiftList(@QueryMap(encoded = true) Map<String, String> params);

    @POST("TopUserViewingServlet")
    Call<TopUserViewResponse> getTopUserViewing(@Query("live_video_id") String liveVideoId, @Query("client") String client, @Query("screen") String screen);


    @FormUrlEncoded
    @POST("/UserCashServlet ")
    ApiCall<UpdateCashResponse> getUserCash(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/SyncFbAccountServlet ")
    ApiCall<AbstractDataResponse> syncFacebookAccount(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/UpdateStatusMsgServlet")
    ApiCall<AbstractDataResponse> updateStatusMessage(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/AdsItemListServlet")
    ApiCall<AdsResponse> getAdsItemList(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/PaymentTariffListServlet")
    ApiCall<MoneyResponse> getPaymentTariffList(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/UpdateUsernameServlet")
    ApiCall<AbstractDataResponse> updateUsername(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/LoadConfigServlet")
    ApiCall<ConfigResponse> loadConfig(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/LoginServlet")
    ApiCall<LoginResponse> login(@FieldMap(encoded = true) Map<String, String> parameters);

    /**
     * The four DataSyncServlet calls post to one path. The caller's map selects what is synced,
     * while the method chosen only decides how the reply is parsed, so the map and the method must
     * describe the same kind of data.
     */
    @FormUrlEncoded
    @POST("/DataSyncServlet")
    ApiCall<AllPlaylistResponse> syncPlaylists(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/DataSyncServlet")
    ApiCall<VideoLikedResponse> syncLikedVideos(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/DataSyncServlet")
    ApiCall<ChannelFollowResponse> syncFollowedChannels(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/DataSyncServlet")
    ApiCall<ChannelNotifyResponse> syncNotifyChannels(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/LiveListServlet")
    ApiCall<ListVideoResponse> getLiveStreamList(@FieldMap(encoded = true) Map<String, String> search);

    @FormUrlEncoded
    @POST("/FanViewedListServlet")
    ApiCall<ListVideoResponse> getFanViewedList(@FieldMap(encoded = true) Map<String, String> search);

    @FormUrlEncoded
    @POST("/ChannelVideoListServlet")
    ApiCall<ListVideoResponse> getChannelVideoList(@FieldMap(encoded = true) Map<String, String> search);

    @FormUrlEncoded
    @POST("/FanPlayerListDetailServlet")
    ApiCall<ListVideoResponse> getFanPlayerListDetail(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/ChannelPlayerListDetailServlet")
    ApiCall<ListVideoResponse> getChannelPlayerListDetail(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/ChannelPlayerListServlet")
    ApiCall<ListPlaylistResponse> getChannelPlayerList(@FieldMap(encoded = true) Map<String, String> parameters);

    @FormUrlEncoded
    @POST("/LiveVideoListServlet")
    ApiCall<ListVideoResponse> getLiveVideoList(@FieldMap(encoded = true) Map<String, String> parameters);

    /**
     * Returns the comment list of a live video as CommentResponse; which video and page are
     * requested depends entirely on the map's keys.
     */
    @FormUrlEncoded
    @POST("/LiveCommentListServlet")
    ApiCall<CommentResponse> getLiveComments(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * The three fan history lists, transactions, payments and given gifts, all parse into
     * HistoryResponseData and differ only in the servlet path.
     */
    @FormUrlEncoded
    @POST("/FanTransactionListServlet")
    ApiCall<HistoryResponseData> getFanTransactions(@FieldMap(encoded = true) Map<String, String> params);

    @FormUrlEncoded
    @POST("/FanPaymentListServlet")
    ApiCall<HistoryResponseData> getFanPayments(@FieldMap(encoded = true) Map<String, String> params);

    @FormUrlEncoded
    @POST("/FanGiveGiftListServlet")
    ApiCall<HistoryResponseData> getFanGiveGifts(@FieldMap(encoded = true) Map<String, String> params);

    @FormUrlEncoded
    @POST("/LiveDetailServlet")
    ApiCall<VideoDetailResponse> getLiveDetail(@FieldMap(encoded = true) Map<String, String> params);

    @FormUrlEncoded
    @POST("/ChannelDetailServlet")
    ApiCall<ChannelDetailResponse> getChannelDetail(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * Posts a live-video action and parses the result as VideoActionResponse, while channelAction
     * at the top replies with FlowVideoResponse.
     */
    @FormUrlEncoded
    @POST("/LiveActionServlet")
    ApiCall<VideoActionResponse> liveAction(@FieldMap(encoded = true) Map<String, String> params);
}
