/*
 * Binds a plain string into a row with an icon and a text view, picking one drawable when the
 * owning adapter's index is 0 and another for any other index.
 */
package unnamed;

import com.obvinor.tv.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LabelHolder extends BaseViewHolder<String> {

    private ImageView iconView;
    private TextView textView;

    public LabelHolder(LoadMoreAdapter adapter, View view) {
        super(adapter, view);
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
        textView = (TextView) view.findViewById(R.id.tv_content);
    }

    @Override
    public void bind(String obj, int position) {
        super.bind(obj, position);
        int resId;
        // The adapter must be an IndexedAdapter or this cast throws.
        if (((IndexedAdapter) adapter).getIndex() == 0) {
            resId = R.drawable.ico_events_holder;
        } else {
            resId = R.drawable.ico_news_holder;
        }
        iconView.setImageResource(resId);
        textView.setText(obj);
    }
}
