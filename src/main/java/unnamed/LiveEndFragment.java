/*
 * Summary dialog shown when a live stream ends. newInstance packs the end report, avatar URL and
 * user name into the arguments, and onCreate unpacks them. onViewCreated shows the name, the total
 * time as a clock, the view and item counts, and the avatar. Both the close button and a missing
 * report lead to MainActivity, with the host activity finished.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.model.socket.EndLiveReport;
import com.obvinor.tv.util.ImageLoader;
import com.obvinor.tv.util.TimeUtils;

public class LiveEndFragment extends BaseDialogFragment {
    private EndLiveReport report;
    private String avatar;
    private String userName;


    public static LiveEndFragment newInstance(EndLiveReport report, String avatar, String userName) {

        Bundle args = new Bundle();

        LiveEndFragment fragment = new LiveEndFragment();
        // The report is stored under the key "live", which onCreate reads back, so both sides must
        // use the same keys.
        args.putParcelable("live", report);
        args.putString("avatar", avatar);
        args.putString("name", userName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        report = getArguments().getParcelable("live");
        avatar = getArguments().getString("avatar");
        userName = getArguments().getString("name");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_live_end, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView name, time, view_count, item_count;
        ImageView avatarImg;
        name = (TextView) view.findViewById(R.id.name);
        time = (TextView) view.findViewById(R.id.total_time);
        view_count = (TextView) view.findViewById(R.id.view_count);
        item_count = (TextView) view.findViewById(R.id.item_count);
        avatarImg = (ImageView) view.findViewById(R.id.avatar);

        View closeButton = getView().findViewById(R.id.btn_close);
        // The close handler goes through LiveEndCloseListener, which does the same navigation as
        // the missing-report branch below.
        closeButton.setOnClickListener(LiveEndCloseListener.create(this));


        // Without a report there is nothing to show: go back to the main screen
        if (report == null) {
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
            // Returning here keeps the lines below from reading a null report.
            return;
        }
        name.setText(userName);
        // Total time goes through TimeUtils.formatClock; the view and item counts are shown as
        // plain numbers.
        time.setText(TimeUtils.formatClock(getActivity(), report.getTotalTime()));
        view_count.setText(String.valueOf(report.getTotalView()));
        item_count.setText(String.valueOf(report.getTotalItem()));
        // The avatar is loaded only when a URL was given; otherwise the image view keeps its
        // layout default.
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.loadImage(avatar, avatarImg);
        }

    }
}
