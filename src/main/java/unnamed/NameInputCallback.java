/*
 * Handles the server reply to the display-name update that NameInputDialog sends. When the body
 * has code 0, it copies the text still in the dialog's input into the session user and posts
 * navigation to the main screen on the main thread. A null body or any other code only logs, and
 * the error callbacks do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.obvinor.tv.networkresponse.AbstractDataResponse;
import com.obvinor.tv.util.LogHelper;

import java.io.IOException;

import retrofit2.Response;

class NameInputCallback implements ApiCallback<AbstractDataResponse> {
    final NameInputDialog nameInputDialog;

    NameInputCallback(NameInputDialog nameInputDialog) {
        this.nameInputDialog = nameInputDialog;
    }

    /**
     * Carries the reply so its message can be logged on the main thread just before navigating.
     */
    class NavigateToMainRunnable implements Runnable {
        final AbstractDataResponse response;

        NavigateToMainRunnable(AbstractDataResponse abstractDataResponse) {
            this.response = abstractDataResponse;
        }

        public void run() {
            Log.i(NameInputDialog.TAG, "success: " + this.response.getMsg());
            nameInputDialog.navigateToMain();
        }
    }

    public void success(Response<AbstractDataResponse> response) {
        LogHelper.logError("response", "Register " + new Gson().toJson(response));
        AbstractDataResponse authenticateResponse = response.body();
        if (authenticateResponse == null) {
            return;
        }
        if (authenticateResponse.getCode() == 0) {
            // The name is read from the input field when the reply arrives, not taken from the
            // request that was sent.
            UserSession.getInstance().getUser().setName(this.nameInputDialog.nameInput.getText().toString());
            // Posting to the main looper keeps the activity start and finish on the UI thread,
            // whichever thread delivers the reply.
            new Handler(Looper.getMainLooper()).post(new NavigateToMainRunnable(authenticateResponse));
            return;
        }
        Log.i(NameInputDialog.TAG, "success: " + authenticateResponse.getMsg());
    }

    public void unauthenticated(Response<?> response) {
    }

    public void clientError(Response<?> response) {
    }

    public void serverError(Response<?> response) {
    }

    public void networkError(IOException e) {
    }

    public void unexpectedError(Throwable t) {
    }

    public void dismissLoading() {
    }
}
