/*
 * Hosts a MyPlayerView and reports its lifecycle to an optional PlayerCallback. The view is handed
 * over when it is created and again on resume; attach, pause, stop and destroy are signalled
 * without it. Every call is skipped while no listener is set, so setListener must come before the
 * events of interest.
 */
package com.obvinor.tv.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvinor.tv.R;
import com.obvinor.tv.customsview.MyPlayerView;

public class PlayerFragment extends Fragment {

    private MyPlayerView playerView;
    /**
     * Package-visible and nullable; null turns off every notification.
     */
    PlayerCallback listener;
    View rootView;

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_player, container, false);
        playerView = (MyPlayerView) rootView.findViewById(R.id.player_view);
        // The view is passed before onCreateView returns, so the callback gets it ahead of the
        // fragment's own onResume.
        if (listener != null) listener.onPlayerViewCreated(playerView);
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Pause, stop, resume and destroy notify the listener before calling super, while attach
        // notifies after super.
        if (listener != null) listener.onPlayerDestroyed();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (listener != null) listener.onPlayerResumed(playerView);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (listener != null) listener.onPlayerPaused();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (listener != null) listener.onPlayerStopped();
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener != null) listener.onPlayerAttached();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (listener != null) listener.onPlayerAttached();
    }

    public interface PlayerCallback {
        void onPlayerAttached();

        void onPlayerStopped();

        void onPlayerPaused();

        void onPlayerResumed(MyPlayerView view);

        void onPlayerDestroyed();

        void onPlayerViewCreated(MyPlayerView view);
    }
}
