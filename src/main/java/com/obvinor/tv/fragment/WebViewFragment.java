/*
 * Fragment holding a JavaScript-enabled WebView. It loads the address given under the "URL"
 * argument, or a fixed fallback address when the arguments or that entry are missing or empty.
 */
package com.obvinor.tv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvinor.tv.R;

public class WebViewFragment extends BaseSearchFragment {

    private WebView webView;

    /**
     * Builds arguments that put a fixed address under the same "URL" key that onViewCreated reads.
     */
    public static  Bundle newArguments(){
        Bundle args = new Bundle();
        args.putString("URL","http://live.streaming.example/top-gottalent.htm");
        return args;
    }

    @Override
    protected void loadPage(int page) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        if(getArguments()!=null){
            String url = getArguments().getString("URL");
            // An empty string counts as missing and falls back to the fixed address, just like a
            // null entry or absent arguments.
            if(url!=null && !url.isEmpty()){
                webView.loadUrl(url);
            }else
                webView.loadUrl("http://talent.streaming.example/the-le");
        }else
        webView.loadUrl("http://talent.streaming.example/the-le");

    }
}
