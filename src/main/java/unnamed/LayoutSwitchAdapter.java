/*
 * Creates CommentViewHolder rows, choosing between the emotion and plain comment layouts with a
 * flag fixed at construction, so every row of one adapter uses the same layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutSwitchAdapter extends LoadMoreAdapter {
    private boolean selected = false;

    public LayoutSwitchAdapter(boolean selected) {
        this.selected = selected;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CommentViewHolder createHolder(ViewGroup parent, int viewType) {

        // true picks COMMENT_EMOTION_LAYOUT_ID and false picks COMMENT_LAYOUT_ID; the same flag is
        // also passed to the holder.
        View view = selected ?
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(CommentViewHolder.COMMENT_EMOTION_LAYOUT_ID, parent, false) :
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(CommentViewHolder.COMMENT_LAYOUT_ID, parent, false);
        return new CommentViewHolder(this, view, selected);
    }
}
