/*
 * Handles the server reply to a status message update from StatusDialog. When the body has code 0,
 * it posts to the main thread. There the session user gets the dialog's pendingStatus, the
 * dialog's listener receives action 0 with that text, and the dialog closes. A null body, any
 * other code and every error callback do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obvinor.tv.networkresponse.AbstractDataResponse;
import com.obvinor.tv.util.LogHelper;

import java.io.IOException;

import retrofit2.Response;

class StatusCallback implements ApiCallback<AbstractDataResponse> {
    final StatusDialog statusDialog;

    StatusCallback(StatusDialog statusDialog) {
        this.statusDialog = statusDialog;
    }

    @Override
    public void success(Response<AbstractDataResponse> response) {
        LogHelper.logError("response", "status " + new Gson().toJson(response));
        AbstractDataResponse abstractDataResponse = response.body();
        if (abstractDataResponse != null && abstractDataResponse.getCode() == 0) {
            // The main looper keeps the listener call and the dismiss on the UI thread, whichever
            // thread delivers the reply.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // pendingStatus is read when the runnable runs, so it holds the text from the
                    // last send click.
                    UserSession.getInstance().getUser().setStatusMsg(statusDialog.pendingStatus);
                    statusDialog.listener.onAction(0, statusDialog.pendingStatus);
                    statusDialog.dismiss();
                }
            });

        }
    }

    @Override
    public void unauthenticated(Response<?> response) {

    }

    @Override
    public void clientError(Response<?> response) {

    }

    @Override
    public void serverError(Response<?> response) {

    }

    @Override
    public void networkError(IOException e) {

    }

    @Override
    public void unexpectedError(Throwable t) {

    }

    @Override
    public void dismissLoading() {

    }
}
