/*
 * Binds one video card and routes its taps. bind picks one of three layouts from the live type and
 * loads the thumbnail and channel icon. Taps on the card, channel icon, share and more buttons
 * lead to dialogs, activity starts or network requests. Each kind of request keeps one call in
 * flight and cancels the previous one. Their callbacks post Runnables to the main looper that call
 * playVideo, syncFollowState and openChannel. The adapter-wide loading flag set by loadVideoDetail
 * and loadChannelDetail makes card and channel icon taps do nothing until a callback clears it.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.obvinor.tv.activity.ChannelActivity;
import com.obvinor.tv.app.MyApp;
import com.obvinor.tv.customsview.MyTextView;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.channel.ChannelDetailResponse;
import com.obvinor.tv.model.video.VideoDetailResponse;
import com.obvinor.tv.networkresponse.AbstractDataResponse;
import com.obvinor.tv.realm.follow.ChannelFollowLocal;
import com.obvinor.tv.realm.notify.ChannelNotifyLocal;
import com.obvinor.tv.util.ImageLoader;
import com.obvinor.tv.util.TimeUtils;
import com.obvinor.tv.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoViewHolder extends BaseViewHolder<RecyclerDataVideo> implements View.OnClickListener {

    public static int LAYOUT_ID = R.layout.vh_video;
    /**
     * Package-visible so VideoLayoutRunnable can resize it.
     */
    ImageView thumbnail;
    private Drawable placeholderDrawable;
    private ImageView channelIcon;
    private ImageView privateIcon;
    private MyTextView title;
    private TextView viewCountText;
    private TextView scheduleText;
    private TextView likeCountText;
    private MyTextView durationText;
    private View liveBadge;
    private View liveBadgeExtra;
    private TextView commentCountText;
    private TextView shareButton;
    private LinearLayout statsLayout;
    private ApiService apiService = ApiServices.getInstance().getFormService();
    /**
     * videoCall, channelCall and actionCall each keep the last request of their kind so that a new
     * request can cancel it.
     */
    private ApiCall<VideoDetailResponse> videoCall;
    private ApiCall<ChannelDetailResponse> channelCall;
    private ApiCall<AbstractDataResponse> actionCall;
    /**
     * The callbacks are created once per holder and read the holder's current item when they
     * finish, not the item bound when the request went out.
     */
    private ApiCallback<VideoDetailResponse> videoDetailCallback = new VideoDetailCallback(this);
    private ApiCallback<ChannelDetailResponse> channelDetailCallback = new ChannelDetailCallback(this);
    private ApiCallback<AbstractDataResponse> actionCallback = new VideoActionCallback(this);

    public VideoViewHolder(LoadMoreAdapter adapter, View itemView) {
        super(adapter, itemView);
        thumbnail = (ImageView) itemView.findViewById(R.id.image);

        // Loaded once per holder and reused on every bind that has no icon url.
        placeholderDrawable = context.getResources().getDrawable(R.drawable.default_thumb_list);
        channelIcon = (ImageView) itemView.findViewById(R.id.channel_icon);
        privateIcon = (ImageView) itemView.findViewById(R.id.private_icon);
        title = (MyTextView) itemView.findViewById(R.id.title);
        viewCountText = (TextView) itemView.findViewById(R.id.text_view_count);
        scheduleText = (TextView) itemView.findViewById(R.id.text_schedule);
        durationText = (MyTextView) itemView.findViewById(R.id.text_max_duration);
        liveBadge = itemView.findViewById(R.id.live_badge);
        liveBadgeExtra = itemView.findViewById(R.id.live_badge_extra);
        commentCountText = (TextView) itemView.findViewById(R.id.text_comment_count);
        likeCountText = (TextView) itemView.findViewById(R.id.text_like_count);
        shareButton = (TextView) itemView.findViewById(R.id.btShare);
        statsLayout = (LinearLayout) itemView.findViewById(R.id.text_stats_container);
        itemView.setOnClickListener(this);
        itemView.findViewById(R.id.btMore).setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // The channel and private icons may be absent from the layout, so every use checks them
        // for null.
        if (channelIcon != null) {
            channelIcon.setOnClickListener(this);
        }
        // thumbnail layout
        itemView.post(VideoLayoutRunnable.create(this));
    }

    @Override
    public void bind(RecyclerDataVideo data, int position) {
        super.bind(data, position);

        if (privateIcon != null) {
            privateIcon.setVisibility(data.getIsPrivate() == 1 ? View.VISIBLE : View.GONE);
        }
        // Clickability is set on both paths so a recycled view does not keep the previous row's
        // setting.
        if (data.getIsLive()) {
            shareButton.setClickable(false);
        } else {
            shareButton.setClickable(true);
        }
        // Every branch sets the visibility of both badges, the duration, the view count and the
        // stats, so a recycled view does not keep the previous row's state for them. Type 3 shows
        // a line built from the channel name and start time. Type 4 shows both badges with the
        // channel name and view count, and blanks the like, schedule and comment texts. Other
        // types show duration, views, likes, minutes and comments.
        if (data.getLiveType() == 3) {
            liveBadge.setVisibility(View.GONE);
            liveBadgeExtra.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
            scheduleText.setText(context.getString(R.string.basic_info_format_live, data.getChannelName(), data.getStartTime()));
            viewCountText.setVisibility(View.GONE);
            statsLayout.setVisibility(View.GONE);
        } else if (data.getLiveType() == 4) {
            liveBadge.setVisibility(View.VISIBLE);
            liveBadgeExtra.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.GONE);
            viewCountText.setText(context.getString(R.string.basic_info_format_video, data.getChannelName(), TimeUtils.formatCount(context, data.getView())));
            viewCountText.setVisibility(View.VISIBLE);
            statsLayout.setVisibility(View.VISIBLE);
            likeCountText.setText("");
            scheduleText.setText("");
            commentCountText.setText("");
        } else {
            liveBadge.setVisibility(View.GONE);
            liveBadgeExtra.setVisibility(View.GONE);
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(TimeUtils.formatClock(context, data.getDuration()));
            viewCountText.setText(context.getString(R.string.view_count_format, TimeUtils.formatCount(context, data.getView())));
            viewCountText.setVisibility(View.VISIBLE);
            statsLayout.setVisibility(View.VISIBLE);
            likeCountText.setText(context.getString(R.string.like_count_format, TimeUtils.formatCount(context, data.getLike())));
            scheduleText.setText(context.getString(R.string.duration_minutes_format, TimeUtils.formatDurationMinutes(data.getTime())));
            commentCountText.setText(context.getString(R.string.comment_count_format, data.getComment()));
        }
        // A null or empty icon url falls back to the placeholder drawable.
        if (!TextUtils.isEmpty(data.getIconUrl())) {
            ImageLoader.loadImage(data.getIconUrl(), thumbnail);
        } else {
            thumbnail.setImageDrawable(placeholderDrawable);
        }
        if (channelIcon != null) {
            if (!TextUtils.isEmpty(data.getChannelIcon())) {
                ViewUtil.loadImage(MyApp.getAppContext(), channelIcon, data.getChannelIcon());
            } else {
                channelIcon.setImageResource(R.drawable.default_photo);
            }
        }
        // String.valueOf shows a null name as the text "null" instead of throwing.
        title.setText(String.valueOf(data.getName()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
                // Video Clicked
                if (adapter.isLoading()) {
                    // Processing, do nothing
                } else {
                    // Type 3 items get an info dialog instead of playback when the session has no
                    // second channel id. The checks run in this order, so a private type 3 item
                    // also gets this dialog in that case.
                    if (item.getLiveType() == 3 && UserSession.getInstance().getChannelId2() == null) {
                        AlertDialogFragment fragment = AlertDialogFragment.newInstance(item.getName(), context.getString(R.string.text_offline_watch), "", context.getString(R.string.text_offline_watch_btn));
                        fragment.setCanceledOnTouchOutside(true);
                        fragment.show(((android.support.v7.app.AppCompatActivity) context).getSupportFragmentManager(), "");
                    } else if (item.getIsPrivate() == 1) {
                        // The submit listener is attached after show; the typed password reaches
                        // loadComments through PasswordSubmitListener.
                        InputDialogFragment fragment = new InputDialogFragment();
                        fragment.setCanceledOnTouchOutside(true);
                        fragment.show(((android.support.v7.app.AppCompatActivity) context).getSupportFragmentManager(), "");
                        fragment.setListener(PasswordSubmitListener.create(this));
                    } else if (item.getOrient() == 1) {
                        // Orientation 1 fetches the details through the item itself and plays when
                        // done; a failure is dropped with no message.
                        item.getDetail(new RecyclerDataVideo.GetDataEnd() {
                            @Override
                            public void done() {
                                item.gotoPlay(context);
                            }

                            @Override
                            public void fail(String code) {
                            }
                        });
                    } else {
                        // Any other item goes to the live screen as a one-item list starting at
                        // index 0.
                        List<RecyclerDataVideo> videos = new ArrayList<>();
                        videos.add(item);
                        item.gotoLive(context, videos, 0, "");
                    }
                }
                break;
            case R.id.channel_icon:
                if (adapter.isLoading() || item.isLockGotoChannel()) {
                    // Processing, do nothing
                } else {
                    // A channel already stored on the item opens directly, without a new request
                    // and without syncFollowState, so its follow flags are the ones from the last
                    // sync.
                    if (item.getDataChannel() != null) {
                        openChannel();
                    } else {
                        loadChannelDetail();
                    }
                }
                break;
            case R.id.btShare:
                // shareButton opens the add-to-playlist dialog for a logged-in user; a signed-out
                // user is sent to login instead.
                if (!((BaseActivity) context).isLoggedIn()) {
                    ((BaseActivity) context).requestLogin();
                } else {
                    AddToPlaylistDialog dialog = AddToPlaylistDialog.newInstance();
                    dialog.setVideo(item);
                    dialog.show(((BaseActivity) context).getSupportFragmentManager(), "");
                }
                break;
            case R.id.btMore:
                // The more button opens ShareDialog2 bound to this item, with no login check.
                ShareDialog2 dialog = new ShareDialog2();
                dialog.bindVideo(item);
                dialog.show(((BaseActivity) context).getSupportFragmentManager(), "");
                break;
        }
    }

    final void playVideo() {
        Intent intent;
        // With a url list, each entry's url goes into one VideoIntentBuilder, which is wrapped as
        // a one-video playlist. Without one, a single video with id "0" and an empty url list is
        // started. Both intents carry the item as the "data" parcelable.
        if (item.getUrls() != null && !item.getUrls().isEmpty()) {
            VideoIntentBuilder[] mVideoIntentBuilders = new VideoIntentBuilder[1];
            ArrayList<String> listAdrUrl = new ArrayList<>();
            if (item.getUrls() != null && !item.getUrls().isEmpty()) {
                for (int i = 0; i < item.getUrls().size(); i++) {
                    listAdrUrl.add(item.getUrls().get(i).getUrl());
                }
            }
            mVideoIntentBuilders[0] = new VideoIntentBuilder(item.getId(), item.getName(), null, null, null, false, item.getVideoUrl(), "", listAdrUrl);
            intent = new PlaylistIntentBuilder(item.getName(), null, null, null, false, mVideoIntentBuilders).build(context);
        } else {
            intent = new VideoIntentBuilder("0", item.getName(), null, null, null, false, item.getVideoUrl(), "", new ArrayList<String>()).build(context);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", item);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    final void openChannel() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", item.getDataChannel());
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    final void syncFollowState() {
        // Flags are refreshed only for a signed-in user. The channel must already be on the item,
        // as ChannelDetailCallback ensures before posting.
        if (UserSession.getInstance().getUser() != null) {
            io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
            // A channel counts as followed, or as notified, when a local record with its id
            // exists.
            boolean isFollow = realm.where(ChannelFollowLocal.class).equalTo("id", item.getChannelId()).findFirst() != null;
            boolean isNotify = realm.where(ChannelNotifyLocal.class).equalTo("id", item.getChannelId()).findFirst() != null;
            item.getDataChannel().setFollow(isFollow);
            item.getDataChannel().setGetNotifications(isNotify);
        }
    }

    final void loadVideoDetail() {
        // Cancelling the older call keeps only the latest response. The loading flag is set after
        // enqueue and blocks card taps until VideoDetailCallback.dismissLoading clears it.
        if (videoCall != null) {
            videoCall.cancel();
        }
        videoCall = apiService.getLiveDetail(RequestParams.getDetailParams(item.getId()));
        videoCall.enqueue(videoDetailCallback);
        adapter.setLoading(true);
    }

    private void loadChannelDetail() {
        // Follows the same pattern as loadVideoDetail; ChannelDetailCallback.dismissLoading clears
        // the flag.
        if (channelCall != null) {
            channelCall.cancel();
        }
        channelCall = apiService.getChannelDetail(RequestParams.getDetailParams(item.getChannelId()));
        channelCall.enqueue(channelDetailCallback);
        adapter.setLoading(true);
    }

    void loadComments(String password) {
        // Unlike the other loads, this one does not set the loading flag, so the card stays
        // tappable while the password is checked.
        if (actionCall != null) {
            actionCall.cancel();
        }
        actionCall = apiService.getLivePrivateKey(RequestParams.getPrivateShowParams(item.getId(), password));
        actionCall.enqueue(actionCallback);
    }
}
