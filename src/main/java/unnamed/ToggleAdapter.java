/*
 * Creates NotifyHolder rows for LoadMoreAdapter. A showAll flag fixed at construction goes to
 * every holder, while a separate selected flag can be set and read at any time.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ToggleAdapter extends LoadMoreAdapter {
    /**
     * Starts false; createHolder does not read it.
     */
    private boolean selected = false;
    /**
     * Passed unchanged to each NotifyHolder this adapter creates.
     */
    private boolean showAll;

    public ToggleAdapter(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    public NotifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NotifyHolder createHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(NotifyHolder.layoutId, parent, false);
        return new NotifyHolder(this, view, showAll);
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
