/*
 * Creates EmotionViewHolder rows from EmotionViewHolder's layout for LoadMoreAdapter and keeps a
 * selected flag that callers set and read.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SelectableAdapter extends LoadMoreAdapter {
    /**
     * Defaults to false; unlike LayoutSwitchAdapter's flag, createHolder does not consult it.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public EmotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public EmotionViewHolder createHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(EmotionViewHolder.EMOTION_LAYOUT_ID, parent, false);
        return new EmotionViewHolder(this, view);
    }
}
