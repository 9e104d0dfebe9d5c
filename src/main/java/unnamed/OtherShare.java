/*
 * share starts the send activity for a result. The host activity must pass its onActivityResult
 * calls to this object's onActivityResult, which reports through ShareProvider: notifySuccess on
 * RESULT_OK and notifyError with the generic message otherwise.
 */
package unnamed;

import com.obvinor.tv.R;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares the link as plain text with any other app that accepts ACTION_SEND.
 */
public class OtherShare extends ShareProvider {

  public OtherShare(Activity activity) {
    super(activity);
  }

  /**
   * Sends url to the app with the given package; without a package the system chooser is shown.
   */
  public void share(String url, String packageName) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, url);
    if (!TextUtils.isEmpty(packageName)) {
      intent.setPackage(packageName);
    } else {
      // With no target package, the send intent is wrapped in a chooser that has no title.
      intent = Intent.createChooser(intent, null);
    }
    // Request code 3 must match the case in onActivityResult.
    activity.startActivityForResult(intent, 3);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 3:
        // Every result other than RESULT_OK is reported as the generic error.
        if (resultCode == Activity.RESULT_OK) {
          notifySuccess();
        } else {
          notifyError(activity.getString(R.string.generic_error_message));
        }
        break;
      default:
        break;
    }
  }
}
