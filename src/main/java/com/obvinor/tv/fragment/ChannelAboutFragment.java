/*
 * Shows one channel's description in a WebView. onCreate reads the channel from the arguments and
 * starts an asynchronous about request. The success callback stores the returned text and calls
 * the base class's scheduleRefresh(false), and onRefresh writes the stored text into the WebView
 * as HTML. A new load cancels the previous call, so at most one request is pending.
 */
package com.obvinor.tv.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.obvinor.tv.R;
import com.obvinor.tv.model.RecyclerDataChannel;
import com.obvinor.tv.model.channel.ChannelAboutResponse;

import java.io.IOException;

import retrofit2.Response;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ApiServices;
import unnamed.LanguageConfig;
import unnamed.RequestParams;
import com.obvinor.tv.util.LogHelper;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
public class ChannelAboutFragment extends BaseSearchFragment {

    private WebView webView;
    private RecyclerDataChannel channel;
    /**
     * Starts empty rather than null, so onRefresh can call replace on it before any reply has come
     * in.
     */
    private String description ="";
    private ApiService apiService = ApiServices.getInstance().getFormService();
    /**
     * The pending request, kept so loadDescription can cancel it before starting another.
     */
    private ApiCall<ChannelAboutResponse> call = null;
    /**
     * Only success does any work; every other outcome leaves description unchanged.
     */
    private ApiCallback<ChannelAboutResponse> callback = new ApiCallback<ChannelAboutResponse>() {
        @Override
        public void success(Response<ChannelAboutResponse> response) {
            LogHelper.logError("response", "Channel About " + new Gson().toJson(response));

            if (response.body() != null) {
                ChannelAboutResponse aboutResponse = response.body();

                // A code of 0 marks a good reply; any other code is ignored.
                if (aboutResponse.getCode() == 0) {
                    // A reply whose data part is null throws here; the trace is printed and the
                    // previous description stays.
                    try {
                        description = aboutResponse.getData().getDes();
                        scheduleRefresh(false);
                    } catch (Exception e) {
                        e.printStackTrace();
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
    };

    private void loadDescription() {
        if (call != null)
            call.cancel();
        // Reads channel, so it must run only after onCreate has set that field.
        call = apiService.getChannelAbout(
                RequestParams
                        .getAboutChannelParams(channel.getId(), LanguageConfig.selectedLanguage));
        call.enqueue(callback);
    }
    /**
     * Uses webView, which is null until onViewCreated has run.
     */
    @Override
    protected void onRefresh() {
        // With no encoding the data is read as a URL, so its percent and hash signs are escaped.
        webView.loadData(description.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
    }

    /**
     * Paging requests are ignored on this page.
     */
    @Override
    protected void loadPage(int pageIndex) {

    }

    /**
     * The channel travels in the arguments under the key channeldata, which onCreate reads back.
     */
    public static ChannelAboutFragment newInstance(RecyclerDataChannel channel) {

        ChannelAboutFragment fragment = new ChannelAboutFragment();
        Bundle args = new Bundle();
        args.putParcelable("channeldata", channel);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments an empty channel is used, so loadDescription still has an object to
        // read an id from.
        if (getArguments() != null) {
            this.channel = getArguments().getParcelable("channeldata");
        } else {
            channel = new RecyclerDataChannel();
        }
        Bundle args = getArguments();

        // The request starts in onCreate, before the view is built.
        loadDescription();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_about, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        webView = view.findViewById(R.id.webView_content);

    }


}
