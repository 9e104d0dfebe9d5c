/*
 * Binds one channel row: avatar, name, video count and follower count, plus follow buttons when
 * the adapter is a VideoListAdapter. Tapping the row opens ChannelActivity; if the item lacks
 * detail, it first fetches it through MessageAdapterLoader, and the adapter's loading flag blocks
 * further taps meanwhile. Follow, and unfollow after a confirm dialog, go to the server through
 * sendFollowAction. MessageAdapterRefresher then updates the item and the Realm records through
 * saveFollow, removeFollow and removeNotify. Follow and notification flags are read from Realm
 * once per item, and only while a user is logged in.
 */
package unnamed;

import com.obvinor.tv.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvinor.tv.activity.ChannelActivity;
import com.obvinor.tv.model.RecyclerDataChannel;
import com.obvinor.tv.model.channel.ChannelDetailResponse;
import com.obvinor.tv.networkresponse.FlowVideoResponse;
import com.obvinor.tv.realm.controller.FollowController;
import com.obvinor.tv.realm.follow.ChannelFollowLocal;
import com.obvinor.tv.realm.notify.ChannelNotifyLocal;
import com.obvinor.tv.util.ImageLoader;
import com.obvinor.tv.util.TimeUtils;

import io.realm.Realm;

public class ChannelViewHolder extends BaseViewHolder<RecyclerDataChannel> implements View.OnClickListener {
    public static int LAYOUT_ID = R.layout.vh_channel;

    public static int followIconRes = R.drawable.follow_icon;
    public static int unfollowIconRes = R.drawable.unfollow_icon;

    private ImageView avatarView;
    private TextView nameView;
    private TextView totalView;
    private TextView followCountView;
    private ViewGroup followButtons;

    /**
     * Set only when the adapter is a VideoListAdapter; the follow buttons and getMode depend on it
     * being non-null.
     */
    private VideoListAdapter videoAdapter = null;

    private ApiService channelService;
    /**
     * Holds the last detail request so that a new tap can cancel it before starting another.
     */
    private ApiCall<ChannelDetailResponse> loadingCall;
    /**
     * One callback per holder, reused for every detail request.
     */
    private ApiCallback<ChannelDetailResponse> detailCallback = new MessageAdapterLoader(this);

    public ChannelViewHolder(LoadMoreAdapter adapter, View itemView) {
        super(adapter, itemView);
        if (adapter instanceof VideoListAdapter) {
            videoAdapter = (VideoListAdapter) adapter;
        }
        channelService = ApiServices.getInstance().getFormService();
        avatarView = (ImageView) itemView.findViewById(R.id.avatar);
        nameView = (TextView) itemView.findViewById(R.id.channelName);
        totalView = (TextView) itemView.findViewById(R.id.video_total);
        followCountView = (TextView) itemView.findViewById(R.id.follow_count);
        // Follow buttons are looked up and wired only in a VideoListAdapter, so in other adapters
        // no click ever reaches the followbuttons case.
        if (videoAdapter != null) {
            followButtons = (ViewGroup) itemView.findViewById(R.id.followbuttons);
            followButtons.setOnClickListener(this);
        }


        // onClick dispatches the root click by id, so the layout root must carry the viewRoot id
        // for a tap to open the channel.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(RecyclerDataChannel item, int position) {
		super.bind(item, position);
        ImageLoader.loadImage(item.getAvatar(),avatarView);
        nameView.setText(item.getName());
        // The plural format is used only for more than one video: a total of 2 uses the plural
        // string, while 1 and 0 both use the singular one.
        String total = item.getTotal()  > 1 ? context.getString(R.string.video_total_plural_format,
                TimeUtils.formatCount(context, item.getTotal())) :
                context.getString(R.string.video_total_format, TimeUtils.formatCount(context, item.getTotal()));
        totalView.setText(total);
        String followCount = context.getString(R.string.follow_count,
                TimeUtils.formatCount(context, item.getCountFollow()));
        followCountView.setText(followCount);
		// Realm is read once per item, but loadLocalState sets the flag only when a user is logged
		// in, so logged-out rows retry on every bind.
		if (!item.isHasLocalData()) {
			loadLocalState();
		}
        if (videoAdapter != null) {
            followButtons.setVisibility(View.VISIBLE);
			// Child 0 is shown for a followed channel and child 1 otherwise, so exactly one of the
			// two is visible.
			if (item.isFollow()) {
				followButtons.getChildAt(0).setVisibility(View.VISIBLE);
                followButtons.getChildAt(1).setVisibility(View.GONE);
			}else {
                followButtons.getChildAt(0).setVisibility(View.GONE);
                followButtons.getChildAt(1).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewRoot : {
                // While any detail load is running in this adapter, taps on every row are ignored.
                if (!adapter.isLoading()) {
                    if (item.isHasDetail()) {
                        openChannel();
                    }else {
                        loadDetail();
                    }
                }
            }
            break;

            case R.id.followbuttons : {
                // A followed channel asks for confirmation first; an unfollowed one sends action 1
                // straight away.
                if (item.isFollow()) {
                    showUnfollowDialog();
                }else {
                    sendFollowAction(1);
                }
            }
            break;
        }
    }
    
	private void showUnfollowDialog() {
		AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance("",
				context.getString(R.string.ft_dialog_unfollow, item.getName()), item.getName(),
				context.getString(R.string.unfollow), context.getString(R.string.no_btn));
		dialogFragment.styleListener = TextStyleListener.create(this);
		dialogFragment.positiveListener = ClickActionListener.create(this);
		// Casting context to BaseActivity requires the row to be inflated inside a BaseActivity.
		dialogFragment.show(((BaseActivity) context).getSupportFragmentManager(), "");
	}

	// Colours the third dialog text view
	static void styleUnfollowButton(ChannelViewHolder holder, TextView titleView, TextView messageView,
			TextView positiveView, TextView negativeView) {
		// Only the positive (unfollow) button gets the dialog_cancel_text colour; the title,
		// message and negative views keep their defaults.
		positiveView.setTextColor(holder.context.getResources().getColor(R.color.dialog_cancel_text));
	}

	// Confirms the unfollow action
	static void confirmUnfollow(ChannelViewHolder holder, AlertDialogFragment dialog, View view) {
		// Action 2 is the unfollow case in MessageAdapterRefresher.applyFollowAction, which clears
		// both follow and notification state.
		holder.sendFollowAction(2);
	}
	
    /**
     * Passes the whole item as the parcelable extra "data", so any banner and icon URLs set by a
     * detail load travel with it.
     */
    final void openChannel() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", item);

        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Needs a non-null videoAdapter. applyFollowAction calls it only for an unfollow, and mode 2
     * there means the unfollowed row is removed.
     */
    final int getMode() {
        return videoAdapter.getSelectedIndex();
    }
    /**
     * Follow state comes from a FollowController lookup and notification state from a Realm query
     * on ChannelNotifyLocal by id; a missing record means false.
     */
    private void loadLocalState() {
    	if (UserSession.getInstance().getUser() != null) {
			FollowController controller = new FollowController();
			Realm realm = Realm.getDefaultInstance();
			ChannelFollowLocal local = controller.getChannelById(item.getId());
			ChannelNotifyLocal notify = realm.where(ChannelNotifyLocal.class)
					.equalTo("id", item.getId()).findFirst();
			item.setFollow(local != null);
			item.setGetNotifications(notify != null);

			controller.close();
			item.setHasLocalData(true);
		}
    }
    
    /**
     * Opens its own FollowController for this single write and closes it afterwards.
     */
    void saveFollow(ChannelFollowLocal localFollow) {
    	FollowController followController = new FollowController();
        followController.insertOrUpdateFollow(localFollow);

        followController.close();
    }
    
    /**
     * Like saveFollow, this uses a short-lived FollowController that is closed right after the
     * removal.
     */
    void removeFollow(String channelId) {
    	FollowController followController = new FollowController();
        followController.removeFollow(channelId);
        followController.close();
    }
    
    /**
     * Realm deletes must run inside a transaction; when no record has this id, nothing is written.
     */
    void removeNotify(String channelId) {
    	Realm realm = Realm.getDefaultInstance();
    	ChannelNotifyLocal notify = realm.where(ChannelNotifyLocal.class)
				.equalTo("id", channelId).findFirst();
		if (notify != null) {
			realm.beginTransaction();
			notify.deleteFromRealm();
			realm.commitTransaction();
		}
    }
    
    private void loadDetail() {
        if (loadingCall != null) {
            loadingCall.cancel();
        }

        loadingCall = channelService.getChannelDetail(RequestParams.getDetailParams(item.getId()));
        loadingCall.enqueue(detailCallback);

        // The loading flag is cleared by MessageAdapterLoader.dismissLoading.
        adapter.setLoading(true);
    }

    /**
     * Action codes as handled by applyFollowAction: 1 follow, 2 unfollow, 3 notifications on, 4
     * notifications off. Without a logged-in user, only a login request is made and nothing is
     * sent.
     */
    final void sendFollowAction(final int action) {
        if (UserSession.getInstance().getUser() == null) {
            ((BaseActivity)context).requestLogin();
        }else {
            ApiCall<FlowVideoResponse> call = channelService.channelAction(RequestParams.getChannelActionParams(action, item.getId()));
            call.enqueue(new MessageAdapterRefresher(this, action));
        }

    }

}
