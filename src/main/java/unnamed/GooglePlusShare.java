/*
 * Google+ sharing is not performed: share only logs the url and thumbnail and shows a toast saying
 * the share is not supported. onActivityResult turns request code 2 into either success or a
 * generic error for the listener.
 */
package unnamed;

import com.obvinor.tv.R;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class GooglePlusShare extends ShareProvider {
  public GooglePlusShare(Activity activity) {
    super(activity);
  }

  public void share(String name, String description, String url, String thumb) {
    Log.e("Share", "Share:" + url);
    Log.e("Share", "Share:" + thumb);

    Toast.makeText(activity, "Not support share google plus", Toast.LENGTH_SHORT).show();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // Other request codes are ignored, which matters because ShareManager passes every result to
      // every provider it has created.
      case 2:if (resultCode == Activity.RESULT_OK) {
        notifySuccess();
      } else {
        notifyError(activity.getString(R.string.generic_error_message));
      }break;
      default:
        break;
    }
  }
}
