package unnamed;

import com.obvinor.tv.R;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

/**
 * Class providing methods to run entry / exit animations for different transitions.
 */
public class TransitionAnimator {

    /**
     * Animates transition depending on direction.
     *
     * @param context   Context used to load animators from resource ids
     * @param fromView  First animated view
     * @param toView    Second animated view
     * @param isForward Plays the forward set if true, the backward set otherwise
     */
    public static void animateTransition(Context context, View fromView, View toView,
                                         boolean isForward) {
        // All four animators are loaded again on every call, so repeated transitions never share
        // animator state.
        AnimatorSet showIn =
                (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.slide_in_right);
        AnimatorSet hideOut =
                (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.slide_out_left);
        AnimatorSet fadeIn =
                (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.fade_in);
        AnimatorSet fadeOut =
                (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.fade_out);
        AnimatorSet forward = new AnimatorSet();
        AnimatorSet backward = new AnimatorSet();

        //  create forward animation
        showIn.setTarget(fromView);
        hideOut.setTarget(toView);
        forward.playTogether(showIn, hideOut);

        //  create backward animation
        fadeIn.setTarget(fromView);
        fadeOut.setTarget(toView);
        backward.playTogether(fadeOut, fadeIn);

        //  start animators
        if (isForward) {
            forward.start();
        } else {
            backward.start();
        }
    }
}
