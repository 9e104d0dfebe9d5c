/*
 * Handles each channel-list page response for ChannelFragment. On success it marks each channel's
 * follow and notify state from the fragment's local stores, appends the page, advances the page
 * number, stops the refresh spinner and clears the loading flag. Every other outcome only stops
 * the spinner and clears the flag. All UI work is posted to the main looper, and each posted block
 * first checks that swipeRefreshLayout is non-null, which shows the views are still bound. The
 * class reads the fragment's package-private fields, so it must stay in the same package.
 */
package com.obvinor.tv.fragment;

import android.os.Handler;
import android.os.Looper;

import com.obvinor.tv.model.ChannelTop;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

import unnamed.ApiCallback;

class ChannelListCallback implements ApiCallback<ChannelTop> {

    /**
     * The fragment whose adapter, pageTracker, controllers and views are updated. Its fields are
     * read directly.
     */
    final ChannelFragment outerFragment;

    ChannelListCallback(ChannelFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void success(Response<ChannelTop> response) {
        if (this.outerFragment.swipeRefreshLayout == null) return;

        if (response.body() != null && response.isSuccessful()) {
            // The list is taken from the body on the calling thread, and its items are marked
            // later on the main thread.
            List<ChannelTop.Ls> lsList = response.body().getData().getLs();

            new Handler(Looper.getMainLooper()).post(() -> {
                // This is checked again because the views may be unbound between posting and
                // running.
                if (outerFragment.swipeRefreshLayout == null) {
                    return;
                }
                // On the followed tab every row is followed, and notify is set only where a local
                // notify entry exists. Other tabs take only follow state from the local follow
                // store and leave notify as received.
                if (outerFragment.channelType == 3) {
                    // every channel on the follow tab is followed
                    for (int i = 0; i < lsList.size(); i++) {
                        lsList.get(i).setMyFollow(true);
                        if (outerFragment.notifyController.getChannelById(String.valueOf(lsList.get(i).getId())) != null) {
                            lsList.get(i).setGetNotify(true);
                        }
                    }
                } else {
                    for (int i = 0; i < lsList.size(); i++) {
                        if (outerFragment.followController.getChannelById(String.valueOf(lsList.get(i).getId())) != null) {
                            lsList.get(i).setMyFollow(true);
                        }
                    }
                }
                outerFragment.adapter.addChannels(lsList);
                // The page advances only after a page is appended. For example, once page 1 is
                // added, the next fetchChannels asks for page 2.
                outerFragment.pageTracker.setPage(outerFragment.pageTracker.getPage() + 1);
                outerFragment.swipeRefreshLayout.setRefreshing(false);
                // Clearing the flag last re-enables the scroll listener's next request only after
                // the page has been added.
                outerFragment.pageTracker.setLoading(false);
            });
        }
    }

    @Override
    public void unauthenticated(Response<?> response) {
        // Each failure path runs the same reset without advancing the page, so the next scroll or
        // refresh asks for the same page.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (outerFragment.swipeRefreshLayout != null) {
                outerFragment.swipeRefreshLayout.setRefreshing(false);
                outerFragment.pageTracker.setLoading(false);
            }
        });
    }

    @Override
    public void clientError(Response<?> response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (outerFragment.swipeRefreshLayout != null) {
                outerFragment.swipeRefreshLayout.setRefreshing(false);
                outerFragment.pageTracker.setLoading(false);
            }
        });
    }

    @Override
    public void serverError(Response<?> response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (outerFragment.swipeRefreshLayout != null) {
                outerFragment.swipeRefreshLayout.setRefreshing(false);
                outerFragment.pageTracker.setLoading(false);
            }
        });
    }

    @Override
    public void networkError(IOException e) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (outerFragment.swipeRefreshLayout != null) {
                outerFragment.swipeRefreshLayout.setRefreshing(false);
                outerFragment.pageTracker.setLoading(false);
            }
        });
    }

    @Override
    public void unexpectedError(Throwable t) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (outerFragment.swipeRefreshLayout != null) {
                outerFragment.swipeRefreshLayout.setRefreshing(false);
                outerFragment.pageTracker.setLoading(false);
            }
        });
    }

    @Override
    public void dismissLoading() {
        // dismissLoading runs the same reset, so the spinner stops and the flag clears here too.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (outerFragment.swipeRefreshLayout != null) {
                outerFragment.swipeRefreshLayout.setRefreshing(false);
                outerFragment.pageTracker.setLoading(false);
            }
        });
    }

}
