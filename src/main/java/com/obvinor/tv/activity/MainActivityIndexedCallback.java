/*
 * Upload-progress listener that forwards each onProgress value to MainActivity.showUploadProgress.
 * It also passes the activity and a String key fixed at creation.
 */
package com.obvinor.tv.activity;

import com.obvinor.tv.widget.VideoRequestBody;

final class MainActivityIndexedCallback implements VideoRequestBody.ProgressListener {
    private final MainActivity owner;

    /**
     * Sent with every progress report, so the static handler receives the same key on each call
     * from this listener.
     */
    private final String key;

    private MainActivityIndexedCallback(MainActivity owner, String key) {
        this.owner = owner;

        this.key = key;
    }

    public static VideoRequestBody.ProgressListener create(MainActivity owner, String key) {
        return new MainActivityIndexedCallback(owner, key);
    }

    @Override
    public void onProgress(int progress) {
        MainActivity.showUploadProgress(owner, key, progress);
    }
}
