/*
 * Apache MINA future listener that hands each completed IoFuture, together with its
 * MinaSocketClient, to MinaSocketClient.scheduleReconnectIfFailed; create builds one per client.
 */
package unnamed;

import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;

final class CompleteListener implements IoFutureListener {
	
	private final MinaSocketClient target;

	private CompleteListener(MinaSocketClient target) {
		this.target = target;
	}

	public static IoFutureListener create(MinaSocketClient target) {
		return new CompleteListener(target);
	}

	@Override
	public void operationComplete(IoFuture future) {
		MinaSocketClient.scheduleReconnectIfFailed(target, future);
	}

}
