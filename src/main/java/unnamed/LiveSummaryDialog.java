/*
 * Shows the totals of a finished live broadcast: duration, views, items, likes and gifts, plus the
 * streamer's name and avatar. All its data comes from the arguments set by newInstance. Closing
 * the dialog, or having no report, finishes the whole host activity, not just the dialog.
 */
package unnamed;

import com.obvinor.tv.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvinor.tv.model.socket.EndLiveReport;
import com.obvinor.tv.util.AppLogger;
import com.obvinor.tv.util.ImageLoader;
import com.obvinor.tv.util.LogHelper;
import com.obvinor.tv.util.TimeUtils;

public class LiveSummaryDialog extends BaseDialogFragment {

    private EndLiveReport report;
    private String avatarUrl;
    private String userName;


    public static LiveSummaryDialog newInstance(EndLiveReport report, String avatarUlr, String userName) {
        LiveSummaryDialog f = new LiveSummaryDialog();
        Bundle args = new Bundle();
        args.putParcelable("live", report);
        args.putString("avatar", avatarUlr);
        args.putString("name", userName);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the dialog must be created through
        // newInstance.
        report = (EndLiveReport) getArguments().getParcelable("live");
        avatarUrl = getArguments().getString("avatar");
        userName = getArguments().getString("name");
        LogHelper.logMessage("============");
        AppLogger.logObject(report);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout attributes on the root of the layout are not resolved
        // against a container.
        View v = inflater.inflate(R.layout.live_summary_dialog, null);
        return v;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView userName = (TextView) view.findViewById(R.id.user_name);
        TextView timeView = (TextView) view.findViewById(R.id.live_time);
        TextView viewView = (TextView) view.findViewById(R.id.total_view);
        TextView itemView = (TextView) view.findViewById(R.id.total_item);
        TextView likeView = (TextView) view.findViewById(R.id.total_like);
        TextView giftView = (TextView) view.findViewById(R.id.total_gift);
        ImageView imageView = (ImageView) view.findViewById(R.id.channel_logo);
        // The close listener is set before the null-report check, so the button works even on the
        // early-exit path.
        getView().findViewById(R.id.close_audience_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Without a report there is nothing to show, so the host activity is finished and the text
        // fields keep their inflated values.
        if (report == null) {
            getActivity().finish();
            return;
        }
        // The local TextView shadows the field, hence this.userName for the string.
        userName.setText(this.userName);
        // The duration goes through TimeUtils.formatClock, while the counters are shown as plain
        // decimal numbers.
        timeView.setText(TimeUtils.formatClock(getActivity(), report.getTotalTime()));
        viewView.setText(String.valueOf(report.getTotalView()));
        itemView.setText(String.valueOf(report.getTotalItem()));
        likeView.setText(String.valueOf(report.getTotalLike()));
        giftView.setText(String.valueOf(report.getTotalGift()));
        // With a null or empty avatar URL no load starts, and the image view keeps its layout
        // default.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadImage(avatarUrl, imageView);
        }
    }
}
