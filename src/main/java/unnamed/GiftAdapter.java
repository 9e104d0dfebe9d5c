package unnamed;

import com.obvinor.tv.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvinor.tv.model.RecyclerDataGift;
import com.obvinor.tv.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows gift icons as vh_gift_icon rows and reports which gift was tapped. Each bind loads the
 * icon through ImageLoader and attaches a GiftItemClickListener. That listener looks up the gift
 * by index in the package-private gifts list and passes it to the GiftSelectListener set by
 * setListener.
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftIconHolder> {
    private Context context;
    /**
     * Package-private so GiftItemClickListener can read entries at click time.
     */
    List<RecyclerDataGift> gifts;
    /**
     * Must be set before an icon is tapped, since the click handler calls it with no null check.
     */
    GiftSelectListener listener;

    public GiftAdapter(Context context) {
        this.context = context;
        gifts = new ArrayList<>();
    }

    @Override
    public GiftIconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GiftIconHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(context)
                .inflate(R.layout.vh_gift_icon, parent, false);
        return new GiftIconHolder(v);
    }

    @Override
    public void onBindViewHolder(GiftIconHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(GiftIconHolder holder, int position) {
        // The image uses the holder's adapter position, while the click listener captures the
        // position argument.
        ImageLoader.loadImage(gifts.get(holder.getAdapterPosition()).getIconUrl(), holder.iconView);
        holder.iconView.setOnClickListener(GiftItemClickListener
                .create(this, position));
    }

    public void setGifts(List<RecyclerDataGift> gifts) {
        // Keeps the caller's list itself, not a copy, and redraws every row.
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }


    class GiftIconHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;

        GiftIconHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.gift_icon);
        }
    }

    public interface GiftSelectListener {
        void onGiftSelected(RecyclerDataGift gift);
    }

    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }
}
