/*
 * Main-thread step for a private message action whose response code is not 1: shows the response's
 * message as a short toast.
 */
package unnamed;

import android.widget.Toast;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

final class ToastMessageRunnable implements Runnable {
	
	private final PrivateMessageCallback callback;
	private final AbstractDataResponse response;

	private ToastMessageRunnable(PrivateMessageCallback callback, AbstractDataResponse response) {
		this.callback = callback;
		this.response = response;
	}

	public static Runnable create(PrivateMessageCallback callback, AbstractDataResponse response) {
		return new ToastMessageRunnable(callback, response);
	}

	@Override
	public void run() {
		// Null or empty messages show nothing; only the owner's context is taken from the
		// callback.
		if (response.getMsg() != null && response.getMsg().length() > 0) {
		    Toast.makeText(callback.owner.context, response.getMsg(), Toast.LENGTH_SHORT).show();
		}

    
	}

}
