/*
 * Sends a link to the Twitter app through an ACTION_SEND intent aimed explicitly at that app. It
 * turns the activity result for request code 1 into a listener notification.
 */
package unnamed;

import com.obvinor.tv.R;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class TwitterShare extends ShareProvider {

  public TwitterShare(Activity activity) {
    super(activity);
  }

  public void share(String name, String description, String url, String thumb) {

    Intent intent = new Intent(Intent.ACTION_SEND);
    /* Fill it with Data */
    intent.putExtra(Intent.EXTRA_TEXT, description + " - " + url);
    intent.putExtra(Intent.EXTRA_SUBJECT, name);
    intent.setType("image/*");
    /* Fill it with Data */
    intent.putExtra(Intent.EXTRA_STREAM, TextUtils.isEmpty(thumb) ? null : Uri.parse(thumb));

    /* Check if twitter app is installed */
    boolean found = false;
    PackageManager packManager = activity.getPackageManager();

    List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(intent,
        PackageManager.MATCH_DEFAULT_ONLY);

    // The first resolved activity whose package starts with the Twitter prefix is chosen. Setting
    // its class on the intent opens that app directly.
    for (ResolveInfo resolveInfo : resolvedInfoList) {
      if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
        intent.setClassName(
            resolveInfo.activityInfo.packageName,
            resolveInfo.activityInfo.name);
        found = true;
        break;
      }
    }

    /* If twitter application was found, start it */
    if (found) {
      // Request code 1 has to match the case handled in onActivityResult.
      activity.startActivityForResult(intent, 1);
    } else {
      // When no Twitter app is installed, the listener gets a cancel rather than an error.
      notifyCancel();
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 1:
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
