/*
 * List row for a video. It binds the thumbnail, channel icon, title and an info line that depends
 * on live status, and routes taps to menus, dialogs and screens. A tap on the icon opens the video
 * at once when the item has detail; otherwise requestDetail sends a call, and its callback's
 * OpenDetailRunnable calls openDetail. Channel taps follow the same pattern through
 * requestChannelDetail and ChannelDetailRunnable. Private videos first ask for text in an input
 * dialog, and reportVideo sends it; on code 0, FollowCallback triggers requestDetail. Each request
 * kind keeps one pending call and cancels the previous one before starting another.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.facebook.R;
import com.obvinor.tv.activity.ChannelActivity;
import com.obvinor.tv.app.MyApp;
import com.obvinor.tv.customsview.MyTextView;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.channel.ChannelDetailResponse;
import com.obvinor.tv.model.video.VideoDetailResponse;
import com.obvinor.tv.networkresponse.AbstractDataResponse;
import com.obvinor.tv.realm.follow.ChannelFollowLocal;
import com.obvinor.tv.realm.like.VideoLikedLocal;
import com.obvinor.tv.realm.notify.ChannelNotifyLocal;
import com.obvinor.tv.util.ImageLoader;
import com.obvinor.tv.util.TimeUtils;
import com.obvinor.tv.util.ViewUtil;

import java.util.ArrayList;

public class VideoViewHolder2 extends BaseViewHolder<RecyclerDataVideo> implements View.OnClickListener {

    /**
     * Two layouts for this holder. The avatar and private_badge views are null-checked and may be
     * absent, while the other looked-up views are used unchecked.
     */
    public static int LAYOUT_ID = R.layout.basic_video_item;
    public static int LAYOUT_ID_ALT = R.layout.basic_video_item_alt;

    /**
     * One call per request kind; each request method cancels the previous call before replacing
     * it.
     */
    private ApiCall<VideoDetailResponse> detailCall;
    private ApiCall<ChannelDetailResponse> channelCall;
    private ApiCall<AbstractDataResponse> reportCall;
    private ApiService apiService = ApiServices.getInstance().getFormService();
    /**
     * Made once and passed to every popup this holder shows.
     */
    private PopupMenu.OnMenuItemClickListener menuListener = MenuItemClickListener.create(this);

    private ApiCallback<VideoDetailResponse> detailCallback = new VideoDetailCallback(this);
    private ApiCallback<ChannelDetailResponse> channelCallback = new ChannelDetailCallback(this);
    /**
     * Report responses go to FollowCallback, whose success requests detail again via
     * RefreshRunnable2.
     */
    private ApiCallback<AbstractDataResponse> reportCallback = new FollowCallback(this);

    private ImageView channelIconView;
    private ImageView privateBadge;
    private MyTextView titleView;
    private MyTextView infoView;
    private MyTextView durationView;
    private View liveView;
    private View viewersView;
    /**
     * Loaded once per holder and reused for every row without a thumbnail URL.
     */
    private Drawable placeholderDrawable;
    private ImageView thumbView;

    public VideoViewHolder2(LoadMoreAdapter adapter, View parent) {
        super(adapter, parent);
        thumbView = (ImageView) parent.findViewById(R.id.thumb);
        placeholderDrawable = context.getResources().getDrawable(R.drawable.default_thumb_list);
        channelIconView = (ImageView) parent.findViewById(R.id.avatar);
        privateBadge = (ImageView) parent.findViewById(R.id.private_badge);
        titleView = (MyTextView) parent.findViewById(R.id.title);
        infoView = (MyTextView) parent.findViewById(R.id.info);
        durationView = (MyTextView) parent.findViewById(R.id.duration);
        liveView = parent.findViewById(R.id.live);
        viewersView = parent.findViewById(R.id.viewers);
        // onClick acts only on the icon_options, icon and avatar ids.
        parent.setOnClickListener(this);
        parent.findViewById(R.id.icon_options).setOnClickListener(this);
        // The avatar view is null when the layout lacks it, so it gets a listener only when found.
        if (channelIconView != null) {
            channelIconView.setOnClickListener(this);
        }
    }

    @Override
    public void bind(RecyclerDataVideo item, int position) {
        super.bind(item, position);

        if (privateBadge != null) {
            // Only an isPrivate value of exactly 1 shows the badge; any other value hides it.
            privateBadge.setVisibility(item.getIsPrivate() == 1 ? View.VISIBLE : View.GONE);
        }

        // scheduled live
        if (item.getLiveType() == 3) {
            // Every branch sets all three visibilities and the line limit, because bind may run
            // again on the same views for another item and would otherwise keep the old state.
            // This branch shows the channel name and start time over up to two lines.
            liveView.setVisibility(View.GONE);
            viewersView.setVisibility(View.GONE);
            durationView.setVisibility(View.GONE);
            infoView.setMaxLines(2);
            infoView.setText(context.getString(R.string.basic_info_format_live, item.getChannelName(), item.getStartTime()));

            // live now
        } else if (item.getLiveType() == 4) {
            // Live type 4 shows the live and viewer markers and hides the duration, with a
            // one-line info of channel name and formatted view count.
            liveView.setVisibility(View.VISIBLE);
            viewersView.setVisibility(View.VISIBLE);
            durationView.setVisibility(View.GONE);
            infoView.setMaxLines(1);
            infoView.setText(context.getString(R.string.basic_info_format_video, item.getChannelName(), TimeUtils.formatCount(context, item.getView())));

            // normal video
        } else {
            // Any other live type shows the duration clock, plus channel, view count and a
            // formatDurationMinutes time over two lines.
            liveView.setVisibility(View.GONE);
            viewersView.setVisibility(View.GONE);
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(TimeUtils.formatClock(context, item.getDuration()));
            infoView.setMaxLines(2);
            infoView.setText(context.getString(R.string.basic_info_format_save,
                    item.getChannelName(), TimeUtils.formatCount(context, item.getView()), TimeUtils.formatDurationMinutes(item.getTime())));
        }

        // An empty or null icon URL falls back to the placeholder, which also replaces any image
        // left from a previous bind.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            ImageLoader.loadImage(item.getIconUrl(), thumbView);
        } else {
            thumbView.setImageDrawable(placeholderDrawable);
        }

        if (channelIconView != null) {
            if (!TextUtils.isEmpty(item.getChannelIcon())) {
                // The channel icon loads through ViewUtil with the application context, unlike the
                // thumbnail.
                ViewUtil.loadImage(MyApp.getAppContext(), channelIconView, item.getChannelIcon());
            } else {
                channelIconView.setImageResource(R.drawable.default_photo);
            }
        }

        // String.valueOf turns a null name into the text "null" instead of throwing.
        titleView.setText(String.valueOf(item.getName()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_options:
                // v.findViewById returns v itself here because v carries that id. Live items hide
                // the add-to-playlist entry.
                PopupMenu menu = showPopupMenu(v.findViewById(R.id.icon_options), R.menu.video_channel_action, menuListener);
                if (item.getIsLive()) menu.getMenu().findItem(R.id.menu_add).setVisible(false);
                break;

            case R.id.icon:
                // Taps are ignored while the adapter is loading, a flag that requestDetail and
                // requestChannelDetail set.
                if (!adapter.isLoading()) {
                    // A scheduled live item (type 3) with no getChannelId2 in the session shows an
                    // info dialog instead of playback.
                    if (item.getLiveType() == 3 && UserSession.getInstance().getChannelId2() == null) {
                        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(item.getName(), context.getString(R.string.text_offline_watch), "", context.getString(R.string.text_offline_watch_btn));
                        alertDialogFragment.setCanceledOnTouchOutside(true);
                        alertDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "");

                    } else {

                        // Private items stop here: the text submitted in the dialog goes to
                        // reportVideo, and the return skips opening the video.
                        if (item.getIsPrivate() == 1) {
                            InputDialogFragment inputDialogFragment = new InputDialogFragment();
                            inputDialogFragment.setCanceledOnTouchOutside(true);
                            inputDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                            inputDialogFragment.setListener(ReasonSelectListener.create(this));
                            return;
                        }

                        // Items marked as having detail open directly. Otherwise local like and
                        // follow flags are filled before the detail request is sent.
                        if (item.isHasDetail()) openDetail();
                        else {
                            loadLikeState();
                            requestDetail();
                        }
                    }
                }
                break;

            case R.id.avatar:
                if (!adapter.isLoading()) {
                    if (!item.isLockGotoChannel()) {
                        if (item.getDataChannel() != null) openChannel();
                        else requestChannelDetail();
                    }
                }
                break;
        }
    }

    /**
     * Only for a signed-in user: sets the like and channel-follow flags from local Realm records
     * that match the item and channel ids, and marks the item as having local data. Without a user
     * the item is left unchanged.
     */
    private void loadLikeState() {
        if (UserSession.getInstance().getUser() != null) {
            io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
            boolean hasLike = realm.where(VideoLikedLocal.class).equalTo("id", item.getId()).findFirst() != null;
            boolean hasFollow = realm.where(ChannelFollowLocal.class).equalTo("id", item.getChannelId()).findFirst() != null;
            item.setLiked(hasLike);
            item.setChannelFollow(hasFollow);
            item.setHasLocalData(true);
        }
    }

    /**
     * Like loadLikeState, but writes the follow and notification flags onto the item's channel
     * data. When a user is signed in, getDataChannel() must be non-null.
     */
    final void loadFollowState() {
        if (UserSession.getInstance().getUser() != null) {
            io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
            boolean hasFollow = realm.where(ChannelFollowLocal.class).equalTo("id", item.getChannelId()).findFirst() != null;
            boolean hasNotify = realm.where(ChannelNotifyLocal.class).equalTo("id", item.getChannelId()).findFirst() != null;
            item.getDataChannel().setFollow(hasFollow);
            item.getDataChannel().setGetNotifications(hasNotify);
        }
    }

    /**
     * When alternate URLs exist, a single video builder carrying every URL string is wrapped in a
     * playlist intent. Otherwise a plain video intent is built with id "0" and an empty URL list.
     * Either way the whole item is attached under the "data" key.
     */
    final void openDetail() {
        Intent intent;
        if (item.getUrls() != null && !item.getUrls().isEmpty()) {
            VideoIntentBuilder[] videoBuilders = new VideoIntentBuilder[1];
            ArrayList<String> urls = new ArrayList<>();
            // Example: two url entries give a two-string list, and both go into the one builder.
            for (int i = 0; i < item.getUrls().size(); i++) {
                urls.add(item.getUrls().get(i).getUrl());
            }
            videoBuilders[0] = new VideoIntentBuilder(item.getId(), item.getName(), null, null, null,
                    false, item.getVideoUrl(), "", urls);
            intent = new PlaylistIntentBuilder(item.getName(), null, null, null, false, videoBuilders).build(context);
        } else
            intent = new VideoIntentBuilder("0", item.getName(), null, null, null,
                    false, item.getVideoUrl(), "", new ArrayList<>()).build(context);

        Bundle bundle = new Bundle();
        bundle.putParcelable("data", item);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Cancels any pending detail call, enqueues a new one for the item id and marks the adapter as
     * loading. Icon and avatar taps on this adapter's rows are then ignored until the flag is
     * cleared.
     */
    final void requestDetail() {
        if (detailCall != null) detailCall.cancel();
        detailCall = apiService.getLiveDetail(RequestParams.getDetailParams(item.getId()));
        detailCall.enqueue(detailCallback);
        adapter.setLoading(true);
    }

    /**
     * Same pattern for the channel id; its callback's ChannelDetailRunnable loads follow state and
     * then calls openChannel.
     */
    private void requestChannelDetail() {
        if (channelCall != null) channelCall.cancel();
        channelCall = apiService.getChannelDetail(RequestParams.getDetailParams(item.getChannelId()));
        channelCall.enqueue(channelCallback);
        adapter.setLoading(true);
    }

    /**
     * Passes the item's channel data to ChannelActivity as a parcelable under "data".
     */
    final void openChannel() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", item.getDataChannel());
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Sends the entered reason with the item id, and a success with code 0 calls requestDetail
     * through FollowCallback. Unlike the detail requests, this one does not set the adapter's
     * loading flag.
     */
    void reportVideo(String reason) {
        if (reportCall != null) reportCall.cancel();
        reportCall = apiService.getLivePrivateKey(RequestParams.getPrivateShowParams(item.getId(), reason));
        reportCall.enqueue(reportCallback);
    }
}
