/*
 * The fragment's view is the splash layout, and the placeholder is looked up once and kept in a
 * field so the delayed task can reach it.
 */
package com.obvinor.tv.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvinor.tv.R;

/**
 * Hides the placeholder image shortly after the view is created.
 */
public class SplashFragment extends Fragment{
    ImageView  placeholder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        placeholder = (ImageView) view.findViewById(R.id.placeholder);
        // Handler() binds to the looper of the calling thread, which is the main thread in
        // onCreateView, so the hide runs on the UI thread after 800 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                placeholder.setVisibility(View.GONE);
            }
        }, 800);
        return view;
    }
}
