/*
 * Sends one feedback text and closes the screen when the server accepts it. The text is trimmed
 * and refused when empty. While the request is pending the progress bar shows and the send button
 * is disabled. FeedbackCallback records the reply, and it is delivered on the main thread to
 * onFeedbackSent, which restores the controls and shows the server's message or a default one.
 * onDestroy cancels a pending request.
 */
package com.obvinor.tv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.obvinor.tv.R;
import com.obvinor.tv.model.action.DefaultActionResponse;

import java.io.IOException;

import retrofit2.Response;
import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiServices;
import unnamed.LoginActivity;
import unnamed.RequestParams;

/**
 * Sends the user's written feedback: about the app (settings menu), or a report about the
 * channel whose id comes in the "channelId" extra (channel menu).
 */
public class FeedbackActivity extends LoginActivity {

    /**
     * Kept so onDestroy can cancel a pending send.
     */
    private ApiCall<DefaultActionResponse> feedbackCall;
    private EditText feedbackView;
    private View sendView;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setupToolbar();
        setTitleText(getString(R.string.feedback));
        feedbackView = (EditText) findViewById(R.id.feedback_text);
        progress = (ProgressBar) findViewById(R.id.progress);
        sendView = findViewById(R.id.btn_send);
        sendView.setOnClickListener(v -> sendFeedback());
    }

    @Override
    protected void onDestroy() {
        if (feedbackCall != null) {
            feedbackCall.cancel();
        }
        super.onDestroy();
    }

    private void sendFeedback() {
        // Trimmed, so text made only of spaces counts as empty and is not sent.
        String text = feedbackView.getText().toString().trim();
        if (text.isEmpty()) {
            showMessage(getString(R.string.feedback_empty));
            return;
        }
        progress.setVisibility(View.VISIBLE);
        sendView.setEnabled(false);
        feedbackCall = ApiServices.getInstance().getFormService().sendFeedback(
                RequestParams.getFeedbackParams(text, getIntent().getStringExtra("channelId"), -1));
        feedbackCall.enqueue(new FeedbackCallback(this));
    }

    void onFeedbackSent(int code, String msg) {
        progress.setVisibility(View.GONE);
        // Re-enabled on every outcome, so a failed send can be retried.
        sendView.setEnabled(true);
        if (code == 0) {
            showMessage(TextUtils.isEmpty(msg) ? getString(R.string.feedback_sent) : msg);
            // Only code 0 closes the screen.
            finish();
        } else {
            showMessage(TextUtils.isEmpty(msg) ? getString(R.string.account_network_error) : msg);
        }
    }

    /** Reply of the feedback request, handed to the main thread (FeedbackTask). */
    static final class FeedbackCallback implements ApiCallback<DefaultActionResponse> {
        private final FeedbackActivity activity;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Stays -1 until success sets it, so any failed request reports an error.
         */
        private int code = -1;
        private String msg;

        FeedbackCallback(FeedbackActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Response<DefaultActionResponse> response) {
            DefaultActionResponse body = response.body();
            if (body != null) {
                code = body.getCode();
                msg = body.getMsg();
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

        /** Runs once per request: after success, or before the error callbacks (code stays -1). */
        @Override
        public void dismissLoading() {
            mainHandler.post(FeedbackTask.create(this));
        }

        static void deliverFeedbackResult(FeedbackCallback callback) {
            // A screen destroyed before the posted task runs receives nothing.
            if (!callback.activity.isDestroyed()) {
                callback.activity.onFeedbackSent(callback.code, callback.msg);
            }
        }
    }
}
