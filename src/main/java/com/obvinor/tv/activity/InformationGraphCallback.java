/*
 * Serves as the completion callback for a Facebook Graph request, passing the GraphResponse and
 * the InformationActivity it was created for to the static startFacebookSync method.
 */
package com.obvinor.tv.activity;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

final class InformationGraphCallback implements GraphRequest.Callback {
    private final InformationActivity activity;

    private InformationGraphCallback(InformationActivity activity) {
        this.activity = activity;
    }

    public static GraphRequest.Callback create(InformationActivity activity) {
        return new InformationGraphCallback(activity);
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        InformationActivity.startFacebookSync(activity, graphResponse);
    }
}
