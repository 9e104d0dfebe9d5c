/*
 * Builds its children in code: a full-size picture at the back, with a centered column of spinner,
 * message and reload icon on top. Every state method goes through show, which makes the whole
 * cover visible and sets all three column views at once, so any state call undoes an earlier
 * setVisibility(GONE) on the cover. The picture's visibility is handled separately, by loading and
 * hidebg.
 */
package com.obvinor.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.util.ImageLoader;

/**
 * Cover of the Hot feed's player: the video's picture behind a spinner while it loads, a
 * message with a reload button when loading fails, the reload button alone when the video has
 * ended. Click listeners go to the reload button (id progress_hot_reload).
 */
public class ProgressHot extends FrameLayout {
    private final ImageView background;
    private final ProgressBar progress;
    private final TextView message;
    private final ImageView reload;

    public ProgressHot(Context context) {
        this(context, null);
    }

    public ProgressHot(Context context, AttributeSet attrs) {
        super(context, attrs);
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first so that it draws under the column.
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        progress = new ProgressBar(context);
        column.addView(progress);
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        column.addView(message);
        reload = new ImageView(context);
        reload.setId(R.id.progress_hot_reload);
        reload.setImageResource(R.drawable.ic_refresh);
        column.addView(reload);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts in the loading state, with the spinner showing.
        show(VISIBLE, GONE, GONE);
    }

    /** Shows the spinner over the picture at iconUrl (none when empty). */
    public void loading(String iconUrl) {
        background.setVisibility(VISIBLE);
        // With an empty url, the picture already in the view is kept rather than cleared.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.loadImage(iconUrl, background);
        }
        show(VISIBLE, GONE, GONE);
    }

    public void error(int messageId) {
        error(getContext().getString(messageId));
    }

    /**
     * The picture's visibility is left as it was.
     */
    public void error(String text) {
        message.setText(text);
        show(GONE, VISIBLE, VISIBLE);
    }

    public void endVideo() {
        // The message text stays set but is hidden.
        show(GONE, GONE, VISIBLE);
    }

    public void hidebg() {
        background.setVisibility(GONE);
    }

    /** Showing the spinner (while the stream buffers) also brings this view back. */
    public void setVisibilityProgress(int visibility) {
        // Example: after error, setVisibilityProgress(VISIBLE) hides the message and the reload
        // icon again, while setVisibilityProgress(GONE) changes only the spinner and leaves the
        // cover and the other views as they are.
        if (visibility == VISIBLE) {
            show(VISIBLE, GONE, GONE);
        } else {
            progress.setVisibility(visibility);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Overridden so the cover itself takes no clicks; only taps on the reload icon reach the
        // listener.
        reload.setOnClickListener(listener);
    }

    private void show(int progressVisibility, int messageVisibility, int reloadVisibility) {
        setVisibility(VISIBLE);
        progress.setVisibility(progressVisibility);
        message.setVisibility(messageVisibility);
        reload.setVisibility(reloadVisibility);
    }
}
