/*
 * Pairs an UpdateInformationActivity.ProfileCallback with an AboutPersonalResponse and, when run,
 * passes both to the static ProfileCallback.deliverProfile.
 */
package com.obvinor.tv.activity;

import com.obvinor.tv.model.personal.AboutPersonalResponse;

final class UpdateInformationResponseTask implements Runnable {
    private final UpdateInformationActivity.ProfileCallback owner;

    /**
     * Held by reference from creation until run(), so the handler sees the response object the
     * caller built, including any later changes to it.
     */
    private final AboutPersonalResponse response;

    private UpdateInformationResponseTask(UpdateInformationActivity.ProfileCallback owner,
                                          AboutPersonalResponse response) {
        this.owner = owner;

        this.response = response;
    }

    public static Runnable create(UpdateInformationActivity.ProfileCallback owner, AboutPersonalResponse response) {
        return new UpdateInformationResponseTask(owner, response);
    }

    @Override
    public void run() {
        UpdateInformationActivity.ProfileCallback.deliverProfile(owner, response);
    }
}
