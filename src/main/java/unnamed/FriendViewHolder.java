/*
 * List row for a user in a friend list. bind fills in the avatar, name, uid and a friend or
 * add-friend icon, and taps either open a private-message dialog or issue a friend action. A
 * current friend first gets a confirmation dialog whose positive button sends type 2; a non-friend
 * is sent type 1 at once. requestFriendAction keeps one pending call, and FriendRequestCallback
 * handles the outcome, which can remove this row from the adapter and notify the listener.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.R;
import com.obvinor.tv.model.FriendData;
import com.obvinor.tv.networkresponse.AbstractDataResponse;
import com.obvinor.tv.networkresponse.chat.MsgPrivate;
import com.obvinor.tv.util.ImageLoader;

public class FriendViewHolder extends BaseViewHolder<FriendData> implements View.OnClickListener {

    /**
     * The latest friend-action call; it is cancelled before a new one replaces it, so each row
     * tracks only one.
     */
    private ApiCall<AbstractDataResponse> friendCall;

    /**
     * Made once per holder and reused for every request; its posted tasks read whatever item is
     * bound when they run.
     */
    private ApiCallback<AbstractDataResponse> friendCallback = new FriendRequestCallback(this);

    private ImageView avatarView;
    private ImageView actionView;
    private TextView nameView;
    private TextView uidView;

    /**
     * Notified by RemoveFriendRunnable when a non-friend row is removed after a successful
     * request; it may stay null.
     */
    ActionConfig listener;

    public FriendViewHolder(LoadMoreAdapter adapter, View parent) {
        super(adapter, parent);
        avatarView = (ImageView) parent.findViewById(R.id.avatar);
        actionView = (ImageView) parent.findViewById(R.id.action);
        nameView = (TextView) parent.findViewById(R.id.name);
        uidView = (TextView) parent.findViewById(R.id.uid);
        actionView.setOnClickListener(this);
        // onClick acts only on the message_action and action ids; taps carrying any other id fall
        // through its switch.
        parent.setOnClickListener(this);
        parent.findViewById(R.id.message_action).setOnClickListener(this);
    }

    @Override
    public void bind(FriendData data, int position) {
        super.bind(data, position);
        ImageLoader.loadImage(data.getAvatar(), avatarView);

        nameView.setText(data.getUsername());
        uidView.setText(String.valueOf(data.getUid()));
        actionView.setImageResource(data.isFriend() ? R.drawable.icn_unfriend : R.drawable.icn_add_friend);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_action:
                // Builds a placeholder message with id -1, empty text and empty time, carrying
                // only the target uid and name, to seed the chat dialog.
                MsgPrivate msgPrivate = new MsgPrivate();
                msgPrivate.setId(-1);
                msgPrivate.setMsg("");
                msgPrivate.setTime("");
                msgPrivate.setUid(item.getUid());
                msgPrivate.setUser(item.getUsername());
                openChat(msgPrivate);
                break;

            case R.id.action:
                // Removing a friend needs confirmation first, while adding one is sent at once as
                // type 1.
                if (item.isFriend()) {
                    AlertDialogFragment dialog = AlertDialogFragment.newInstance("",
                            context.getString(R.string.text_friend_confirm, item.getUsername()),
                            item.getUsername(), context.getString(R.string.text_btn_confirm),
                            context.getString(R.string.text_btn_cancel));
                    dialog.show(((BaseActivity) context).getSupportFragmentManager(), "");
                    dialog.negativeListener = DismissListener.instance();
                    dialog.positiveListener = ConfirmListener.create(this);

                } else {
                    requestFriendAction(1);
                }
                break;
        }
    }

    /**
     * Cancels any pending friend call and enqueues a new one for the item's uid, sent as a string.
     * type is 1 for a direct add and 2 from the confirmation dialog.
     */
    final void requestFriendAction(int type) {
        if (friendCall != null) friendCall.cancel();
        friendCall = ApiServices.getInstance().getFormService().friendAction(RequestParams.getPrivateActionParams(String.valueOf(item.getUid()), type));
        friendCall.enqueue(friendCallback);
    }

    public void setListener(ActionConfig listener) {
        this.listener = listener;
    }

    /**
     * Both dialogs here cast context to BaseActivity, so this holder only works inside one.
     */
    private void openChat(MsgPrivate msgPrivate) {
        SendPrivateMessageDialog
                .newInstance(msgPrivate)
                .show(((BaseActivity) context).getSupportFragmentManager(), "");
    }
}
