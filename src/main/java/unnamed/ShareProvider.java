package unnamed;

import android.app.Activity;

/**
 * Allow sharing of url; listener should be handling the notification of the result of sharing
 */
public abstract class ShareProvider {
  /**
   * Subclasses use activity for dialogs, intents and strings, and listener may be null, in which
   * case notifications are dropped.
   */
  protected Activity activity;
  protected Listener listener;

  public ShareProvider(Activity activity) {
    this.activity = activity;
  }

  protected void notifySuccess() {
    if (listener != null)
      listener.onSuccess(this);
  }

  protected void notifyError(String error) {
    if (listener != null)
      listener.onError(this, error);
  }

  protected void notifyCancel() {
    if (listener != null)
      listener.onCancel(this);
  }

  public interface Listener {
    public void onSuccess(ShareProvider provider); //When sharing process completed successfully

    public void onError(ShareProvider provider, String message); //When sharing process fail, or result is not known

    public void onCancel(ShareProvider provider); //When canceled
  }
}
