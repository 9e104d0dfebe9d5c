/*
 * A TransitionHelper for API level 14 and up that initialises itself with the given host and a new
 * TransitionDelegate.
 */
package unnamed;

import android.annotation.TargetApi;

@TargetApi(14)
class LegacyLayoutHelper extends TransitionHelper {
  public LegacyLayoutHelper(TransitionHost transitionHost) {
    super();
    init(transitionHost, new TransitionDelegate());
  }
}
