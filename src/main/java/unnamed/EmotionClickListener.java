/*
 * Forwards a click on an emotion tile to the ImageHolder it was made for, so the holder decides
 * what the tap does.
 */
package unnamed;

import android.view.View;

/**
 * Click on an emotion tile of the picker grid.
 */
final class EmotionClickListener implements View.OnClickListener {
    private final ImageAdapter.ImageHolder holder;

    private EmotionClickListener(ImageAdapter.ImageHolder holder) {
        this.holder = holder;
    }

    /**
     * Each call returns a new listener bound to one holder.
     */
    public static View.OnClickListener create(ImageAdapter.ImageHolder holder) {
        return new EmotionClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onEmotionClick();
    }
}
