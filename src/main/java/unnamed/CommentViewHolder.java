/*
 * Binds one live-stream comment row in one of two layouts, chosen at construction. A comment
 * containing the #emotion_ marker followed by a number is shown as the matching icon from
 * DrawableIds.navIconIds, where numbers start at 1; other comments are shown as text. In emotion
 * mode, the name (in grey) and the text are combined into one HTML line in contentView, and the
 * avatar is loaded with Glide. Otherwise, the name and text go into separate views.
 */
package unnamed;

import com.obvinor.tv.R;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.obvinor.tv.app.DrawableIds;
import com.obvinor.tv.app.MyApp;
import com.obvinor.tv.model.RecyclerDataComment;
import com.obvinor.tv.util.ViewUtil;

public class CommentViewHolder extends BaseViewHolder<RecyclerDataComment> {
  public static int COMMENT_LAYOUT_ID = R.layout.item_live_comment;
  public static int COMMENT_EMOTION_LAYOUT_ID = R.layout.item_live_comment_emotion;
  private ImageView avatarView;
  private TextView nameView;
  private TextView contentView;
  private boolean emotionMode;

  public CommentViewHolder(LoadMoreAdapter adapter, View view, boolean emotionMode) {
    super(adapter, view);
    this.avatarView = (ImageView) view.findViewById(R.id.avatar);
    this.nameView = (TextView) view.findViewById(R.id.name);
    this.contentView = (TextView) view.findViewById(R.id.message);
    this.emotionMode = emotionMode;
  }

  private void setHtmlText(String text, TextView textView) {
    // The two-argument Html.fromHtml is available from API 24; older versions use the one-argument
    // form.
    if (Build.VERSION.SDK_INT >= 24) {
      textView.setText(Html.fromHtml(text, 0));
    } else {
      textView.setText(Html.fromHtml(text));
    }
  }

  @Override
  public void bind(RecyclerDataComment data, int pos) {
    super.bind(data, pos);
    String emoStr;
    if (emotionMode) {
      emoStr = data.getComment();
      if (emoStr.contains("#emotion_")) {
        // Everything after the first marker is read as the number. For example, "hi #emotion_3"
        // gives 3 - 1 = 2, which is index 2 of navIconIds, and the "hi" text is not shown.
        int val = Integer.parseInt(emoStr.substring(emoStr.indexOf("#emotion_") + "#emotion_".length())) - 1;
        if (val >= 0 && val < DrawableIds.navIconIds.length) {
          // The icon goes in the right-hand slot, after the grey name prefix.
          this.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.navIconIds[val], 0);
          setHtmlText("<font color=\"#dedede\">" + data.getName() + ": </font>", this.contentView);
        }
      } else {
        this.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        setHtmlText("<font color=\"#dedede\">" + data.getName() + ": </font>" + data.getComment(), this.contentView);
      }
      Glide.with(this.context).load(data.getAvatar()).centerCrop().into(this.avatarView);
    } else {
      if (!TextUtils.isEmpty(data.getAvatar())) {
        ViewUtil.loadImage(MyApp.getAppContext(), this.avatarView, data.getAvatar());
      } else {
        this.avatarView.setImageResource(R.drawable.default_photo);
      }
      this.nameView.setText(data.getName());
      emoStr = data.getComment();
      // In this layout the marker must be at the very start. For example, "#emotion_1" maps to
      // index 0, and the icon goes on the left with empty text.
      if (emoStr.startsWith("#emotion_")) {
        int val = Integer.parseInt(emoStr.substring("#emotion_".length())) - 1;
        if (val >= 0 && val < DrawableIds.navIconIds.length) {
          this.contentView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.navIconIds[val], 0, 0, 0);
          this.contentView.setText("");
        }
      } else {
        this.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.contentView.setText(data.getComment());
      }
    }
  }
}
