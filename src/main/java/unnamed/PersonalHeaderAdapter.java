/*
 * Shows a personal header row followed by video rows. Position 0 uses view type 0 and a
 * PersonalViewHolder bound to personalHeader. Every later position p uses a VideoViewHolder bound
 * to items[p - 1]. Both the load-more and state listeners are set at construction, and every bind
 * passes its position to maybeLoadMore.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvinor.tv.model.RecyclerDataHeaderPersonal;
import com.obvinor.tv.model.RecyclerDataVideo;

public class PersonalHeaderAdapter extends LoadMoreAdapter {

    /**
     * Null until setPersonalHeader is called; whatever value is held, null included, goes to the
     * header holder at bind.
     */
    private RecyclerDataHeaderPersonal personalHeader = null;

    public PersonalHeaderAdapter(LoadMoreListener loadMoreListener, StateListener stateListener) {
        setLoadMoreListener(loadMoreListener);
        setStateListener(stateListener);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecyclerDataHeaderPersonal getPersonalHeader() {
        return personalHeader;
    }

    public void setPersonalHeader(RecyclerDataHeaderPersonal personalHeader) {
        this.personalHeader = personalHeader;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so 0 means the header row.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(PersonalViewHolder.PERSONAL_LAYOUT_ID, parent, false);
            return new PersonalViewHolder(this, v);
        } else {
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(VideoViewHolder.LAYOUT_ID, parent, false);
            return new VideoViewHolder(this, v);
        }

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // position 0 is the personal header, the items follow it
        if (position == 0) {
            ((PersonalViewHolder) holder).bind(personalHeader, position);
        } else {
            ((VideoViewHolder) holder).bind((RecyclerDataVideo) items.get(position - 1), position);
        }
        maybeLoadMore(position);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header: 3 items give a count of 4, and position 3 binds items[2].
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }


}
