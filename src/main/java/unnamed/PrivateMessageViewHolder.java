/*
 * Binds one private message row with avatar, sender, text, time, an unread badge and an optional
 * remove icon. Reply and remove taps each open an AlertDialogFragment, and every request goes
 * through sendRequest with an action code, answered by PrivateMessageCallback. Action 2 is sent as
 * soon as reply is tapped and, with removeMode false, marks the message read. Action 3 is sent
 * from the remove confirmation after removeMode is set, so the callback removes the row instead.
 */
package unnamed;

import com.obvinor.tv.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvinor.tv.networkresponse.AbstractDataResponse;
import com.obvinor.tv.networkresponse.chat.MsgPrivate;
import com.obvinor.tv.util.ImageLoader;

public class PrivateMessageViewHolder extends BaseViewHolder<MsgPrivate> implements View.OnClickListener {
    private ImageView removeView;
    private ImageView avatarView;
    private TextView userView;
    private TextView messageView;
    private TextView timeView;
    private TextView unreadView;

    /**
     * Read by MessageUpdateRunnable to choose between removing the row and marking it read.
     */
    boolean removeMode = false;
    /**
     * Only the latest request is kept; sendRequest cancels the previous one.
     */
    private ApiCall<AbstractDataResponse> pendingCall;
    private ApiCallback<AbstractDataResponse> callback = new PrivateMessageCallback(this);

    public PrivateMessageViewHolder(LoadMoreAdapter adapter, View itemView) {
        super(adapter, itemView);
        removeView = (ImageView)itemView.findViewById(R.id.remove);
        avatarView = (ImageView)itemView.findViewById(R.id.avatar);
        userView = (TextView) itemView.findViewById(R.id.user);
        unreadView = (TextView) itemView.findViewById(R.id.unread);
        messageView = (TextView)itemView.findViewById(R.id.message);
        timeView = (TextView)itemView.findViewById(R.id.messageTime);
        // Only the reply and remove views get click listeners; the row itself does not react to
        // taps.
        itemView.findViewById(R.id.reply).setOnClickListener(this);
        itemView.findViewById(R.id.remove).setOnClickListener(this);
    }

    @Override
    public void bind(MsgPrivate item, int position) {
        super.bind(item, position);

        ImageLoader.loadImage(item.getAvatar(),avatarView);
        userView.setText(item.getUser());
        messageView.setText(item.getMsg());
        timeView.setText(item.getTime());
        removeView.setVisibility(item.isShowRemove() ? View.VISIBLE : View.GONE);
        // A read message (isRead 1) gets grey text and no badge; any other value shows the badge.
        if (item.getIsRead() == 1) {
            messageView.setTextColor(context.getResources().getColor(R.color.grey_dark));
            unreadView.setVisibility(View.GONE);
        }else {
            unreadView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reply: {
                // Sent before the dialog opens, so on a code 1 response the message is marked read
                // whether or not the user goes on to reply.
                sendRequest(2);
                AlertDialogFragment fragment = AlertDialogFragment.newInstance(
                                context.getString(R.string.msg_dialog_title, item.getUser()),
                                item.getMsg(),
                                item.getMsg(),
                                context.getString(R.string.reply), context.getString(R.string.exit));
                fragment.show(((BaseActivity)context).getSupportFragmentManager(),"");
                // The positive button opens the send dialog for this message; the negative one
                // only dismisses.
                fragment.negativeListener = CancelClickListener.getInstance();
                fragment.positiveListener = ReplyClickListener.create(this);
            }
            break;

            case R.id.remove: {
                AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(
                                "",
                                context.getString(R.string.msg_delete_confirm),
                                context.getString(R.string.msg_dialog_remove_btn),
                                context.getString(R.string.abort_btn));
                dialogFragment.show(((BaseActivity)context).getSupportFragmentManager(),"");
                dialogFragment.negativeListener = DismissClickListener.getInstance();
                // Confirming sets removeMode and sends action 3 through RemoveClickListener.
                dialogFragment.positiveListener = RemoveClickListener.create(this);
            }
            break;
        }
    }

    /**
     * Opens SendPrivateMessageDialog for the given message; this needs a BaseActivity context.
     */
    void showReplyDialog(MsgPrivate item) {
        SendPrivateMessageDialog.newInstance(item).show(((BaseActivity)context).getSupportFragmentManager(), "");
    }

    final void sendRequest(int action) {
        if (pendingCall != null) {
            pendingCall.cancel();
        }

        // The message id and the action are both sent as strings.
        pendingCall = ApiServices.getInstance().getLegacyService().sendChatAction(RequestParams.getPrivateMsgActionParams(String.valueOf(item.getId()), String.valueOf(action)));
        pendingCall.enqueue(callback);
    }


}
