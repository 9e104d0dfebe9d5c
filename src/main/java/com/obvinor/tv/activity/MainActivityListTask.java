/*
 * Runnable that holds an activity and a List and passes both to MainActivity.openNotifyVideo when
 * run.
 */
package com.obvinor.tv.activity;

import java.util.List;

final class MainActivityListTask implements Runnable {
    private final MainActivity owner;

    /**
     * Stored by reference, so any changes others make to the list before run() are seen by
     * openNotifyVideo.
     */
    private final List list;

    private MainActivityListTask(MainActivity owner, List list) {
        this.owner = owner;

        this.list = list;
    }

    public static Runnable create(MainActivity owner, List list) {
        return new MainActivityListTask(owner, list);
    }

    @Override
    public void run() {
        MainActivity.openNotifyVideo(owner, list);
    }
}
