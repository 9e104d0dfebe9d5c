package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class DefaultSceneTransition extends TransitionGroup {
    public DefaultSceneTransition() {
        setOrdering(1);
        // fade, bounds change, fade
        addTransition(new FadeTransition(2)).addTransition(new BoundsTransition()).addTransition(new FadeTransition(1));
    }
}
