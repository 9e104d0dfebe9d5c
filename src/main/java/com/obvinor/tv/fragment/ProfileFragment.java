/*
 * Builds the profile list once in onCreate and feeds it page by page. loadPage sends a request
 * through ApiServices and records the page number, and the ApiCallback moves the result to the
 * main thread, where showVideos clears or extends the adapter's items. The loading and lastPage
 * flags, shared by both paths, stop further pages while one is pending or after a short page. A
 * photo upload replaces the cached profile and redraws the header.
 */
package com.obvinor.tv.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.obvinor.tv.R;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.activity.MyPlaylistActivity;
import com.obvinor.tv.activity.SettingActivity;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.video.ListVideoResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiServices;
import unnamed.HomeDataCache;
import unnamed.PersonalHeaderAdapter;
import unnamed.RequestParams;
import unnamed.UploadResult;

/**
 * The profile tab: the personal header (the profile MainActivity keeps in HomeDataCache) above
 * the videos I watched, 10 per page. The fragment is the header's load-more and state listener.
 */
public class ProfileFragment extends BaseFragment {

    /**
     * Also the threshold for spotting the last page: a page shorter than this ends paging.
     */
    private static final int PAGE_SIZE = 10;

    private PersonalHeaderAdapter adapter;
    /**
     * The single pending page request, kept so a new page or onDestroy can cancel it.
     */
    private ApiCall<ListVideoResponse> call;
    /**
     * Set when a request is sent and cleared only through dismissLoading, so page 2 and later are
     * refused until the previous reply ends.
     */
    private boolean loading;
    private boolean lastPage;

    /**
     * A reply with a non-zero code, no data or no latest list is dropped, so the list keeps what
     * it already had.
     */
    private ApiCallback<ListVideoResponse> callback = new ApiCallback<ListVideoResponse>() {
        @Override
        public void success(Response<ListVideoResponse> response) {
            ListVideoResponse body = response.body();
            if (body == null || body.getCode() != 0 || body.getData() == null) {
                return;
            }
            List<RecyclerDataVideo> videos = body.getData().getLatest();
            if (videos == null) {
                return;
            }
            // Posted to the main looper because showVideos changes adapter items, which belong to
            // the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> showVideos(videos));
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
            // Also posted, so when dismissLoading follows success, the flag clears only after
            // showVideos has run, since the main looper runs posts in order.
            new Handler(Looper.getMainLooper()).post(() -> loading = false);
        }
    };

    /** The upload's answer holds the updated profile: the header shows it. */
    private Callback<UploadResult> uploadCallback = new Callback<UploadResult>() {
        @Override
        public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
            if (response.body() != null && response.body().getCode() == 0) {
                // The shared cache gets the new profile first, so onRefresh, which rereads the
                // cache, shows it.
                HomeDataCache.getInstance().setHeaderPersonal(response.body().getData());
                refreshImmediately();
            }
        }

        @Override
        public void onFailure(Call<UploadResult> call, Throwable t) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made here rather than in onCreateView, so items loaded before the view
        // exists, or across view recreation, are kept.
        adapter = new PersonalHeaderAdapter(this, this);
        adapter.setPersonalHeader(HomeDataCache.getInstance().getHeaderPersonal());
        loadPage(1);
        // Without this call the fragment's onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true);
    }

    /** The profile's toolbar menu: my playlists, settings, and sign-out through MainActivity's dialog. */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_my_playlist) {
            startActivity(new Intent(getActivity(), MyPlaylistActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_setting) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_logout) {
            ((MainActivity) getActivity()).showLogoutDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A photo taken (1, in the file "uriImagecp" names) or picked (112) through MainActivity, for the cover
     * (resIds id_cover_single, uploaded as type 2) or the avatar (type 1).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For example, requestCode 1 reads the taken photo's URI string from the "uriImagecp"
        // extra, while 112 or any other code uses the Intent's own data URI.
        Uri image = requestCode == 1 ? Uri.parse(data.getStringExtra("uriImagecp")) : data.getData();
        // A missing resIds extra gives 0, which is not the cover id, so the image goes up as type
        // 1.
        int type = data.getIntExtra("resIds", 0) == R.id.id_cover_single ? 2 : 1;
        // The whole image is read into memory before sending, and try-with-resources closes the
        // stream even when reading fails.
        try (InputStream in = getContext().getContentResolver().openInputStream(image)) {
            RequestBody file = RequestBody.create(MediaType.parse("image/*"), Okio.buffer(Okio.source(in)).readByteArray());
            // The part is always named "upload_file" with the file name "image.jpg", whatever the
            // picked file is.
            ApiServices.getInstance().getMultipartService().uploadAvatar(RequestParams.getMultipartParams(type),
                    MultipartBody.Part.createFormData("upload_file", "image.jpg", file)).enqueue(uploadCallback);
        } catch (IOException e) {
            // On a read failure nothing is uploaded; the error text goes to a toast.
            showToast(e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.profile_list);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /** Redraws the list with the latest profile from the cache. */
    @Override
    protected void onRefresh() {
        // Rereads the cached profile rather than keeping a copy, so a finished upload appears on
        // the next refresh.
        adapter.setPersonalHeader(HomeDataCache.getInstance().getHeaderPersonal());
        adapter.notifyDataSetChanged();
    }

    /** Page 1 replaces the list; later pages wait for the one loading and stop after the last. */
    @Override
    protected void loadPage(int page) {
        // For example, page 1 always goes through, while page 3 is ignored while page 2 is loading
        // or once a short page has set lastPage.
        if (page > 1 && (loading || lastPage)) {
            return;
        }
        if (call != null) {
            // Abandons the older request so only one page request is ever pending.
            call.cancel();
        }
        loading = true;
        // Stores the requested page for the current index, so showVideos knows later whether the
        // reply replaces or extends the list.
        pageNumbers.put(currentIndex, page);
        call = ApiServices.getInstance().getFormService()
                .getFanViewedList(RequestParams.getListParams("", PAGE_SIZE, page, -1, -1, "", ""));
        call.enqueue(callback);
    }

    final void showVideos(List<RecyclerDataVideo> videos) {
        // For example, a page 1 reply empties the list before adding, while a page 2 reply is
        // appended after the first ten.
        if (pageNumbers.get(currentIndex) == 1) {
            adapter.items.clear();
        }
        adapter.items.addAll(videos);
        // With 20 videos in all, pages 1 and 2 each return 10 and paging goes on; page 3 returns
        // 0, which sets lastPage. An empty first page sets it at once.
        lastPage = videos.size() < PAGE_SIZE;
        scheduleRefresh(true);
    }

    @Override
    public void onDestroy() {
        // Stops the pending page request as the fragment goes.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }
}
