/*
 * Transition that hands its capture and animator calls to a delegate chosen by platform version.
 * LegacyLayoutHelper is used below API 19 and ChangeBoundsTransition from 19 on. Each override
 * simply forwards to that delegate, so all behavior lives there.
 */
package unnamed;

import android.animation.Animator;
import android.os.Build;
import android.view.ViewGroup;

public class VersionedTransition extends BaseTransition {
  public VersionedTransition() {
    super(true);
    if (Build.VERSION.SDK_INT < 19) {
      delegate = new LegacyLayoutHelper(this);

    } else {
      delegate = new ChangeBoundsTransition(this);
    }
  }

  @Override
  public void captureStartValues(TransitionValues transitionValues) {
    delegate.captureStartValues(transitionValues);
  }

  @Override
  public void captureEndValues(TransitionValues transitionValues) {
    delegate.captureEndValues(transitionValues);
  }

  @Override
  public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
    return delegate.createAnimator(sceneRoot, startValues, endValues);
  }
}
