/*
 * Shares a link through the Facebook share dialog and reports the outcome to the ShareProvider
 * listener. The constructor registers the dialog's callback with a CallbackManager. Results reach
 * that callback only when the activity's onActivityResult is passed on to this class.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class FacebookShare extends ShareProvider {
  private CallbackManager callbackManager;
  ShareDialog shareDialog;

  /**
   * Classic constructor for Activity
   */
  public FacebookShare(Activity activity) {
    super(activity);
    callbackManager = CallbackManager.Factory.create();
    shareDialog = new ShareDialog(activity);
    shareDialog.registerCallback(
        callbackManager,
        new FacebookCallback() {
          @Override
          public void onSuccess(Object o) {
            // Only success and error reach the listener, because the onCancel body below is empty.
            handleSuccess((Sharer.Result) o);
          }

          public void handleSuccess(Sharer.Result o) {
            notifySuccess();
          }

          @Override
          public void onCancel() {

          }

          @Override
          public void onError(FacebookException e) {
            notifyError(e.toString());
          }
        });
  }

  /**
   * To be called by activity's onActivityResult method
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Without this call, the CallbackManager never sees the dialog's result, and none of the
    // callbacks above run.
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  public void share(String name, String description, String url, String thumb) {
    // When the dialog cannot show link content, nothing is shown and the listener is not told.
    if (ShareDialog.canShow(ShareLinkContent.class)) {
      // An empty title or description falls back to a fixed text, and an empty url falls back to a
      // fixed placeholder URI. An empty thumb leaves the image unset.
      ShareLinkContent content = new ShareLinkContent.Builder()
          .setContentTitle(TextUtils.isEmpty(name) ? "ObviNor" : name)
          .setContentDescription(TextUtils.isEmpty(description) ? "ObviNor" : description)
          .setContentUrl(TextUtils.isEmpty(url) ? Uri.parse("share.example") : Uri.parse(url))
          .setImageUrl(TextUtils.isEmpty(thumb) ? null : Uri.parse(thumb))
          .build();
      shareDialog.show(content);
    }
  }
}
