/*
 * Callback for a channel action request sent by ChannelViewHolder.sendFollowAction; it keeps the
 * action code. A success with code 0 copies the new video total and follower count into the item
 * and posts a RefreshRunnable to the main thread. applyFollowAction records the action in Realm
 * and on the item, then either removes the row or rebinds it. refreshAllRows redraws every row in
 * the adapter.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.obvinor.tv.networkresponse.FlowVideoResponse;
import com.obvinor.tv.realm.controller.NotifyController;
import com.obvinor.tv.realm.follow.ChannelFollowLocal;
import com.obvinor.tv.realm.notify.ChannelNotifyLocal;
import com.obvinor.tv.util.AppLogger;

import java.io.IOException;

import retrofit2.Response;

class MessageAdapterRefresher implements ApiCallback<FlowVideoResponse> {

    final ChannelViewHolder owner;
	final int type;

	MessageAdapterRefresher(ChannelViewHolder owner, int type) {
		this.owner = owner;
		this.type = type;
	}

	@Override
    public void success(Response<FlowVideoResponse> response) {
        FlowVideoResponse body = response.body();
        // Only code 0 counts as success; other codes and a null body change nothing.
        if (body != null && body.getCode() == 0) {
            try {
                owner.item.setTotal(body.getData().getTotal());
                owner.item.setCountFollow(body.getData().getFollow());

                new Handler(Looper.getMainLooper()).post(RefreshRunnable.create(this, type));
            }catch (Exception e) {
                AppLogger.logThrowable(e);
            }
        }
    }

	// Applies the action to the local state, then removes or rebinds the row
	static void applyFollowAction(MessageAdapterRefresher refresher, int action) {
        boolean removeItem;
        // Case 1 saves a follow record. Case 2 clears follow and notification records and is the
        // only case that can remove the row. Case 3 stores a notification record. Case 4 deletes
        // it and falls into default, which leaves removeItem false.
        switch (action) {
            case 1: {
                refresher.owner.item.setFollow(true);
                ChannelFollowLocal local = new ChannelFollowLocal();
                local.setId(refresher.owner.item.getId());
                refresher.owner.saveFollow(local);
                removeItem = false;
                break;
            }
            case 2:
                refresher.owner.item.setFollow(false);
                refresher.owner.item.setGetNotifications(false);
                refresher.owner.removeFollow(refresher.owner.item.getId());
                refresher.owner.removeNotify(refresher.owner.item.getId());
                removeItem = true;
                break;
            case 3:
                refresher.owner.item.setGetNotifications(true);
                NotifyController notifyController = new NotifyController();
                notifyController.insertOrUpdateNotify(new ChannelNotifyLocal(refresher.owner.item.getId()));
                notifyController.close();
                removeItem = false;
                break;
            case 4:
                refresher.owner.item.setGetNotifications(false);
                refresher.owner.removeNotify(refresher.owner.item.getId());
            default:
                removeItem = false;
                break;
        }
        // Removal needs both an unfollow and adapter mode 2; getMode is evaluated only when
        // removeItem is true.
        if (removeItem && refresher.owner.getMode() == 2) {
            // Removes by the position saved at bind, then notifies the adapter so the removal
            // animates.
            refresher.owner.adapter.items.remove(refresher.owner.position);
            refresher.owner.adapter.notifyItemRemoved(refresher.owner.position);
            RecyclerView.ItemAnimator itemAnimator = refresher.owner.adapter.recyclerView.getItemAnimator();
            // Waits for the remove and move animations plus 100 ms: with 120 ms and 250 ms, the
            // runnable runs 470 ms later.
            new Handler().postDelayed(UpdateRunnable.create(refresher), itemAnimator.getRemoveDuration() + itemAnimator.getMoveDuration() + 100L);
        } else {
            // Rebinding redraws this row with the updated totals and follow flags.
            refresher.owner.bind(refresher.owner.item, refresher.owner.position);
        }
    }

	static void refreshAllRows(MessageAdapterRefresher refresher) {
        refresher.owner.adapter.notifyDataSetChanged();
    }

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
    public void unexpectedError(Throwable e) {

    }

	@Override
    public void dismissLoading() {

    }

}
