/*
 * Shows one notification row and reacts to taps on the row and on its follow button. The
 * showRefLabel flag set at construction decides how bind fills the row: either a reference label
 * with an optional tab icon, or a parsed message. Tapping the row fetches video details;
 * detailCallback then fills liked and followed flags from Realm and opens the video on the main
 * looper. Tapping the follow button sends a news action, and newsCallback removes this row from
 * the adapter. Only the detail path uses the adapter's loading flag: loadVideoDetail sets it and
 * detailCallback.dismissLoading clears it.
 */
package unnamed;

import com.obvinor.tv.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvinor.tv.activity.LiveDetailActivity;
import com.obvinor.tv.app.DrawableIds;
import com.obvinor.tv.model.RecyclerDataNotify;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.news.ListNewsResponse;
import com.obvinor.tv.model.video.VideoDetailResponse;
import com.obvinor.tv.realm.follow.ChannelFollowLocal;
import com.obvinor.tv.realm.like.VideoLikedLocal;
import com.obvinor.tv.util.AppLogger;
import com.obvinor.tv.util.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import retrofit2.Response;

public class NotifyHolder extends BaseViewHolder<RecyclerDataNotify> implements View.OnClickListener {

    /**
     * Layout resource exposed for inflating rows of this type.
     */
    public static int layoutId = R.layout.item_notify;
    private ImageView avatarView;
    private TextView messageView;
    private TextView timeView;
    private ImageView followButton;
    private ApiService apiService = ApiServices.getInstance().getFormService();
    /**
     * Fixed per holder at construction; when true, bind shows the reference label and row taps are
     * ignored.
     */
    private boolean showRefLabel;
    /**
     * Latest detail request, kept so the next row tap can cancel it before issuing another.
     */
    private ApiCall<VideoDetailResponse> detailCall;
    private ApiCallback<VideoDetailResponse> detailCallback = new ApiCallback<VideoDetailResponse>() {
        @Override
        public void success(Response<VideoDetailResponse> response) {
            // A missing body is dropped silently; only a body with code 0 leads to opening the
            // video.
            if (response.body() == null) {
                return;
            }
            VideoDetailResponse res = response.body();
            if (res.getCode() == 0) {
                try {
                    RecyclerDataVideo data = res.getData();
                    // Posted to the main looper so the Realm lookup and activity start run on the
                    // UI thread, with loadLocalStatus first so the data carries its liked and
                    // followed flags when handed over.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        loadLocalStatus(data);
                        openVideo(data);
                    });
                } catch (Exception e) {
                    AppLogger.logThrowable(e);
                }
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {

        }

        @Override
        public void clientError(Response<?> response) {

        }

        @Override
        public void serverError(Response<?> response) {

        }

        @Override
        public void networkError(IOException e) {

        }

        @Override
        public void unexpectedError(Throwable t) {

        }

        @Override
        public void dismissLoading() {
            // Ends the loading state that loadVideoDetail set after enqueuing.
            adapter.setLoading(false);
        }
    };
    private ApiCallback<ListNewsResponse> newsCallback = new ApiCallback<ListNewsResponse>() {
        @Override
        public void success(Response<ListNewsResponse> response) {
            // Only code 0 removes the row; every error callback below is empty, so a failed
            // request leaves the row in place.
            if (response != null && response.body().getCode() == 0) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The item is removed before notifyItemRemoved so the adapter sees the shortened
                    // list; getPosition is read when the post runs, not when the response arrived.
                    adapter.items.remove(item);
                    adapter.notifyItemRemoved(getPosition());
                });
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {

        }

        @Override
        public void clientError(Response<?> response) {

        }

        @Override
        public void serverError(Response<?> response) {

        }

        @Override
        public void networkError(IOException e) {

        }

        @Override
        public void unexpectedError(Throwable t) {

        }

        @Override
        public void dismissLoading() {

        }
    };

    public NotifyHolder(LoadMoreAdapter loadMoreAdapter, View view, boolean showRefLabel) {
        super(loadMoreAdapter, view);
        this.showRefLabel = showRefLabel;
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        messageView = (TextView) view.findViewById(R.id.tv_label);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        followButton = (ImageView) view.findViewById(R.id.iv_follow);

        view.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }


    @Override
    public void bind(RecyclerDataNotify obj, int position) {
        super.bind(obj, position);
        ImageLoader.loadImage(obj.getAvatar(), avatarView);
        if (showRefLabel) {
            // In this mode the username is formatted into a string resource and the message text
            // is not shown.
            messageView.setText(context.getString(R.string.label_notify_ref, obj.getUsername()));
            // show the icon referenced by refId next to the label
            int position1;
            // refId is read as a one-based index into tabIconIds, e.g. "2" selects tabIconIds[1];
            // a non-numeric refId becomes -1, fails the range check and sets no icon.
            try {
                position1 = Integer.parseInt(obj.getRefId());
            } catch (NumberFormatException e) {
                position1 = -1;
            }
            if (position1 >= 1 && position1 < DrawableIds.tabIconIds.length) {
                messageView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(context, DrawableIds.tabIconIds[position1 - 1]), null);
            }
        } else {
            // A message shaped like "[Sports]New video" is split at the last closing bracket into
            // s2 "Sports" and s1 "New video", which are formatted into an HTML string resource;
            // other messages are shown as plain text.
            if (obj.getMsg().startsWith("[")) {
                int p = obj.getMsg().lastIndexOf("]");
                String s1 = obj.getMsg().substring(p + 1);
                String s2 = obj.getMsg().substring(1, p);
                messageView.setText(Html.fromHtml(context.getString(R.string.label_notify, s2, s1)));
            } else {
                messageView.setText(obj.getMsg());
            }
        }
        timeView.setText(obj.getTime());
        // The adapter must be a ToggleAdapter; its selected state decides whether the follow
        // button is shown.
        followButton.setVisibility(((ToggleAdapter) adapter).isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_root: {
                // Rows showing the reference label have no video to open.
                if (showRefLabel) {
                    return;
                }
                loadVideoDetail();
                break;
            }
            case R.id.iv_follow: {
                // Sends the item id with action "1"; the row disappears only once newsCallback
                // sees success.
                apiService.userNewsAction(RequestParams.getActionParams(item.getId(), "1")).
                        enqueue(newsCallback);
                break;
            }
        }
    }

    private void openVideo(RecyclerDataVideo obj) {
        // Only type 1 opens the live detail screen, wrapped as a one-item list with an empty type;
        // any other type shows a toast.
        if (obj.getType() == 1) {
            ArrayList<RecyclerDataVideo> data = new ArrayList<>();
            data.add(obj);
            startLiveDetail(data, "");
        } else {
            Toast.makeText(context, context.getString(R.string.dont_support_open), Toast.LENGTH_SHORT).show();
        }
    }

    private void startLiveDetail(final List<RecyclerDataVideo> data, String type) {
        Intent mIntent = new Intent(context, LiveDetailActivity.class);
        Bundle bundle = new Bundle();
        // The list and type go into a Bundle stored as the "DATA" extra, so the receiving activity
        // reads that bundle first and then the "DATA" list inside it.
        bundle.putParcelableArrayList("DATA", (ArrayList<? extends Parcelable>) data);
        bundle.putString("KEY_TYPE", type);
        mIntent.putExtra("DATA", bundle);
        context.startActivity(mIntent);
    }


    private void loadLocalStatus(RecyclerDataVideo data) {
        // Without a signed-in user the flags are left untouched and hasLocalData is not set.
        if (UserSession.getInstance().getUser() != null) {
            Realm realm = Realm.getDefaultInstance();
            VideoLikedLocal likeResult = realm.where(VideoLikedLocal.class)
                    .equalTo("id", data.getId()).findFirst();
            ChannelFollowLocal followResult = realm.where(ChannelFollowLocal.class)
                    .equalTo("id", data.getChannelId()).findFirst();
            // The flags record only whether matching Realm rows exist: the video id in
            // VideoLikedLocal means liked, the channel id in ChannelFollowLocal means followed.
            data.setLiked(likeResult != null);
            data.setChannelFollow(followResult != null);
            data.setHasLocalData(true);
        }
    }


    private void loadVideoDetail() {
        // Any earlier detail request is cancelled before a new one is issued for the item's refId.
        if (detailCall != null) {
            detailCall.cancel();
        }
        detailCall = apiService.getLiveDetail(RequestParams.getDetailParams(item.getRefId()));
        detailCall.enqueue(detailCallback);
        adapter.setLoading(true);
    }

}
