/*
 * Each call adds one global-layout listener to the content view and never removes it, so calling
 * twice reports every change twice. On each layout pass the listener measures the visible window
 * frame against the root view's height. Only a change from the previous state reaches the
 * listener. Because open starts false, a keyboard already up at the first layout is reported once
 * as opened.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's content for the soft keyboard: when the visible part of the window
 * shrinks by more than a sixth of the screen, the keyboard counts as open. The listener hears
 * each change once, for as long as the activity's views live.
 */
public class KeyboardVisibilityWatcher {

    public static void setListener(Activity activity, VisibilityListener listener) {
        final View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visible = new Rect();
            private boolean open;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                // The keyboard counts as open when the hidden height exceeds a sixth of the root
                // view's height. Example: a root height of 1920 sets a limit of 320, and a visible
                // height of 1100 hides 820, so the keyboard is open.
                boolean nowOpen = screenHeight - visible.height() > screenHeight / 6;
                if (nowOpen != open) {
                    open = nowOpen;
                    listener.onVisibilityChanged(nowOpen);
                }
            }
        });
    }
}
