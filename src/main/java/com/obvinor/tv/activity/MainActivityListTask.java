package com.obvinor.tv.activity;

import java.util.List;

/**
 * Captures the list reference at creation and hands it to the owner when run.
 */
final class MainActivityListTask implements Runnable {
    private final MainActivity$1 owner;

    private final List list;

    private MainActivityListTask(MainActivity$1 owner, List list) {
        this.owner = owner;

        this.list = list;
    }

    public static Runnable create(MainActivity$1 owner, List list) {
        return new MainActivityListTask(owner, list);
    }

    @Override
    public void run() {
        MainActivity$1.access$2800(owner, list);
    }
}
