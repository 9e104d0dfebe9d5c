/*
 * Close-button handler for the live-end screen. It opens MainActivity and finishes the activity
 * that hosts the fragment, so back does not return to the ended stream.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obvinor.tv.activity.MainActivity;

final class LiveEndCloseListener implements View.OnClickListener {
    private final LiveEndFragment fragment;

    private LiveEndCloseListener(LiveEndFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(LiveEndFragment fragment) {
        return new LiveEndCloseListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), MainActivity.class));
        fragment.getActivity().finish();
    }
}
