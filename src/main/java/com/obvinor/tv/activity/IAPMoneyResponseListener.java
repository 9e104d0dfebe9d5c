/*
 * Routes a Volley success reply to IAPMoneyActivity.handleVerifyReply with the captured activity;
 * the reply is cast to String, so the request must deliver a String body.
 */
package com.obvinor.tv.activity;

import com.android.volley.Response;

final class IAPMoneyResponseListener implements Response.Listener {
    private final IAPMoneyActivity activity;

    private IAPMoneyResponseListener(IAPMoneyActivity activity) {
        this.activity = activity;
    }

    public static Response.Listener create(IAPMoneyActivity activity) {
        return new IAPMoneyResponseListener(activity);
    }

    @Override
    public void onResponse(Object obj) {
        IAPMoneyActivity.handleVerifyReply(activity, (String) obj);
    }
}
