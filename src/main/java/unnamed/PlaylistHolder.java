/*
 * Shows one playlist row and turns taps into playback, a popup menu, or the playlist manager. Both
 * the row tap and the menu's add-to-first entry need the playlist's videos; when the item has no
 * detail yet, loadPlaylistVideos fetches them and pendingAction records what to do when they
 * arrive. videoCallback stores the videos on the requested item, marks it as having detail, then
 * on the main looper opens the manager for pendingAction 1 or plays everything for 0. The
 * adapter's loading flag is set for each fetch and cleared in dismissLoading, and row taps are
 * ignored while it is set.
 */
package unnamed;

import com.obvinor.tv.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obvinor.tv.activity.PlaylistManagerActivity;
import com.obvinor.tv.model.RecyclerDataPlaylist;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.action.DefaultActionResponse;
import com.obvinor.tv.model.video.ListVideoResponse;
import com.obvinor.tv.util.AppLogger;
import com.obvinor.tv.util.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

public class PlaylistHolder extends BaseViewHolder<RecyclerDataPlaylist> implements View.OnClickListener {
    public static int layoutId = R.layout.item_my_playlist;
    /**
     * 0 means play all and 1 means open the playlist manager once videos load; set just before
     * each loadPlaylistVideos call and read in videoCallback.
     */
    int pendingAction;
    private ImageView iconView;
    private TextView titleView;
    private TextView countView;
    private TextView totalView;
    private ApiService apiService = ApiServices.getInstance().getFormService();
    /**
     * Current video-list request, cancelled when a new one starts.
     */
    private ApiCall<ListVideoResponse> call;
    /**
     * The item the current request was made for; rebinding can change item while the request is in
     * flight, so the callback writes results here instead.
     */
    private RecyclerDataPlaylist requestedItem;
    private PopupMenu.OnMenuItemClickListener menuListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Each handled entry returns true to consume the click; unknown ids return false.
            switch (menuItem.getItemId()) {
                case R.id.action_share:
                    ShareDialog2 f = new ShareDialog2();
                    f.bindPlaylist(item);
                    f.show(((BaseActivity) context).getSupportFragmentManager(), "ShareDialogFragment");
                    return true;
                case R.id.action_add:
                    // Adding needs a signed-in user; otherwise login is requested and the click is
                    // still consumed.
                    if (!((BaseActivity) context).isLoggedIn()) {
                        ((BaseActivity) context).requestLogin();
                        return true;
                    }
                    AddToPlaylistDialog dialog = AddToPlaylistDialog.newInstance();
                    dialog.setPlaylist(item);
                    dialog.show(((BaseActivity) context).getSupportFragmentManager(), "");
                    return true;
                case R.id.action_add_to_first:
                    // Opens the manager at once when videos are already present, else loads them
                    // first with pendingAction 1.
                    if (item.isHasDetail()) {
                        openPlaylistManager();
                    } else {
                        pendingAction = 1;
                        loadPlaylistVideos();
                    }
                    return true;
            }
            return false;
        }
    };
    private ApiCallback<ListVideoResponse> videoCallback = new ApiCallback<ListVideoResponse>() {
        @Override
        public void success(Response<ListVideoResponse> response) {
            if (response.body() == null) {
                return;
            }
            ListVideoResponse res = response.body();
            if (res.getCode() == 0) {
                try {
                    final RecyclerDataPlaylist target = requestedItem;
                    // The video list is copied into a new ArrayList and hasDetail is set, so later
                    // taps on this playlist skip the network.
                    target.setListDataVideo(new ArrayList<>(res.getData().getLatest()));
                    target.setHasDetail(true);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // If the holder was rebound to another playlist meanwhile, the fetched
                        // data stays on target but no screen is opened.
                        if (item != target) {
                            return;
                        }
                        if (pendingAction == 1) {
                            openPlaylistManager();
                        } else {
                            playAllVideos();
                        }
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
            // Clears the loading flag set in loadPlaylistVideos, which re-enables row taps.
            adapter.setLoading(false);
        }
    };

    public PlaylistHolder(LoadMoreAdapter loadMoreAdapter, View view) {
        super(loadMoreAdapter, view);
        iconView = ((ImageView) view.findViewById(R.id.iv_background));
        titleView = (TextView) view.findViewById(R.id.tv_title);
        countView = (TextView) view.findViewById(R.id.tv_count);
        totalView = ((TextView) view.findViewById(R.id.tv_total));
        view.setOnClickListener(this);
        view.findViewById(R.id.iv_menu).setOnClickListener(this);
    }

    @Override
    public void bind(RecyclerDataPlaylist obj, int position) {
        super.bind(obj, position);
        // An empty or null icon URL falls back to the bundled default icon.
        if (!TextUtils.isEmpty(obj.getIconUrl())) {
            ImageLoader.loadImage(obj.getIconUrl(), iconView);
        } else {
            iconView.setImageResource(R.drawable.default_playlist_icon);
        }
        titleView.setText(obj.getName());
        // Both count views show the same total.
        countView.setText(String.valueOf(obj.getTotal()));
        totalView.setText(String.valueOf(obj.getTotal()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_root: {
                // While the adapter's loading flag is set, row taps are dropped, so no second
                // fetch or launch starts.
                if (!adapter.isLoading()) {
                    if (item.isHasDetail()) {
                        playAllVideos();
                    } else {
                        pendingAction = 0;
                        loadPlaylistVideos();
                    }
                }
                break;
            }
            case R.id.iv_menu: {
                PopupMenu popupMenu = showPopupMenu(v, R.menu
                        .comment_options, menuListener);
                // Own playlists lose action_add and other playlists lose action_add_to_first, so
                // each row offers only one of the two.
                if (item.isMyPlaylist()) {
                    popupMenu.getMenu().findItem(R.id.action_add).setVisible(false);
                } else {
                    popupMenu.getMenu().findItem(R.id.action_add_to_first).setVisible(false);
                }
                break;
            }
        }
    }

    final void playAllVideos() {
        ArrayList<RecyclerDataVideo> videos = item.getListDataVideo();
        // An empty list opens nothing and sends no report.
        if (videos.isEmpty()) {
            return;
        }
        VideoIntentBuilder[] videoData = new VideoIntentBuilder[videos.size()];
        for (int i = 0; i < videos.size(); i++) {
            RecyclerDataVideo v = videos.get(i);
            // Each video's alternate URLs are gathered in order; a null or empty list gives an
            // empty extraUrls.
            ArrayList<String> extraUrls = new ArrayList<>();
            if (v.getUrls() != null && !v.getUrls().isEmpty()) {
                int count = v.getUrls().size();
                for (int j = 0; j < count; j++) {
                    extraUrls.add(v.getUrls().get(j).getUrl());
                }
            }
            // Only id, name, main video URL and extra URLs are passed; the other fields are null,
            // false or empty.
            videoData[i] = new VideoIntentBuilder(v.getId(), v.getName(),
                    null, null, null,
                    false, v.getVideoUrl(), "", extraUrls);
        }
        Intent mIntent = new PlaylistIntentBuilder(item.getName(), null, null, null, false, videoData).
                build(context);
        Bundle bundle = new Bundle();
        // The playlist itself travels as "data_playlist" alongside the extras the builder set, and
        // request code 2 marks this launch for the activity's result handling.
        bundle.putParcelable("data_playlist", item);
        mIntent.putExtras(bundle);
        ((BaseActivity) context).startActivityForResult(mIntent, 2);
        // Reported after the player starts; every callback of the report is empty, so its outcome
        // has no effect.
        reportPlaylistAction();
    }

    final void openPlaylistManager() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", item);
        // position is the item's index in the holder's items list, or -1 if it is not there;
        // request code 1 marks this launch.
        bundle.putInt("position", items.indexOf(item));
        Intent intent = new Intent(context, PlaylistManagerActivity.class);
        intent.putExtras(bundle);
        ((BaseActivity) context).startActivityForResult(intent, 1);
    }

    private void loadPlaylistVideos() {
        if (call != null) {
            call.cancel();
        }
        // Captured before the call so videoCallback updates this item even if bind later changes
        // item.
        requestedItem = item;
        // Own playlists and channel playlists come from different endpoints, both keyed by the
        // playlist id.
        if (item.isMyPlaylist()) {
            call = apiService.getFanPlayerListDetail(RequestParams.getDetailParams(item.getId()));
        } else {
            call = apiService.getChannelPlayerListDetail(RequestParams.getDetailParams(item.getId()));
        }
        call.enqueue(videoCallback);
        adapter.setLoading(true);
    }

    private void reportPlaylistAction() {
        // Sends action code 6 with the playlist id and two empty strings.
        apiService.fanPlayerListAction(RequestParams.getPersonalPlaylistParams(6, item.getId(), "", ""))
                .enqueue(new ApiCallback<DefaultActionResponse>() {
                    @Override
                    public void success(Response<DefaultActionResponse> response) {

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
                });
    }
}
