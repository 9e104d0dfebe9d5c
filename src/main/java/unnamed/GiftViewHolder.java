/*
 * Shows one gift in a RecyclerView inside LiveStreamActivity and sizes the row for the list's
 * orientation. Tapping a gift whose money is above 0 opens SendGiftDialog for the current video
 * and gift; any other gift is sent straight through the activity.
 */
package unnamed;

import com.obvinor.tv.R;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvinor.tv.activity.LiveStreamActivity;
import com.obvinor.tv.model.RecyclerDataGift;

public class GiftViewHolder extends BaseViewHolder<RecyclerDataGift> {
  public static int GIFT_LAYOUT_ID = R.layout.vh_gift;

  /**
   * Field initializers run after the BaseViewHolder constructor returns. A context that is not a
   * LiveStreamActivity makes construction fail with ClassCastException.
   */
  LiveStreamActivity liveStreamActivity = (LiveStreamActivity) context;

  private TextView titleView;
  private TextView priceView;

  public GiftViewHolder(LoadMoreAdapter adapter, View view) {
    super(adapter, view);
    this.titleView = (TextView) view.findViewById(R.id.gift_title);
    this.priceView = (TextView) view.findViewById(R.id.gift_price);

    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (GiftViewHolder.this.item.getMoney() > 0) {
          showRechargeDialog();
        } else {
          liveStreamActivity.sendGift(GiftViewHolder.this.item);
        }
      }
    });

    // The view must already carry RecyclerView.LayoutParams, and the adapter's RecyclerView must
    // use a LinearLayoutManager. Vertical lists fill the width and pad the top and bottom by
    // gift_item_spacing. Horizontal lists fill the height and pad the left and right.
    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

    int padding = context.getResources().getDimensionPixelSize(R.dimen.gift_item_spacing);
    int scrollDirection = ((LinearLayoutManager) adapter.recyclerView.getLayoutManager()).getOrientation();

    if (scrollDirection == RecyclerView.VERTICAL) {
      layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
      view.setPadding(0, padding, 0, padding);
    } else if (scrollDirection == RecyclerView.HORIZONTAL) {
      layoutParams.height = RecyclerView.LayoutParams.MATCH_PARENT;
      view.setPadding(padding, 0, padding, 0);
    }
  }

  @Override
  public void bind(RecyclerDataGift data, int pos) {
    super.bind(data, pos);
  }

  final void showRechargeDialog() {
    SendGiftDialog sendGiftDialog = SendGiftDialog.newInstance();
    sendGiftDialog.setVideo(liveStreamActivity.getCurrentVideo());
    sendGiftDialog.setGift(item);
    sendGiftDialog.show(liveStreamActivity.getSupportFragmentManager(), "");
  }
}
