/*
 * Main-thread step after a successful private message action. In remove mode, it drops the message
 * from the adapter and shows a toast; otherwise it marks the message read and redraws its row. In
 * both cases, the app-wide status is set to the response's total message count.
 */
package unnamed;

import com.obvinor.tv.R;
import android.widget.Toast;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

final class MessageUpdateRunnable implements Runnable {
	
	private final PrivateMessageCallback callback;
	private final AbstractDataResponse response;

	private MessageUpdateRunnable(PrivateMessageCallback callback, AbstractDataResponse response) {
		this.callback = callback;
		this.response = response;
	}

	public static Runnable create(PrivateMessageCallback callback, AbstractDataResponse response) {
		return new MessageUpdateRunnable(callback, response);
	}

	@Override
	public void run() {
		if (callback.owner.removeMode) {
		    // The position is read before the list changes, so notifyItemRemoved gets the index
		    // the row had.
		    int pos = callback.owner.getAdapterPosition();

		    // Removes by object rather than by index.
		    callback.owner.adapter.items.remove(callback.owner.item);
		    callback.owner.adapter.notifyItemRemoved(pos);

		    Toast.makeText(callback.owner.context, callback.owner.context.getString(R.string.msg_removed), Toast.LENGTH_SHORT).show();
		} else {
		    callback.owner.item.setIsRead(1);
		    callback.owner.adapter.notifyItemChanged(callback.owner.getAdapterPosition());
		}

		AppConfig.getInstance().setStatus(response.getTotalMsg());
    
	}

}
