/*
 * Wraps the platform ChangeBounds transition, passing it with the given host to
 * TransitionBase.attach at construction; needs KitKat.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.ChangeBounds;

@TargetApi(Build.VERSION_CODES.KITKAT)
class ChangeBoundsTransition extends TransitionBase {

    public ChangeBoundsTransition(TransitionHost host) {
        attach(host, new ChangeBounds());
    }
}
