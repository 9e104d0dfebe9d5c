/*
 * Creates each share provider lazily for one activity and fans activity results out to them.
 * Providers that were never requested are skipped. Each created provider decides from the request
 * code whether the result belongs to it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ShareManager {
  private TwitterShare twitterShare;
  private FacebookShare facebookShare;
  private OtherShare otherShare;
  private GooglePlusShare googlePlusShare;
  private Activity activity;

  public ShareManager(Activity activity) {
    this.activity = activity;
  }

  public FacebookShare getFacebookShare(){
    if (facebookShare == null)
      facebookShare = new FacebookShare(activity);
    return facebookShare;
  }

  public GooglePlusShare getGooglePlusShare(){
    if (googlePlusShare == null)
      googlePlusShare = new GooglePlusShare(activity);
    return googlePlusShare;
  }

  public TwitterShare getTwitterShare() {
    if (twitterShare == null)
      twitterShare = new TwitterShare(activity);
    return twitterShare;
  }

  public OtherShare getOtherShare(){
    if (otherShare == null)
      otherShare = new OtherShare(activity);
    return  otherShare;
  }

  /**
   * To be called from activity's onActivityResult
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every created provider receives every result. TwitterShare acts on code 1, GooglePlusShare
    // on code 2, and Facebook's CallbackManager picks out its own.
    if (facebookShare != null)
      facebookShare.onActivityResult(requestCode, resultCode, data);

    if (twitterShare != null)
      twitterShare.onActivityResult(requestCode, resultCode, data);


    if (googlePlusShare != null)
      googlePlusShare.onActivityResult(requestCode, resultCode, data);

    if (otherShare != null)
      otherShare.onActivityResult(requestCode, resultCode, data);
  }
}
