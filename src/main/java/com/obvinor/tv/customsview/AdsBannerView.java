/*
 * Shows a banner that rotates through a list of ads one image at a time. A new list comes from
 * setUrl, either called directly or posted to the main thread by adsCallback on a successful
 * response. showNextAd starts from the first ad with a link, and showAd loads that ad's icon with
 * Glide. The Glide listener then advances currentIndex and posts rotateRunnable, which shows the
 * next ad. The view stays GONE until an image loads, and a click on the icon opens the shown ad's
 * link. Detaching from the window stops the rotation and the load.
 */
package com.obvinor.tv.customsview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.obvinor.tv.R;
import com.obvinor.tv.model.AdsItem;
import com.obvinor.tv.networkresponse.AdsResponse;
import com.obvinor.tv.util.LogHelper;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

import unnamed.ApiCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

public class AdsBannerView extends FrameLayout implements View.OnClickListener{
    /**
     * Created in each constructor, so it is bound to the looper of the thread that builds the
     * view.
     */
    private Handler handler ;
    ArrayList<AdsItem> adsItems=new ArrayList<>();

    /**
     * Index of the next ad to show; it can pass the end of the list until rotateRunnable wraps it.
     */
    int currentIndex =0;
    private ImageView iconView;
    // Shows the ad at currentIndex, wrapping back to the first one
    private Runnable rotateRunnable = () -> {
        // With 3 ads, after index 2 is shown the listener sets currentIndex to 3, and this resets
        // it to 0; unlike showNextAd, this step does not skip ads whose link is null.
        if( currentIndex >= adsItems.size() ){
            currentIndex =0;
        }
        // With an empty list nothing is shown and nothing is posted, so the rotation stops.
        if( adsItems.size() > 0){
            showAd(adsItems.get( currentIndex ));
        }
    };
    public AdsBannerView(Context context) {
        super(context);
        handler = new Handler();
        initView(context,null,0);
    }

    public AdsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        initView(context,attrs,0);
    }

    public AdsBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler();
        initView(context,attrs,defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!adsItems.isEmpty()) {
            // Removing the pending callback before restarting keeps a single rotation chain
            // running after a reattach.
            handler.removeCallbacks(rotateRunnable);
            showNextAd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(rotateRunnable);
        // Cancels any load in progress, so its listener cannot post another rotation after detach.
        Glide.clear(iconView);
        super.onDetachedFromWindow();
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr){
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view =inflater.inflate(R.layout.view_ads_banner,this,true);

        iconView=(ImageView)view.findViewById(R.id.iv_icon);
        iconView.setOnClickListener(this);
        // Hidden until the first image loads successfully in showAd.
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_icon:
                // The tag kept under iv_icon holds the link of the ad being shown, set in showAd
                // (Glide keeps its request in the plain tag); a null tag is
                // ignored and an unparseable one reaches Uri.parse as-is.
                String url=(String)v.getTag(R.id.iv_icon);
                if (url == null) {
                    break;
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(browserIntent);
                break;
        }
    }

    private ApiCallback<AdsResponse> adsCallback=new ApiCallback<AdsResponse>() {
        // All the error callbacks do nothing, so a failed request leaves the current list and
        // rotation unchanged.
        @Override public void unauthenticated(Response<?> response) {

        }
        @Override public void clientError(Response<?> response) {

        }
        @Override public void serverError(Response<?> response) {

        }
        @Override public void networkError(IOException e) {

        }
        @Override public void unexpectedError(Throwable t) {

        }
        @Override public void success(Response<AdsResponse> response) {
            LogHelper.logError("response","List ads "+new Gson().toJson(response));
            final AdsResponse adsResponse=response.body();
            // Only a body with code 0 replaces the list; a missing body or any other code is
            // ignored.
            if(adsResponse == null || adsResponse.getCode() != 0){
                return;
            }else {
                // Posting to the main looper makes setUrl, which changes visibility and starts
                // Glide, run on the UI thread whatever thread delivered the response.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {
                        setUrl(new ArrayList<>(adsResponse.getData().getLs()));
                    }
                });

            }

        }
        @Override
        public void dismissLoading() {

        }

    };
    public ArrayList<AdsItem> getUrl() {
        return adsItems;
    }

    public void setUrl(ArrayList<AdsItem> value) {
        if (value == null) {
            return;
        }
        // The list is stored by reference, not copied, so later changes by the caller affect the
        // rotation.
        adsItems = value;
        if (handler != null && rotateRunnable != null) {
            // Cancels the pending rotation so that the old list's chain and the new one do not
            // both run.
            handler.removeCallbacks(rotateRunnable);
            showNextAd();
        }
    }
    /**
     * Hides the banner and shows the first ad whose link is non-null. For a list of [ad with null
     * link, A, B] it shows A and sets currentIndex to 1. If no ad has a link, the banner stays
     * GONE and no rotation is scheduled.
     */
    public void showNextAd() {
        setVisibility(GONE);
        for (int i = 0; i < adsItems.size(); i++) {
            if (adsItems.get(i).getUrl() != null) {
                AdsItem ad = adsItems.get(i);
                showAd(ad);
                this.currentIndex = i;
                break;
            }
        }
    }

    final void showAd(final AdsItem item) {
        String imgUrl=item.getIconUrl();
        // The link is stored before the load starts, so a click during loading opens this ad's
        // link.
        iconView.setTag(R.id.iv_icon, item.getUrl());
        Glide.with(getContext()) .load(imgUrl).placeholder(R.drawable.ic_stat_obvinor)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                                   boolean isFirstResource) {
                        // On a failed load, the rotation moves on to the next ad after 100 ms.
                        currentIndex = currentIndex + 1;
                        handler.postDelayed(rotateRunnable, 100);
                        // Returning true marks the failure as handled, so Glide does not apply its
                        // own failure handling to the target.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(final GlideDrawable resource, final String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The first image that loads makes the banner visible.
                        if (getVisibility() == View.GONE) {
                            setVisibility(VISIBLE);
                        }
                        currentIndex = currentIndex + 1;
                        // Each loaded ad stays on screen for 5 seconds before the next one.
                        handler.postDelayed(rotateRunnable, 5000);
                        // Returning false lets Glide put the drawable into iconView as usual.
                        return false;
                    }
                }).into(iconView);

    }
}
