/*
 * Runs the signed-in user's profile header row. bind fills the banner, avatar, name, status, id,
 * phone and cash from a RecyclerDataHeaderPersonal, and shows an unread-message count only when
 * the app config status is positive. onClick handles taps on each row and button: most start an
 * activity, the avatar opens a choice dialog, the status opens StatusDialog, and the invite button
 * shows an app-invite dialog. The comment and like rows pass true or false to the adapter's
 * notifyLoadingChanged.
 */
package unnamed;

import com.obvinor.tv.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.obvinor.tv.activity.AddMoneyActivity;
import com.obvinor.tv.activity.FriendActivity;
import com.obvinor.tv.activity.HistoryActivity;
import com.obvinor.tv.activity.InformationActivity;
import com.obvinor.tv.activity.MsgActivity;
import com.obvinor.tv.model.RecyclerDataHeaderPersonal;
import com.obvinor.tv.util.ImageLoader;
import com.obvinor.tv.util.TimeUtils;

public class PersonalViewHolder extends BaseViewHolder<RecyclerDataHeaderPersonal> implements View.OnClickListener {
  public static int PERSONAL_LAYOUT_ID = R.layout.vh_personal_header;

  private ImageView bannerView;
  ImageView avatarView;
  private TextView unreadCountView;
  private TextView nameView;
  private TextView idView;
  private TextView telView;
  private TextView cashView;
  private TextView statusView;
  View messageRow;
  /**
   * This is the same adapter passed to super. Only the comment and like rows use it.
   */
  private LoadMoreAdapter clickListener;

  public PersonalViewHolder(LoadMoreAdapter adapter, View view) {
    super(adapter, view);
    this.clickListener = adapter;

    this.bannerView = (ImageView) view.findViewById(R.id.channel_banner);
    this.avatarView = (ImageView) view.findViewById(R.id.avatar);
    this.unreadCountView = (TextView) view.findViewById(R.id.unread_message_count);
    this.nameView = (TextView) view.findViewById(R.id.name);
    this.idView = (TextView) view.findViewById(R.id.obvinor_id);
    this.telView = (TextView) view.findViewById(R.id.tel);
    this.cashView = (TextView) view.findViewById(R.id.cash);
    this.statusView = (TextView) view.findViewById(R.id.status_msg);
    this.messageRow = view.findViewById(R.id.my_message_row);

    // Posted to this thread's looper to request another layout pass for the avatar and message row
    // once construction is done.
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        avatarView.requestLayout();
        messageRow.requestLayout();
      }
    });

    // Every listed row and button, plus the status text, routes to this holder's onClick, which
    // switches on the view id.
    view.findViewById(R.id.my_message_row).setOnClickListener(this);
    view.findViewById(R.id.my_information_row).setOnClickListener(this);
    view.findViewById(R.id.my_history_row).setOnClickListener(this);
    view.findViewById(R.id.invite_friend_button).setOnClickListener(this);
    view.findViewById(R.id.avatar).setOnClickListener(this);
    view.findViewById(R.id.my_friend_row).setOnClickListener(this);
    view.findViewById(R.id.comment_button).setOnClickListener(this);
    view.findViewById(R.id.comment_row).setOnClickListener(this);
    view.findViewById(R.id.like_row).setOnClickListener(this);
    statusView.setOnClickListener(this);
  }

  @Override
  public void bind(RecyclerDataHeaderPersonal data, int pos) {
    super.bind(data, pos);

    // A null item leaves every view showing whatever it showed before.
    if (data != null) {
      // An empty or null URL falls back to the bundled default banner, and likewise for the avatar
      // below.
      if (!TextUtils.isEmpty(data.getBannerUrl())) {
        ImageLoader.loadImage(data.getBannerUrl(), this.bannerView, true);
      } else {
        this.bannerView.setImageResource(R.drawable.default_banner);
      }

      if (!TextUtils.isEmpty(data.getAvatar())) {
        ImageLoader.loadImage(data.getAvatar(), this.avatarView, true);
      } else {
        this.avatarView.setImageResource(R.drawable.ic_avatar_default);
      }

      nameView.setText(data.getName());
      statusView.setText(data.getStatusMsg());
      idView.setText(context.getString(R.string.obvinor_id_format, data.getId()));
      telView.setText(data.getTel());
      cashView.setText(context.getString(
          R.string.cash_format,
          TimeUtils.formatCount(context, data.getCash())
      ));

      // Only a status above 0 shows the unread badge. A status of 0 or less clears the text and
      // uses GONE, so the badge takes no space.
      if (AppConfig.getInstance().getStatus() > 0) {
        unreadCountView.setVisibility(View.VISIBLE);
        unreadCountView.setText(String.valueOf(data.getTotalUnReadMsg()));
      } else {
        unreadCountView.setText("");
        unreadCountView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.avatar:
        // Passes the id MainActivity.onDialogAction captures or picks for, and 1, as the dialog's
        // content and title arguments.
        showDialog(R.id.id_ctnr_converstation, 1);
        break;

      case R.id.status_msg:
        StatusDialog.newInstance().show(((BaseActivity) context).getSupportFragmentManager(), StatusDialog.TAG);
        break;

      case R.id.my_message_row:
        context.startActivity(new Intent(context, AddMoneyActivity.class));
        break;

      case R.id.my_information_row:
        context.startActivity(new Intent(context, InformationActivity.class));
        break;

      case R.id.my_history_row:
        context.startActivity(new Intent(context, HistoryActivity.class));
        break;

      case R.id.invite_friend_button:
        // The invite dialog opens only when the SDK reports that it can be shown; otherwise the
        // tap does nothing. The context must be an Activity.
        if (AppInviteDialog.canShow()) {
          AppInviteContent content = new AppInviteContent.Builder()
              .setApplinkUrl("https://fb.me/YOUR_APP_LINK_ID")
              .setPreviewImageUrl("http://media.example/banner/2016/12/07/5dce27b2d2e0bddf6f757982080ab02f.png")
              .build();
          AppInviteDialog.show((Activity) context, content);
        }
        break;

      case R.id.my_friend_row:
        context.startActivity(new Intent(context, FriendActivity.class));
        break;

      case R.id.comment_button:
        context.startActivity(new Intent(context, MsgActivity.class));
        break;

      case R.id.comment_row:
        // The comment row passes true and the like row passes false. The adapter decides what the
        // flag does.
        clickListener.notifyLoadingChanged(true);
        break;

      case R.id.like_row:
        clickListener.notifyLoadingChanged(false);
        break;
    }
  }

  /**
   * Shows ActionChoiceDialog with the two ints passed straight to newInstance, under an empty
   * fragment tag. The context must be a BaseActivity.
   */
  private void showDialog(int contentId, int titleId) {
    ActionChoiceDialog.newInstance(contentId, titleId)
        .show(((BaseActivity) context).getSupportFragmentManager(), "");
  }
}
