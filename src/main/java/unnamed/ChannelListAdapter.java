/*
 * Lists a channel's videos under an ad banner row and reacts to taps. Position 0 is the ad row:
 * its holder fetches the ad list, builds a ViewPager of AdsPagerAdapter pages with dot indicators
 * and advances it automatically. Each position p after it binds videos[p - 1]. A scroll listener
 * asks the load-more listener for more near the end and waits for resetLoading before asking
 * again, while addVideo and addVideos append rows. Tapping a row opens the live screen or the
 * player, and tapping a channel avatar fetches that channel's detail through ChannelDetailCallback
 * before the channel screen opens.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.google.gson.Gson;
import com.obvinor.tv.activity.ChannelActivity;
import com.obvinor.tv.activity.LiveDetailActivity;
import com.obvinor.tv.model.AdsItem;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.channel.ChannelDetailResponse;
import com.obvinor.tv.networkresponse.AdsResponse;
import com.obvinor.tv.util.AppLogger;
import com.obvinor.tv.util.ImageLoader;
import com.obvinor.tv.util.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final int adsViewType = 1;
    private final int channelViewType = 0;
    /**
     * How many rows from the end the last fully visible row may be before more items are
     * requested.
     */
    private int preloadThreshold = 3;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Set when a load-more request is made and cleared only by resetLoading, so the listener is
     * called once per load.
     */
    private boolean loadingMore;
    /**
     * onScrolled sets lastVisibleItem to the total item count and firstVisibleItem to the last
     * completely visible position.
     */
    private int firstVisibleItem, lastVisibleItem;

    private List<RecyclerDataVideo> videos;
    private ApiService apiClient;
    Activity activity;
    /**
     * The row whose channel avatar was tapped last; the channel callback writes the fetched detail
     * into it, and openChannel reads it.
     */
    RecyclerDataVideo selectedVideo = new RecyclerDataVideo();
    /**
     * Key of the channel being fetched, passed to the channel screen as channel_id.
     */
    private String channelId;
    private ApiCall<ChannelDetailResponse> channelCall;
    private ApiCallback<ChannelDetailResponse> channelCallback;

    public ChannelListAdapter(final Activity activity, List<RecyclerDataVideo> list, RecyclerView recyclerView) {
        final LinearLayoutManager layoutManager;

        apiClient = ApiServices.getInstance().getFormService();
        channelCall = null;
        channelCallback = new ChannelDetailCallback(this);
        this.activity = activity;
        videos = list;
        // The load-more trigger is installed only for a LinearLayoutManager; with any other
        // manager, no load-more request is ever made.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    lastVisibleItem = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    // For example, with 20 rows and position 17 the last fully visible, 20 <= 17 +
                    // 3 holds and more items are requested. When no row is fully visible, the
                    // position is -1, so lists of at most 2 rows also trigger a request.
                    boolean nearEnd = lastVisibleItem <= firstVisibleItem + preloadThreshold;
                    if (!loadingMore && nearEnd) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loadingMore = true;
                    }
                }
            });
        }
    }

    public void resetLoading() {
        loadingMore = false;
    }

    @Override
    public int getItemViewType(int position) {
        // The ad row sits above the videos, so every video index is shifted by one.
        return (position == 0) ? adsViewType : channelViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == adsViewType) {
            viewHolder = new AdsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ads_in_channel, parent, false));
        } else if (viewType == channelViewType) {
            viewHolder = new VideoItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind of the ad row starts a new ad request.
        if (holder instanceof AdsViewHolder) {
            ((AdsViewHolder) holder).loadAds();
        } else if(holder instanceof VideoItemViewHolder) {
            ((VideoItemViewHolder) holder).bind(videos.get(position - 1));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof AdsViewHolder) {
            // Changing lastTouchTime ends the auto-scroll loop; the next bind starts a new one.
            ((AdsViewHolder) holder).lastTouchTime = 0;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the ads.
        return videos.size() + 1;
    }

    public void addVideo(RecyclerDataVideo video) {
        videos.add(video);
        // After the add, the new video's row is getItemCount() - 1. For example, five videos
        // become six, and the row inserted is 6 because of the ad row offset.
        notifyItemInserted(getItemCount() - 1);
    }

    public void addVideos(List<RecyclerDataVideo> datas) {
        for (int i = 0; i < datas.size(); i++) {
            addVideo(datas.get(i));
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    class VideoItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private View container;
        private ImageView thumbnail, channelAvatar, liveBadge;
        private TextView title, info, duration, viewCount;
        private RecyclerDataVideo video;

        VideoItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.content);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumnail);
            channelAvatar = (ImageView) itemView.findViewById(R.id.iv_ava);
            title = (TextView) itemView.findViewById(R.id.title);
            info = (TextView) itemView.findViewById(R.id.info);
            duration = (TextView) itemView.findViewById(R.id.tv_duration);
            viewCount = (TextView) itemView.findViewById(R.id.tv_count);
            liveBadge = (ImageView) itemView.findViewById(R.id.iv_live_badge);

            itemView.setOnClickListener(this);
            channelAvatar.setOnClickListener(this);
        }

        private void bind(RecyclerDataVideo video) {
            this.video = video;

            // Live type 4 shows the live badge and other values hide it, which also clears the
            // badge on recycled holders.
            if(video.getLiveType() == 4)
                liveBadge.setVisibility(View.VISIBLE);
            else
                liveBadge.setVisibility(View.GONE);

            DisplayMetrics dm = activity.getResources().getDisplayMetrics();

            int h = Math.min(dm.widthPixels, dm.heightPixels);
            // The height is 9/16 of the shorter screen side, so 1080 x 1920 gives 1080 * 9 / 16 =
            // 607 px with integer division, in either orientation.
            container.getLayoutParams().height = h * 9 / 16;

            info.setText(video.getChannelName());
            viewCount.setText(TimeUtils.formatCount(activity, video.getView()));
            duration.setVisibility(View.VISIBLE);
            duration.setText(TimeUtils.formatClock(activity, video.getDuration()));

            ImageLoader.loadImage(video.getIconUrl(), thumbnail, R.drawable.background_default_channel);
            ImageLoader.loadImage(video.getChannelIcon(), channelAvatar,R.drawable.ic_avatar_default);
            title.setText(String.valueOf(video.getName()));
        }

        @Override
        public void onClick(View v) {
            // The row root (id content) and the channel avatar share this listener.
            switch (v.getId()) {
                case R.id.iv_ava:
                    // Stored before the request so that the callback can copy this row's channel
                    // icon and name into the fetched detail.
                    selectedVideo = video;
                    loadChannel(String.valueOf(video.getChannelId()));
                break;
                case R.id.content:
                    // A row that is being removed or is not yet laid out has no position and is
                    // ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        break;
                    // Orient 2 opens the live screen over the whole video list, at this row's
                    // index minus the ad row. Other values load the full detail and then play, and
                    // a failed load does nothing.
                    if(video.getOrient() == 2)
                        openLiveDetail(videos, getAdapterPosition()-1, "LiveZoneFragment");
                    else
                    video.getDetail(new RecyclerDataVideo.GetDataEnd() {
                        @Override
                        public void done() {
                            video.gotoPlay(activity);
                        }

                        @Override
                        public void fail(String e) {
                        }
                    });
                break;
            }
        }
    }

    class AdsViewHolder extends RecyclerView.ViewHolder {
        private ApiCall<AdsResponse> adsCall;
        private ApiCallback<AdsResponse> adsCallback;
        private ViewGroup indicatorContainer;
        private ViewPager pager;
        private int autoScrollInterval = 3000;
        long lastTouchTime;
        private AdsPagerAdapter adapter;

        AdsViewHolder(View view) {
            super(view);
            adsCallback = new AdsCallback(this, ChannelListAdapter.this);
            pager = (ViewPager) view.findViewById(R.id.vp_ads);
            indicatorContainer = (ViewGroup) view.findViewById(R.id.layout_container);

            DisplayMetrics dm = activity.getResources().getDisplayMetrics();

            int h = Math.min(dm.widthPixels, dm.heightPixels);
            // The banner is 9/32 of the shorter screen side, half a 16:9 row, so a 1080 side gives
            // 303 px.
            pager.getLayoutParams().height = h * 9 / 32;
        }

        @SuppressLint("ClickableViewAccessibility")
        void bindAds(final List<AdsItem> list) {
            // The indicators are rebuilt, one per ad, all in the default look.
            indicatorContainer.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.1314275E09F, activity.getResources().getDisplayMetrics());
                layoutParams.setMargins(margin, margin, margin, margin);
                imageView.setImageResource(R.drawable.ic_ads_indicator_default);
                indicatorContainer.addView(imageView);
            }
            // A new pager adapter is made on each bind, so a rebind replaces the pages with the
            // new list.
            adapter = new AdsPagerAdapter(list);
            pager.setAdapter(adapter);

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The position passed here is the left page of the scroll, so the highlighted
                    // dot follows it while dragging.
                    updateIndicator(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {

                }
            });

            // A press stops auto-scroll and a release restarts it; returning false leaves the
            // pager free to handle swipes.
            pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        lastTouchTime = System.currentTimeMillis();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        startAutoScroll(list);
                    }
                    return false;
                }
            });
            startAutoScroll(list);
        }

        private void startAutoScroll(final List<AdsItem> list) {
            lastTouchTime = System.currentTimeMillis();
            // The handler uses the calling thread's looper. bindAds runs through runOnUiThread and
            // the touch listener runs on the UI thread, so the pages change there.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                // a later touch or restart changes lastTouchTime, which ends this loop
                long oldTouchTime = lastTouchTime;
                @Override
                public void run() {
                    // The loop also stops once the activity is finishing. From the last page it
                    // wraps to page 0, so three ads go 0, 1, 2, 0 every 3000 ms.
                    if (oldTouchTime == lastTouchTime && !activity.isFinishing()) {
                        if (pager.getCurrentItem() == list.size() - 1) {
                            pager.setCurrentItem(0, true);
                        } else {
                            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                        }
                        handler.postDelayed(this, autoScrollInterval);
                    }
                }
            }, autoScrollInterval);
        }

        private void updateIndicator(int selectedIndex) {
            int count = indicatorContainer.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                ImageView imageView = (ImageView) indicatorContainer.getChildAt(i);
                imageView.setImageResource(R.drawable.ic_ads_indicator_default);
            }
            // All dots are reset first so that only the selected one ends up highlighted;
            // selectedIndex must be below the number of indicators.
            ImageView imageView = (ImageView) indicatorContainer.getChildAt(selectedIndex);
            imageView.setImageResource(R.drawable.ic_ads_indicator);
        }

        private void loadAds() {
            // Each call replaces adsCall with a new request, and the result comes back through the
            // shared AdsCallback.
            adsCall = apiClient.getAdsItemList(RequestParams.getUserParams());
            adsCall.enqueue(adsCallback);
        }
    }

    private static class AdsCallback implements ApiCallback<AdsResponse> {
        final AdsViewHolder viewHolder;
        final ChannelListAdapter adapter;

        AdsCallback(AdsViewHolder viewHolder, ChannelListAdapter adapter) {
            this.viewHolder = viewHolder;
            this.adapter = adapter;
        }

        @Override
        public void success(Response<AdsResponse> response) {
            Log.d("response", "List ads " + new Gson().toJson(response));
            final AdsResponse adsResponse = response.body();
            // Binding touches views, so it is moved to the UI thread. A missing body or data
            // leaves the ad row unchanged, and every error callback is empty, so failures also
            // leave it unchanged.
            adapter.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adsResponse != null && adsResponse.getData() != null) {
                        viewHolder.bindAds(adsResponse.getData().getLs());
                    }
                }
            });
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
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
    private void loadChannel(String keys) {
        // channelId is stored first so that openChannel passes the key of the latest request; an
        // earlier request still in flight is cancelled.
        channelId = keys;
        if (channelCall != null) {
            channelCall.cancel();;
        }
        channelCall = apiClient.getChannelDetail(RequestParams.getDetailParams(keys));
        channelCall.enqueue(channelCallback);
    }
    final void openChannel() {
        Bundle bundle = new Bundle();
        // The channel detail comes from selectedVideo, filled in by ChannelDetailCallback.
        bundle.putParcelable("data", selectedVideo.getDataChannel());
        Intent intent = new Intent(activity, ChannelActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    static class ChannelDetailCallback implements ApiCallback<ChannelDetailResponse> {
        final ChannelListAdapter adapter;

        ChannelDetailCallback(ChannelListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void success(Response<ChannelDetailResponse> response) {
            Log.d("response", "Channel Detail " + new Gson().toJson(response));
            if (response.body() != null) {
                ChannelDetailResponse data = response.body();
                if (data.getCode() == 0) {
                    try {
                        // The avatar and name come from selectedVideo, the row whose avatar was tapped.
                        data.getData().setAvatar(adapter.selectedVideo.getChannelIcon());
                        data.getData().setName(adapter.selectedVideo.getChannelName());
                        // The detail is stored on selectedVideo before the post, so work run on
                        // the main thread afterwards reads it. A body without data throws here,
                        // and the exception is logged instead of opening anything.
                        adapter.selectedVideo.setDataChannel(data.getData());
                        new Handler(Looper.getMainLooper()).post(ChannelDetailTask.create(this, data));
                    } catch (Exception e) {
                        AppLogger.logThrowable(e);
                    }
                }
            }
        }

        // Opens the channel screen on the main thread once its detail is stored.
        static void openChannelScreen(ChannelDetailCallback callback, ChannelDetailResponse response) {
            callback.adapter.openChannel();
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
        ;
    }
    private void openLiveDetail(List<RecyclerDataVideo> datas, int index, String fromScreen) {
        Intent intent = new Intent(activity, LiveDetailActivity.class);
        Bundle bundle = new Bundle();
        // The list is cast to ArrayList for the bundle, so videos must be an ArrayList at runtime;
        // the index passed in is already shifted past the ad row.
        bundle.putParcelableArrayList("DATA", (ArrayList<? extends Parcelable>) datas);
        bundle.putString("KEY_TYPE", fromScreen);
        bundle.putInt("KEY_POSITION", index);
        intent.putExtra("DATA", bundle);
        activity.startActivity(intent);
    }
}
