/*
 * Handles the reply to a report request sent by ReportDialogFragment. A body with code 0 counts as
 * success: a confirmation toast is posted to the main thread, and the fragment's
 * OnReportedListener, if set, gets the reason code and target id. Each error path posts a
 * try-again toast through a main-looper Handler, so these methods work on whatever thread calls
 * them.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obvinor.tv.model.action.DefaultActionResponse;
import com.obvinor.tv.util.LogHelper;

import java.io.IOException;

import retrofit2.Response;

class ReportCallback implements ApiCallback<DefaultActionResponse> {

    /**
     * The fragment whose listener, reasonCode and targetId are read on success.
     */
    final ReportDialogFragment fragment;

    ReportCallback(ReportDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void success(Response<DefaultActionResponse> response) {
        Gson gson = new Gson();
        // The whole response is logged as JSON at error level on every success callback.
        LogHelper.logError("response", "Report " + gson.toJson(response));

        // A null body or any non-zero code does nothing: no toast and no listener call.
        if (response.body() != null && response.body().getCode() == 0) {
            try {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(ShowReportSuccessToast.getInstance());
                if (fragment.listener != null) {
                    // The listener runs on the callback's thread, unlike the posted toast. Any
                    // exception it throws is caught and printed.
                    fragment.listener.onReported(fragment.reasonCode, fragment.targetId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unauthenticated(Response<?> response) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(ShowUnauthenticatedToast.getInstance());
    }

    @Override
    public void clientError(Response<?> response) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(ShowClientErrorToast.getInstance());
    }

    @Override
    public void serverError(Response<?> response) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(ShowServerErrorToast.getInstance());
    }

    @Override
    public void networkError(IOException e) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(ShowNetworkErrorToast.getInstance());
    }

    @Override
    public void unexpectedError(Throwable t) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(ShowUnexpectedErrorToast.getInstance());
    }
}
