/*
 * Base class for the app's fragments, combining visibility tracking, deferred work, animation
 * helpers and paging callbacks. Two flags, shown (toggled by the show and hide transactions) and
 * viewCreated (set by view creation, destruction and hide changes), decide whether work runs now
 * or waits in pendingActions. The queue is emptied when the view becomes ready or the fragment is
 * unhidden. The animation helpers share animDuration and each returns whether it started. Paging
 * runs from LoadMoreAdapter's onLoadMore through pageNumbers to the subclass's loadPage.
 */
package com.obvinor.tv.fragment;

import com.obvinor.tv.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.app.MyApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ChangeCallback;
import unnamed.LoadMoreAdapter;

/**
 * Implements both LoadMoreAdapter listeners, so an adapter can ask this fragment for the next page
 * and report when loading starts or stops.
 */
public abstract class BaseFragment extends Fragment implements
        LoadMoreAdapter.StateListener, LoadMoreAdapter.LoadMoreListener {

    /**
     * Set in onAttach; onLoadingChanged checks it against MainActivity before forwarding the
     * loading state.
     */
    public Context context;
    /**
     * Starts true. showWithAnimation and hideWithAnimation flip it and skip the transaction when
     * it already matches, so repeated calls are no-ops. Together with viewCreated it decides
     * whether scheduleRefresh runs now or queues.
     */
    public boolean shown = true;
    /**
     * Defaults to TOP; onLoadMore switches it to BOTTOM before requesting the next page, and
     * nothing in this class sets it back.
     */
    protected SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
    /**
     * Keyed by the value compared against currentIndex, holding the last page loaded for it.
     * onLoadMore only reads it; nothing in this class writes it, so load-more does nothing until
     * an entry exists for currentIndex.
     */
    protected Map<Integer, Integer> pageNumbers = new HashMap<>();
    protected int currentIndex;
    /**
     * True from onActivityCreated until onDestroyView. onHiddenChanged also sets it to the inverse
     * of hidden, so it doubles as a "currently visible" flag.
     */
    public boolean viewCreated;
    /**
     * Work deferred until the view is ready and visible; it is run in insertion order and then
     * cleared in onActivityCreated and whenever the fragment is unhidden.
     */
    public ArrayList<Runnable> pendingActions = new ArrayList<>();
    protected ChangeCallback loader;
    /**
     * A single instance is reused for every deferred refresh, which lets the contains check in
     * scheduleRefresh keep at most one copy queued.
     */
    private Runnable refreshAction = FragmentRefreshRunnable.create(this);
    /**
     * In milliseconds, used by every helper below; it replaces the duration set in the loaded
     * animation resources.
     */
    protected int animDuration = 500;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is set before onViewReady and before the queue is flushed, so any of that work
        // that calls scheduleRefresh sees the view as ready and runs instead of queuing again.
        viewCreated = true;
        onViewReady();
        for (Runnable runnable : pendingActions) {
            runnable.run();
        }
        pendingActions.clear();
    }

    @Override
    public void onPause() {
        // The subclass hook runs before the framework's own pause handling.
        onPauseCleanup();
        super.onPause();
    }

    /**
     * Empty hook for subclasses to release work when the fragment pauses.
     */
    protected void onPauseCleanup() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // viewCreated is already false here, so scheduleRefresh cannot call onRefresh; it queues
        // refreshAction instead, and the refresh runs when onActivityCreated fires for the next
        // view.
        refreshImmediately();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only viewCreated follows the hidden state; shown is left unchanged, so a fragment hidden
        // by other means still counts as shown.
        this.viewCreated = !hidden;
        if (viewCreated) {
            for (Runnable runnable : pendingActions) {
                runnable.run();
            }
            pendingActions.clear();
        }
    }

    /**
     * Passing zeros selects the standard open transition rather than custom animations.
     */
    public void show2() {
        showWithAnimation(0, 0);
    }

    public void showWithAnimation(int enter, int exit) {
        if (!shown) {
            shown = true;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Custom animations are used only when both ids are nonzero; for example
            // showWithAnimation(R.anim.x, 0) still falls back to TRANSIT_FRAGMENT_OPEN.
            if (enter == 0 || exit == 0) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            } else {
                transaction.setCustomAnimations(enter, exit);
            }
            transaction.show(this);
            // commit schedules the transaction instead of applying it at once, while shown has
            // already been updated above.
            transaction.commit();
        }
    }

    public void hide() {
        hideWithAnimation(0, 0);
    }

    public void hideWithAnimation(int enter, int exit) {
        // Mirrors showWithAnimation: a fragment already hidden is left alone, and either id being
        // zero selects TRANSIT_FRAGMENT_CLOSE.
        if (shown) {
            shown = false;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (enter == 0 || exit == 0) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            } else {
                transaction.setCustomAnimations(enter, exit);
            }
            transaction.hide(this);
            transaction.commit();
        }
    }

    /**
     * Empty hook called once the activity is created, after viewCreated is true and before queued
     * actions run.
     */
    protected void onViewReady() {

    }

    /**
     * Runs onRefresh synchronously when the fragment is shown with a ready view; otherwise the
     * refresh waits in pendingActions.
     */
    public void refreshImmediately() {
        scheduleRefresh(true);
    }

    /**
     * With now false and the fragment ready, the refresh is posted to the main looper and runs
     * after the current main-thread work. When not ready, the now flag is ignored and the shared
     * refreshAction is queued once.
     */
    public void scheduleRefresh(boolean now) {
        if (shown && viewCreated) {
            if (now) {
                onRefresh();
            } else {
                new Handler(Looper.getMainLooper()).post(refreshAction);
            }
        } else {
            if (!pendingActions.contains(refreshAction)) {
                pendingActions.add(refreshAction);
            }
        }
    }

    /**
     * Empty hook; subclasses put their reload logic here.
     */
    protected void onRefresh() {

    }

    /**
     * Anchors the menu to the given view and uses that view's context, and returns the shown popup
     * so the caller can keep or dismiss it.
     */
    protected PopupMenu showPopupMenu(View view, int menuId, PopupMenu.OnMenuItemClickListener listener) {
        //Creating the instance of PopupMenu
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(menuId, popup.getMenu());
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(listener);
        popup.show();
        return popup;
    }

    /**
     * Circular reveal from the view's centre. It starts only when the view is not visible and has
     * no view animation attached, and returns true only if the animator was started. The action
     * runs after the animation ends.
     */
    public boolean revealView(final View view, final Runnable action) {
        boolean started = false;
        if (view.getVisibility() != View.VISIBLE && view.getAnimation() == null) {
            // Below Lollipop nothing happens: the view stays hidden, the action is not run, and
            // the method returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The end radius is the larger side, for example max(300, 200) = 300 for a 300x200
                // view.
                Animator animator = ViewAnimationUtils.createCircularReveal(view, (view.getLeft() + view.getRight()) / 2, (view.getTop() + view.getBottom()) / 2, 0, Math.max(view.getWidth(), view.getHeight()));
                animator.setDuration(animDuration);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.VISIBLE);
                        view.setAnimation(null);
                        if (action != null) {
                            action.run();
                        }
                    }
                });
                // The view must be visible for the reveal to show; it is set visible again on end,
                // alongside clearing the animation.
                view.setVisibility(View.VISIBLE);
                animator.start();
                started = true;
            }
        }
        return started;
    }

    /**
     * Reverse of revealView: the circle shrinks to nothing and the view then takes the given
     * visibility, for example GONE or INVISIBLE. It needs a visible view with no attached
     * animation and Lollipop or later, otherwise it returns false and does nothing.
     */
    public boolean hideReveal(final View view, final int visibility, final Runnable action) {
        boolean started = false;
        if (view.getVisibility() == View.VISIBLE && view.getAnimation() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The start radius is the width only, unlike the larger side used in revealView.
                Animator animator = ViewAnimationUtils.createCircularReveal(view, (view.getLeft() + view.getRight()) / 2, (view.getTop() + view.getBottom()) / 2, view.getWidth(), 0);
                animator.setDuration(animDuration);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setAnimation(null);
                        view.setVisibility(visibility);
                        if (action != null) {
                            action.run();
                        }
                    }
                });
                animator.start();
                started = true;
            }
        }
        return started;
    }

    /**
     * Fades a hidden view in using the fade-in resource. It returns false without running the
     * action when the view is already visible or already animating.
     */
    public boolean fadeInView(final View view, final Runnable action) {
        boolean started = false;
        if (view.getVisibility() != View.VISIBLE && view.getAnimation() == null) {
            // The resource's own duration is overridden so every helper runs for animDuration.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.view_fade_in);
            animation.setDuration(animDuration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the animation reopens the getAnimation() == null guard, so the next
                    // helper call on this view can start.
                    view.setAnimation(null);
                    if (action != null) {
                        action.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The view is made visible before the animation starts, so the whole fade is seen.
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
            started = true;
        }
        return started;
    }

    /**
     * Fades out a visible view. It stays VISIBLE while fading and takes the requested visibility
     * only when the animation ends, before the action runs.
     */
    public boolean fadeOutView(final View view, final int visibility, final Runnable action) {
        boolean started = false;
        if (view.getVisibility() == View.VISIBLE && view.getAnimation() == null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.view_fade_out);
            animation.setDuration(animDuration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setAnimation(null);
                    view.setVisibility(visibility);
                    if (action != null) {
                        action.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
            started = true;
        }
        return started;
    }

    /**
     * Same guards and flow as fadeInView, using the slide-in resource.
     */
    public boolean slideInView(final View view, final Runnable action) {
        boolean started = false;
        if (view.getVisibility() != View.VISIBLE && view.getAnimation() == null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in);
            animation.setDuration(animDuration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setAnimation(null);
                    if (action != null) {
                        action.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
            started = true;
        }
        return started;
    }

    /**
     * Same flow as fadeOutView, using the slide-out resource. Here visibility is applied before
     * the animation is cleared.
     */
    public boolean slideOutView(final View view, final int visibility, final Runnable action) {
        boolean started = false;
        if (view.getVisibility() == View.VISIBLE && view.getAnimation() == null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out);
            animation.setDuration(animDuration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(visibility);
                    view.setAnimation(null);
                    if (action != null) {
                        action.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
            started = true;
        }
        return started;
    }

    /**
     * Same guards and flow as fadeInView, using the zoom-in resource.
     */
    public boolean zoomInView(final View view, final Runnable action) {
        boolean started = false;
        if (view.getVisibility() != View.VISIBLE && view.getAnimation() == null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
            animation.setDuration(animDuration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setAnimation(null);
                    if (action != null) {
                        action.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
            started = true;
        }
        return started;
    }

    /**
     * Same flow as fadeOutView, using the zoom-out resource.
     */
    public boolean zoomOutView(final View view, final int visibility, final Runnable action) {
        boolean started = false;
        if (view.getVisibility() == View.VISIBLE && view.getAnimation() == null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);
            animation.setDuration(animDuration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(visibility);
                    view.setAnimation(null);
                    if (action != null) {
                        action.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
            started = true;
        }
        return started;
    }

    /**
     * Same guards and flow as fadeInView, using the slide-up resource.
     */
    public boolean slideUpView(final View view, final Runnable action) {
        boolean started = false;
        if (view.getVisibility() != View.VISIBLE && view.getAnimation() == null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
            animation.setDuration(animDuration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setAnimation(null);
                    if (action != null) {
                        action.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
            started = true;
        }
        return started;
    }

    /**
     * Same flow as fadeOutView, using the slide-down resource.
     */
    public boolean slideDownView(final View view, final int visibility, final Runnable action) {
        boolean started = false;
        if (view.getVisibility() == View.VISIBLE && view.getAnimation() == null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
            animation.setDuration(animDuration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(visibility);
                    view.setAnimation(null);
                    if (action != null) {
                        action.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
            started = true;
        }
        return started;
    }

    /**
     * Animates an integer from fromValue to toValue over animDuration. Each frame goes to the
     * listener built by PanelAnimatorListener for this view.
     */
    public void animatePaddingBottom(View view, int fromValue, int toValue) {
        ValueAnimator animator = ValueAnimator.ofInt(fromValue, toValue);
        animator.setDuration(animDuration);
        animator.addUpdateListener(PanelAnimatorListener.create(view));
        animator.start();
    }

    // Applies the animated value as the view's bottom padding.
    static void updateBottomPadding(View view, ValueAnimator animator) {
        // Left, top and right padding are reset to zero on every frame. The Integer cast holds
        // because the animator is built with ofInt.
        view.setPadding(0, 0, 0, (Integer) animator.getAnimatedValue());
    }

    /**
     * Like animatePaddingBottom, but frames go to the listener built by AnimationUpdateListener.
     */
    public void animatePaddingRight(View view, int fromValue, int toValue) {
        ValueAnimator animator = ValueAnimator.ofInt(fromValue, toValue);
        animator.setDuration(animDuration);
        animator.addUpdateListener(AnimationUpdateListener.create(view));
        animator.start();
    }

    // Applies the animated value as the view's right padding.
    static void updateRightPadding(View view, ValueAnimator animator) {
        // Only the right padding keeps the animated value; the other three sides become zero.
        view.setPadding(0, 0, (Integer) animator.getAnimatedValue(), 0);
    }

    public void showToast(String message) {
        // Uses MyApp's context rather than the fragment's context field, and shows with the short
        // duration.
        Toast.makeText(MyApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the page after the last recorded one; for example, with pageNumbers {0 → 2} and
     * currentIndex 0 it calls loadPage(3). With no entry for currentIndex, nothing is requested
     * and direction is left unchanged.
     */
    @Override
    public void onLoadMore() {
        Integer page = pageNumbers.get(currentIndex);
        if (page != null) {
            direction = SwipyRefreshLayoutDirection.BOTTOM;
            loadPage(page + 1);
        }
    }

    /**
     * Called with the 1-based-looking next page number computed in onLoadMore; subclasses fetch
     * that page.
     */
    protected abstract void loadPage(int page);

    @Override
    public void onLoadingChanged(boolean loading) {
        // The loading flag is forwarded only when the host is a MainActivity; other hosts ignore
        // it.
        if (context instanceof MainActivity) {
            ((MainActivity) context).selectCropSize(loading);
        }
    }
}
