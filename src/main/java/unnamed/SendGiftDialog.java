/*
 * Asks the viewer to confirm sending one gift to a video's channel, showing the channel name, the
 * gift's price and its icon. Values given to the setters are also stored in the argument bundle,
 * and onCreate reads all three back from it. On confirm, the gift is handed to whichever known
 * activity hosts the dialog, and then the dialog closes.
 */
package unnamed;

import com.obvinor.tv.R;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvinor.tv.activity.LiveDetailActivity;
import com.obvinor.tv.activity.LiveStreamActivity;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.model.RecyclerDataGift;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.util.ImageLoader;
import com.obvinor.tv.util.TimeUtils;

public class SendGiftDialog extends BaseDialogFragment implements View.OnClickListener {
    private RecyclerDataVideo video;
    private RecyclerDataGift gift;
    /**
     * Passed only to MainActivity.sendGift; the other hosts do not receive it.
     */
    private String origin;
    /**
     * setVideo and setGift must be called before the view is built, since onViewCreated reads
     * both. They keep their values in the arguments too, so a dialog that the system recreates
     * has them back.
     */
    public SendGiftDialog() {

    }
    public void setOrigin(String origin) {
        this.origin = origin;
        // Writes into the bundle made by newInstance. A dialog built with the bare constructor has
        // no arguments, and this call then throws NullPointerException.
        getArguments().putString("origin", origin);
    }
    public void setVideo(RecyclerDataVideo video) {
        this.video = video;
        getArguments().putParcelable("video", video);
    }

    public void setGift(RecyclerDataGift gift) {
        this.gift = gift;
        getArguments().putSerializable("gift", gift);
    }

    public static SendGiftDialog newInstance() {
        SendGiftDialog f = new SendGiftDialog();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Anything not set before onCreate is read back as null here.
        origin = args.getString("origin");
        video = args.getParcelable("video");
        gift = (RecyclerDataGift) args.getSerializable("gift");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.confirm_send_gift_dialog, container, true);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        TextView sender = (TextView) view.findViewById(R.id.dialog_sender);
        TextView money = (TextView) view.findViewById(R.id.dialog_money);
        ImageView icon = (ImageView) view.findViewById(R.id.dialog_icon);
        // The channel name is wrapped in an HTML font tag so that Html.fromHtml colors it; the
        // other two strings carry no markup.
        String text_sender = "<font color='#FF6E00'>" + video.getChannelName() + "</font> bạn sẽ";
        // The price shown is the gift's money value formatted by TimeUtils.formatCount.
        String text_money = "sử dụng " + TimeUtils.formatCount(getContext(), gift.getMoney()) + " Ycoin";
        String text_title = "Để gửi item này đến";
        title.setText(Html.fromHtml(text_title));
        sender.setText(Html.fromHtml(text_sender));
        money.setText(Html.fromHtml(text_money));
        ImageLoader.loadImage(gift.getIconUrl(), icon);
        view.findViewById(R.id.dialog_confirm_btn).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm_btn: {
                // The three host checks are separate ifs, not else-ifs; a host that matches none
                // of them only sees the dialog close.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).sendGift(gift, origin);
                }
                if (getActivity() instanceof LiveStreamActivity) {
                    ((LiveStreamActivity) getActivity()).sendGift(gift);
                }
                if (getActivity() instanceof LiveDetailActivity) {
                    ((LiveDetailActivity) getActivity()).sendGift(gift);
                }
                dismiss();
                break;
            }
            case R.id.dialog_cancel_btn: {
                dismiss();
                break;
            }
        }
    }
}
