package com.obvinor.tv.fragment;

/**
 * ScreenMarker tied to one EventVideoFragment; it only stores the fragment and adds no behaviour
 * of its own.
 */
final class EventVideoLoadListener implements EventVideoFragment.ScreenMarker {
    private final EventVideoFragment fragment;

    private EventVideoLoadListener(EventVideoFragment fragment) {
        this.fragment = fragment;
    }

    public static EventVideoFragment.ScreenMarker create(EventVideoFragment fragment) {
        return new EventVideoLoadListener(fragment);
    }
}
