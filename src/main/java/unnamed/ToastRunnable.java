/*
 * Main-thread task that shows the server's message from a non-zero friend-action response as a
 * short toast in the holder's context.
 */
package unnamed;

import android.widget.Toast;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

final class ToastRunnable implements Runnable {

    private final FriendRequestCallback owner;

    /**
     * The response body with a non-zero code; its message is shown unchanged.
     */
    private final AbstractDataResponse response;

    private ToastRunnable(FriendRequestCallback owner, AbstractDataResponse response) {
        this.owner = owner;
        this.response = response;
    }

    public static Runnable create(FriendRequestCallback owner, AbstractDataResponse response) {
        return new ToastRunnable(owner, response);
    }

    @Override
    public void run() {
        Toast.makeText(owner.owner.context, response.getMsg(), Toast.LENGTH_SHORT).show();
    }
}
