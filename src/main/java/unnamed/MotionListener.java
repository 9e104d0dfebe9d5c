/*
 * Single-method callback that receives a MotionEvent passed along to it.
 */
package unnamed;

import android.view.MotionEvent;

public interface MotionListener {
    void dispatchMotion(MotionEvent event);
}
