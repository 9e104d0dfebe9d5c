/*
 * Shows ad banners as pages of a ViewPager and acts on taps on them. instantiateItem inflates one
 * page per ad, loads its icon and sets a click handler. Web links open WebViewActivity, while
 * app-scheme links are parsed for a detail key and an optional orient, which loadDetail sends to
 * the detail API. VideoDetailCallback stores the response in currentVideo, applies the parsed
 * orient and, 200 ms later on the main thread, opens either the live screen or the player. The
 * orient field and the context reference are shared by every page, so the last tap and the last
 * instantiated page decide them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.R;
import com.google.gson.Gson;
import com.obvinor.tv.activity.LiveDetailActivity;
import com.obvinor.tv.activity.WebViewActivity;
import com.obvinor.tv.model.AdsItem;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.video.VideoDetailResponse;
import com.obvinor.tv.util.AppLogger;
import com.obvinor.tv.util.ImageLoader;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AdsPagerAdapter extends PagerAdapter{

    /**
     * The ad items behind the pages; the page count and each page's icon and link come from the
     * entry at the page's position.
     */
    List<AdsItem> ads;
    /**
     * Orient parsed from the last tapped app-scheme link, or 0 when the link gave none;
     * VideoDetailCallback reads it when the response arrives.
     */
    int orient;
    /**
     * Video from the latest successful detail response; the delayed task reads this field when it
     * runs, so a newer response arriving within the 200 ms replaces what is opened.
     */
    RecyclerDataVideo currentVideo;
    /**
     * Held weakly so a pending detail request does not keep the screen alive; it is replaced on
     * every instantiateItem.
     */
    WeakReference<Context> contextRef;
    private ApiService apiClient;
    /**
     * The request in flight, kept so that the next tap can cancel it.
     */
    private ApiCall<VideoDetailResponse> detailCall;
    private ApiCallback<VideoDetailResponse> detailCallback;

    public AdsPagerAdapter(List<AdsItem> ads) {
        apiClient = ApiServices.getInstance().getFormService();
        detailCall = null;
        // One callback is reused for every request; it holds the adapter so it can write
        // currentVideo and read orient.
        detailCallback = new VideoDetailCallback(this);
        this.ads = ads;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        contextRef = new WeakReference<>(container.getContext());
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_ads_livetv, container, false);
        container.addView(view);
        ImageView img = (ImageView) view.findViewById(R.id.iv_item);
        ImageLoader.loadImage(ads.get(position).getIconUrl(), img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Links with an http or https scheme anywhere in the string open in
                // WebViewActivity; because the check uses contains, it runs before the app-scheme
                // test.
                if (ads.get(position).getUrl().contains("http://") || ads.get(position).getUrl().contains("https://")) {
                    Intent intent = new Intent(container.getContext(), WebViewActivity.class);
                    intent.putExtra("postUrl", ads.get(position).getUrl());
                    container.getContext().startActivity(intent);
                } else if(ads.get(position).getUrl().contains("obvinor://"))
                {
                    String[] id = ads.get(position).getUrl().replaceAll("\\D+"," ").split(" ");
                    String keys = id[1];
                    AppLogger.logTagged("eee","id = "+keys);
                    // The orient value is optional; when it is absent, the server value is kept.
                    if(id.length > 2)
                    {
                        orient= Integer.valueOf(id[2]);
                    }
                    else
                    {
                        orient = 0;
                    }
                    loadDetail(keys);
                }
            }
        });
        return view;
    }
    /**
     * Cancels the previous detail request, if there is one, before enqueuing a new one, so
     * detailCall refers to the latest tap's request.
     */
    final void loadDetail(String keys) {
        if (detailCall != null) {
            detailCall.cancel();;
        }
        detailCall = apiClient.getLiveDetail(RequestParams.getDetailParams(keys));
        detailCall.enqueue(detailCallback);
    }
    /**
     * Handles the detail response. Only a body with code 0 is acted on, and every error callback
     * is empty, so a failure opens nothing.
     */
    private static class VideoDetailCallback implements ApiCallback<VideoDetailResponse> {
        final AdsPagerAdapter adapter;

        VideoDetailCallback(AdsPagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void success(Response<VideoDetailResponse> response) {
            Log.d("response", "Video Detail " + new Gson().toJson(response));
            if (response.body() != null) {
                VideoDetailResponse data = response.body();
                if (data.getCode() == 0) {
                    try {
                        adapter.currentVideo = data.getData();
                        // The orient parsed from the ad URL, when present, overrides the server value,
                        // choosing between the live screen (2) and the player (1).
                        if (adapter.orient != 0) {
                            adapter.currentVideo.setOrient(adapter.orient);
                        }
                        final List<RecyclerDataVideo> result = new ArrayList<RecyclerDataVideo>();
                        result.add(adapter.currentVideo);
                        // The open step is posted to the main looper with a 200 ms delay and reads
                        // currentVideo when it runs. Orient 2 opens the live screen, orient 1
                        // loads the full detail and then plays, and any other value opens nothing.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(adapter.currentVideo.getOrient() == 2)
                                {
                                    // The context is read again here; it may be null if the screen
                                    // was collected while the request was pending, and then nothing opens.
                                    Context context = adapter.contextRef.get();
                                    if (context == null) {
                                        return;
                                    }
                                    Intent intent = new Intent(context, LiveDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The live screen gets a one-element list, so the position is
                                    // 0, and the type label marks a banner source.
                                    bundle.putParcelableArrayList("DATA", (ArrayList<? extends Parcelable>) result);
                                    bundle.putString("KEY_TYPE", "BannerLiveZone");
                                    bundle.putInt("KEY_POSITION", 0);
                                    intent.putExtra("DATA", bundle);
                                    context.startActivity(intent);
                                }
                                else if(adapter.currentVideo.getOrient() == 1)
                                adapter.currentVideo.getDetail(new RecyclerDataVideo.GetDataEnd() {
                                    @Override
                                    public void done() {
                                        Context context = adapter.contextRef.get();
                                        if (context != null) {
                                            adapter.currentVideo.gotoPlay(context);
                                        }
                                    }

                                    @Override
                                    public void fail(String e) {
                                    }
                                });
                            }
                        }, 200);
                    } catch (Exception e) {
                        // Only exceptions thrown before the post are caught here; the delayed task
                        // runs later, outside this try.
                        AppLogger.logThrowable(e);
                    }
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
        }
        ;
    }
    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a view matches its key only
        // when they are equal.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view, so it is removed from the container directly.
        container.removeView((View) object);
    }
}
