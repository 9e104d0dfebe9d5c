/*
 * Callback for PrivateMessageViewHolder's chat action requests. A body with code 1 posts
 * MessageUpdateRunnable to the main thread to update or remove the row. Any other code posts
 * ToastMessageRunnable to show the server's message. A null body and every error callback are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

import java.io.IOException;

import retrofit2.Response;

class PrivateMessageCallback implements ApiCallback<AbstractDataResponse> {
    
    final PrivateMessageViewHolder owner;

	PrivateMessageCallback(PrivateMessageViewHolder owner) {
		this.owner = owner;
	}

	@Override
    public void success(Response<AbstractDataResponse> response) {
        AbstractDataResponse body = response.body();
        if (body != null) {
            // Here code 1 means success, unlike the channel callbacks, which expect 0.
            if (body.getCode() == 1) {
                new Handler(Looper.getMainLooper()).post(MessageUpdateRunnable.create(this, body));
            }else {
                new Handler(Looper.getMainLooper()).post(ToastMessageRunnable.create(this, body));
            }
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
    public void unexpectedError(Throwable e) {

    }

	@Override
    public void dismissLoading() {

    }

}
