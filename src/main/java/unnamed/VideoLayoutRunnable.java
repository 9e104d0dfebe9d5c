/*
 * Posted from the VideoViewHolder constructor with View.post, so it runs after layout, when the
 * thumbnail's width is known rather than 0.
 */
package unnamed;

import android.widget.FrameLayout;

final class VideoLayoutRunnable implements Runnable {

    private final VideoViewHolder holder;

    private VideoLayoutRunnable(VideoViewHolder holder) {
        this.holder = holder;
    }

    public static Runnable create(VideoViewHolder holder) {
        return new VideoLayoutRunnable(holder);
    }

    @Override
    public void run() {
        // keep the thumbnail at a 16:9 ratio of its width
        int size = holder.thumbnail.getWidth();
        // Integer math rounds down: a width of 320 gives 180 and a width of 100 gives 56. The new
        // params replace the layout's own, so only width and height are kept.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size * 9 / 16);
        holder.thumbnail.setLayoutParams(params);
    }
}
