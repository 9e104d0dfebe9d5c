/*
 * Shows one emotion icon in a picker list inside LiveStreamActivity. Tapping it sends an action
 * with the item's name through the activity, and hides the list if the adapter reports a
 * selection.
 */
package unnamed;

import com.obvinor.tv.R;
import android.view.View;
import android.widget.ImageView;

import com.obvinor.tv.activity.LiveStreamActivity;
import com.obvinor.tv.model.RecyclerDataEmotion;
import com.obvinor.tv.util.AppLogger;

public class EmotionViewHolder extends BaseViewHolder<RecyclerDataEmotion> {
  public static int EMOTION_LAYOUT_ID = R.layout.vh_emotion;
  private ImageView emotionImage;
  LiveStreamActivity liveStreamActivity;

  public EmotionViewHolder(LoadMoreAdapter adapter, View view) {
    super(adapter, view);
    this.emotionImage = (ImageView) view.findViewById(R.id.image);
    // If the context is not a LiveStreamActivity, the cast throws, the exception is logged, and no
    // click listener is attached, so taps on the row do nothing.
    try {
      liveStreamActivity = (LiveStreamActivity) context;
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          liveStreamActivity.sendAction(3, EmotionViewHolder.this.item.getName(), -1);
          // The adapter must be a SelectableAdapter, or this cast fails on every tap.
          if (((SelectableAdapter) adapter).isSelected()) {
            liveStreamActivity.hideView(adapter.recyclerView, 8, null);
          }
        }
      });
    } catch (Exception e) {
      AppLogger.logThrowable(e);
    }
  }

  @Override
  public void bind(RecyclerDataEmotion data, int pos) {
    super.bind(data, pos);
    emotionImage.setImageResource(data.getResImageId());
  }
}
