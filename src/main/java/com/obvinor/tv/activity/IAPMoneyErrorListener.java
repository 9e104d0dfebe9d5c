/*
 * Routes a Volley request failure to IAPMoneyActivity.handleVerifyError, together with the
 * activity instance captured at creation, so the static handler receives both the activity and the
 * error.
 */
package com.obvinor.tv.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class IAPMoneyErrorListener implements Response.ErrorListener {
    private final IAPMoneyActivity activity;

    private IAPMoneyErrorListener(IAPMoneyActivity activity) {
        this.activity = activity;
    }

    public static Response.ErrorListener create(IAPMoneyActivity activity) {
        return new IAPMoneyErrorListener(activity);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        IAPMoneyActivity.handleVerifyError(activity, volleyError);
    }
}
