/*
 * Holds one app-wide EventBus, separate from EventBus.getDefault(), so posters and subscribers
 * must both use getInstance().
 */
package com.obvinor.tv.util;

import org.greenrobot.eventbus.EventBus;

public class ServiceLocator {
    private static final EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }
}
