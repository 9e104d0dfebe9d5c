/*
 * Shows a grid of emotion images from a fixed array of drawable resource ids and reports taps to
 * an input callback as a text code. Each holder is sized to a sixth of the screen width, so six
 * fit across, and loads its image through Glide; recycling clears the image. The activity is held
 * through a WeakReference and is only read while building holders.
 */
package unnamed;

import com.obvinor.tv.R;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.bumptech.glide.Glide;

import com.obvinor.tv.widget.EmojiPopupWindow;

import java.lang.ref.WeakReference;

public class ImageAdapter extends RecyclerView.Adapter {
    private int[] imageIds;
    private EmojiPopupWindow.InputCallback callback;
    /**
     * Held weakly so the adapter does not keep the activity alive.
     */
    private WeakReference<Activity> activityRef;

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // recycleImage calls super.onViewRecycled itself, so it is not called again here.
        recycleImage((ImageHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ImageAdapter(Activity activity, int[] imageIds, EmojiPopupWindow.InputCallback callback) {
        this.imageIds = imageIds;
        this.callback = callback;
        activityRef = new WeakReference<Activity>(activity);
    }

    public ImageHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emotion, parent, false);
        return new ImageHolder(view);
    }

    public void bindImage(ImageHolder holder, int position) {
        Glide.with(holder.imageView.getContext()).load(imageIds[position]).into(holder.imageView);
    }

    public void recycleImage(ImageHolder holder) {
        super.onViewRecycled(holder);
        // Clearing the bitmap drops the previous image while the holder waits in the pool.
        holder.imageView.setImageBitmap(null);
    }

    @Override
    public int getItemCount() {
        // imageIds must be non-null; its length is the grid size.
        return imageIds.length;
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        private ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.thumbnail);
            DisplayMetrics d = new DisplayMetrics();
            Activity activity = activityRef.get();
            // If the activity is already gone, the item keeps its inflated size and gets no click
            // listener, so taps on it do nothing.
            if (activity != null) {
                activity.getWindowManager().getDefaultDisplay().getMetrics(d);
                // On a 1080-pixel-wide screen each item is 180 by 180 pixels.
                int size = d.widthPixels / 6;
                itemView.getLayoutParams().height = size;
                itemView.getLayoutParams().width = size;
                itemView.setOnClickListener(EmotionClickListener.create(this));
            }
        }

        // Sends the tapped emotion as its 1-based code, e.g. "#emotion_3" for the third icon.
        void onEmotionClick() {
            callback.onInput("#emotion_" + (getAdapterPosition() + 1));
        }
    }
}
