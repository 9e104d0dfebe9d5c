/*
 * Shows a channel's header row in a RecyclerView: banner, avatar, name, video and follower counts,
 * plus follow and notification buttons. bind fills the views from the RecyclerDataChannel item,
 * then calls refreshButtons, which picks the button icons from the item's flags and the login
 * state. Button clicks call requestFollowAction with action codes 1 to 4. On a reply with code 0,
 * that method copies the new counts, then on the main thread updates the item's flags and the
 * local follow and notify stores and rebinds the row. The overflow button opens a share or report
 * menu.
 */
package unnamed;

import com.obvinor.tv.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvinor.tv.activity.FeedbackActivity;
import com.obvinor.tv.model.RecyclerDataChannel;
import com.obvinor.tv.networkresponse.FlowVideoResponse;
import com.obvinor.tv.realm.controller.FollowController;
import com.obvinor.tv.realm.controller.NotifyController;
import com.obvinor.tv.realm.follow.ChannelFollowLocal;
import com.obvinor.tv.realm.notify.ChannelNotifyLocal;
import com.obvinor.tv.util.AppLogger;
import com.obvinor.tv.util.DisplayUtils;
import com.obvinor.tv.util.ImageLoader;
import com.obvinor.tv.util.TimeUtils;

import java.io.IOException;

import retrofit2.Response;

public class ChannelViewHolder2 extends BaseViewHolder<RecyclerDataChannel> implements View.OnClickListener {
  /**
   * The layout for this holder. It must contain every view id looked up in the constructor, or the
   * view calls that follow the lookups throw NullPointerException.
   */
  public static int CHANNEL_LAYOUT_ID = R.layout.vh_channel_header;

  /**
   * The API service that requestFollowAction uses, taken from the shared ApiServices instance once
   * per holder.
   */
  private ApiService dataSource = ApiServices.getInstance().getFormService();

  private ImageView bannerView;
  ImageView avatarView;
  private TextView nameView;
  private TextView programCountView;
  private TextView followerView;
  private ImageView followButton;
  private ImageView notifyButton;
  public Spinner sortSpinner;
  public Spinner filterSpinner;

  public ChannelViewHolder2(LoadMoreAdapter adapter, View view) {
    super(adapter, view);
    this.bannerView = (ImageView) view.findViewById(R.id.channel_banner);

    // The banner height is a third of the screen width, so a 1080 px wide screen gives a 360 px
    // tall banner. The view's context must be an Activity for the cast to work.
    ViewGroup.LayoutParams params = this.bannerView.getLayoutParams();
    params.height = DisplayUtils.getScreenWidth((Activity) view.getContext()) / 3;

    this.avatarView = (ImageView) view.findViewById(R.id.avatar);

    // Asks for another avatar layout pass on a later turn of this thread's message queue. new
    // Handler() needs the constructing thread to have a Looper.
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        avatarView.requestLayout();
      }
    });

    this.nameView = (TextView) view.findViewById(R.id.channel_name);
    this.programCountView = (TextView) view.findViewById(R.id.channel_program_count);
    this.followerView = (TextView) view.findViewById(R.id.channel_follower_count);
    this.followButton = (ImageView) view.findViewById(R.id.follow_button);
    this.notifyButton = (ImageView) view.findViewById(R.id.notify_button);
    this.sortSpinner = (Spinner) view.findViewById(R.id.spinner_channel_sort);
    this.filterSpinner = (Spinner) view.findViewById(R.id.spinner_channel_filter);

    // The overflow, follow and notify buttons all go to this holder's onClick, which switches on
    // the view id.
    view.findViewById(R.id.channel_option).setOnClickListener(this);
    this.followButton.setOnClickListener(this);
    this.notifyButton.setOnClickListener(this);
  }

  @Override
  public void bind(RecyclerDataChannel data, int pos) {
    super.bind(data, pos);

    // The tag is set to true after the first bind, so later binds of this holder skip loading the
    // banner and avatar again. This includes the rebind at the end of a follow action.
    if (this.bannerView.getTag() == null) {
      ImageLoader.loadImage(data.getBannerUrl(), this.bannerView);
    }
    this.bannerView.setTag(true);
    if (this.avatarView.getTag() == null) {
      // When the avatar value is empty or null, the bundled default photo is shown instead.
      if (!TextUtils.isEmpty(data.getAvatar())) {
        ImageLoader.loadImage(data.getIconUrl(),this.avatarView);
      } else {
        this.avatarView.setImageResource(R.drawable.default_photo);
      }
    }

    this.avatarView.setTag(true);
    nameView.setText(data.getName());
    // The plural format is used only when the total is above 1, so 0 and 1 both use the singular
    // string. For example, a total of 5 fills video_total_plural_format with formatCount's text
    // for 5.
    programCountView.setText(
        data.getTotal() > 1 ?
            context.getString(
                R.string.video_total_plural_format,
                TimeUtils.formatCount(
                    context,
                    data.getTotal()
                )
            ) :
            context.getString(
                R.string.video_total_format,
                TimeUtils.formatCount(
                    context,
                    data.getTotal()
                )
            )
    );
    followerView.setText(context.getString(
        R.string.follow_count,
        TimeUtils.formatCount(context, data.getCountFollow())
    ));

    // This runs last, so the icons match the item's flags as they are after this bind.
    refreshButtons();
  }

  /**
   * Share opens ShareDialog2 bound to the current item. Report starts FeedbackActivity with the
   * channel id under the extra "channelId". Any other menu id returns false, so the event is not
   * marked as handled.
   */
  private PopupMenu.OnMenuItemClickListener menuListener = new PopupMenu.OnMenuItemClickListener() {
    @Override
    public boolean onMenuItemClick(MenuItem item) {
      switch (item.getItemId()) {
        case R.id.menu_share: {
          ShareDialog2 shareDialog = new ShareDialog2();
          shareDialog.bindChannel(ChannelViewHolder2.this.item);
          shareDialog.show(((BaseActivity) context).getSupportFragmentManager(), "ShareDialogFragment");
          return true;
        }
        case R.id.menu_report: {
          Intent intent = new Intent(context, FeedbackActivity.class);
          intent.putExtra("channelId", ChannelViewHolder2.this.item.getId());
          context.startActivity(intent);
          return true;
        }
      }
      return false;
    }
  };

  /**
   * A user counts as logged in only if a user object exists and its id is non-empty. A user whose
   * id is null or empty counts as logged out.
   */
  private boolean isLoggedIn() {
    return UserSession.getInstance().getUser() != null && !TextUtils.isEmpty(
        UserSession.getInstance().getUser().getId());
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // If the user is not logged in, the activity is asked to show login. Following sends two
      // separate enqueued requests, 1 and then 3. Unfollowing asks for confirmation first.
      case R.id.follow_button: {
        if (isLoggedIn()) {
          if (item.isFollow()) {
            showUnfollowDialog();
          } else {
            requestFollowAction(1);
            requestFollowAction(3);
          }
        } else {
          ((BaseActivity) context).requestLogin();
        }
        break;
      }

      case R.id.notify_button:
        // This button is visible only to a logged-in follower, as set by refreshButtons.
        // requestFollowAction still falls back to login when no user object exists.
        requestFollowAction(item.isGetNotifications() ? 4 : 3); // 4 = unnotify, 3 = notify
        break;

      case R.id.channel_option:
        showPopupMenu(v, R.menu.channel_options, menuListener);
        break;
    }
  }

  /**
   * For a logged-in user, both icons follow the item's flags. The bell shows only while the
   * channel is followed, and INVISIBLE keeps its space in the layout. When logged out, the follow
   * icon always shows the not-following state, whatever the item says.
   */
  final void refreshButtons() {
    if (isLoggedIn()) {
      followButton.setImageResource(
          item.isFollow() ?
              R.drawable.btn_following :
              R.drawable.btn_follow
      );
      notifyButton.setImageResource(
          item.isGetNotifications() ?
              R.drawable.ic_notification_enabled :
              R.drawable.ic_notification_disabled
      );
      notifyButton.setVisibility(
          item.isFollow() ?
              View.VISIBLE :
              View.INVISIBLE
      );
    } else {
      followButton.setImageResource(R.drawable.btn_follow);
      notifyButton.setVisibility(View.INVISIBLE);
    }
  }

  private void showUnfollowDialog() {
    // The arguments are an empty title, the unfollow question with the channel name, the channel
    // name again, and the unfollow and no button labels.
    AlertDialogFragment dialog = AlertDialogFragment.newInstance(
        "",
        context.getString(R.string.ft_dialog_unfollow, item.getName()),
        item.getName(),
        context.getString(R.string.unfollow),
        context.getString(R.string.no_btn)
    );
    dialog.styleListener = new AlertDialogFragment.OnDialogStyleListener() {
      @Override
      public void onStyle(
          TextView title,
          TextView content,
          TextView positiveButton,
          TextView negativeButton
      ) {
        // Only the confirm button is recoloured. The other three text views keep the dialog's
        // defaults.
        positiveButton.setTextColor(context.getResources().getColor(R.color.dialog_cancel_text));
      }
    };
    // Confirming sends two separate requests, 2 and then 4, mirroring the 1 and 3 pair sent when
    // following.
    dialog.positiveListener = new AlertDialogFragment.DialogListener() {
      @Override
      public void onClick(AlertDialogFragment dialog, View v) {
        requestFollowAction(2); // Unfollow
        requestFollowAction(4); // No longer receive notifications
      }
    };
    dialog.show(((BaseActivity) context).getSupportFragmentManager(), "");
  }

  /**
   * Writes the follow state to the local store: it inserts or updates a ChannelFollowLocal built
   * from the id, or removes the entry for that id. A new controller is opened for each call and
   * closed before returning.
   */
  private void updateFollow(String channelId, boolean follow) {
    FollowController controller = new FollowController();
    if (follow) {
      controller.insertOrUpdateFollow(
          new ChannelFollowLocal(channelId)
      );
    } else {
      controller.removeFollow(channelId);
    }
    controller.close();
  }

  /**
   * Works the same way as updateFollow, but for the local notification store.
   */
  final void updateNotify(String channelId, boolean notify) {
    NotifyController controller = new NotifyController();
    if (notify) {
      controller.insertOrUpdateNotify(
          new ChannelNotifyLocal(channelId)
      );
    } else {
      controller.removeNotify(channelId);
    }
    controller.close();
  }

  /**
   * Sends one channel action for the current item. It checks only that a user object exists, not
   * its id as isLoggedIn does.
   */
  final void requestFollowAction(final int action) {
    if (UserSession.getInstance().getUser() == null) {
      ((BaseActivity) context).requestLogin();
    } else {
      dataSource.channelAction(
          RequestParams.getChannelActionParams(
              action,
              item.getId()
          )
      ).enqueue(new ApiCallback<FlowVideoResponse>() {
        @Override
        public void success(Response<FlowVideoResponse> response) {
          FlowVideoResponse data = response.body();
          // A null body, or any code other than 0, leaves the item and the views unchanged.
          if (data != null) {
            switch (data.getCode()) {
              case 0: {
                // If data.getData() is null, the resulting exception is caught and logged, and
                // nothing is posted.
                try {
                  item.setTotal(data.getData().getTotal());
                  item.setCountFollow(data.getData().getFollow());
                  // Flag changes, store writes and view updates are posted to the main looper, so
                  // they run on the UI thread whichever thread delivers the callback.
                  new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                      switch (action) {
                        case 1: { // Follow
                          item.setFollow(true);
                          // Following also turns notifications on, both in the item and in the
                          // local store.
                          item.setGetNotifications(true);

                          updateFollow(item.getId(), true);
                          updateNotify(item.getId(), true);

                          refreshButtons();
                          break;
                        }
                        case 2: { // Unfollow
                          item.setFollow(false);
                          // Unfollowing also turns notifications off, so refreshButtons hides the
                          // bell.
                          item.setGetNotifications(false);

                          updateFollow(item.getId(), false);
                          updateNotify(item.getId(), false);

                          refreshButtons();
                          break;
                        }
                        case 3: { // Is going to receive notifications
                          item.setGetNotifications(true);

                          updateNotify(item.getId(), true);

                          refreshButtons();
                          break;
                        }
                        case 4: { // Don't receive notifications anymore
                          item.setGetNotifications(false);

                          updateNotify(item.getId(), false);

                          refreshButtons();
                          break;
                        }
                      }

                      // This rebind redraws the name and counts with the new totals. The images
                      // are skipped because their tags are already set.
                      bind(item, position);
                    }
                  });
                } catch (Exception ex) {
                  AppLogger.logThrowable(ex);
                }
                break;
              }
            }
          }
        }

        // All the failure callbacks are empty, so on any error the item, the store and the buttons
        // keep their previous state.
        @Override
        public void unauthenticated(Response<?> response) {

        }

        @Override
        public void clientError(Response<?> response) {

        }

        @Override
        public void serverError(Response<?> response) {

        }

        @Override
        public void networkError(IOException e) {

        }

        @Override
        public void unexpectedError(Throwable t) {

        }

        @Override
        public void dismissLoading() {

        }
      });
    }
  }
}
