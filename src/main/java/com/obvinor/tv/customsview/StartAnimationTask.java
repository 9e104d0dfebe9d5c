/*
 * Runnable that calls startAnimations on a FloatingLabelView; the label posts it from its
 * configure step so animations begin after construction.
 */
package com.obvinor.tv.customsview;

final class StartAnimationTask implements Runnable {
    private final FloatingLabelView view;

    private StartAnimationTask(FloatingLabelView view) {
        this.view = view;
    }

    public static Runnable create(FloatingLabelView view) { return new StartAnimationTask(view); }

    @Override
    public void run() {
        view.startAnimations();
    }
}
