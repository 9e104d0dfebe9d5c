/*
 * A scene transition that runs a fade, a bounds move and a second fade, one stage at a time.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.transition.ChangeBounds;
import android.support.transition.Fade;
import android.support.transition.TransitionSet;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class DefaultSceneTransition extends TransitionSet {
    public DefaultSceneTransition() {
        // Ordering 1 is sequential, so each child waits for the one before it: Fade(2) fades views
        // out, then the bounds change, then Fade(1) fades views in.
        setOrdering(1);
        // fade, bounds change, fade
        addTransition(new Fade(2)).addTransition(new ChangeBounds()).addTransition(new Fade(1));
    }
}
