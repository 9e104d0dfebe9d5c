/*
 * Shows a list of chat comments in a RecyclerView, picking the row layout from each comment's
 * type: type 4 gets a plain text row, every other type a row with a name, an HTML-coloured message
 * and an optional drawable at its right end. Comments change only by being appended through
 * addComment, and binding reads them by position. Names and message text are HTML-escaped before
 * being wrapped in font tags, and comments of the form #emotion_N are drawn as an icon instead of
 * text. Recycled rows are reset so a badge, text or drawable from an earlier comment does not
 * carry over.
 */
package unnamed;

import com.obvinor.tv.R;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvinor.tv.app.DrawableIds;
import com.obvinor.tv.model.RecyclerDataComment;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Grows only through addComment; list order is display order.
     */
    private List<RecyclerDataComment> comments = new ArrayList<>();
    private Context context;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 4 selects the plain row; any other value, including unknown ones, falls back to the
        // full comment row.
        if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_text_comment, parent, false);
            holder = new TextCommentHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
            holder = new CommentHolder(view);
        }
        return holder;

    }

    @Override
    public int getItemViewType(int position) {
        return comments.get(position).getTypeComment();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            RecyclerDataComment recyclerDataComment = comments.get(position);
            String commentString = recyclerDataComment.getComment();
            String nameUser = recyclerDataComment.getName();
            if (holder instanceof CommentHolder) {
                // The badge is shown only for names ending with "sunlight"; the explicit GONE is
                // needed because holders are reused.
                if (nameUser.endsWith("sunlight")) {
                    ((CommentHolder) holder).sunlightBadge.setVisibility(View.VISIBLE);
                } else {
                    ((CommentHolder) holder).sunlightBadge.setVisibility(View.GONE);
                }
                // Escaping keeps characters such as < or & in a name from being read as markup by
                // setHtmlText.
                String nameHtml = TextUtils.htmlEncode(nameUser);
                // A comment that is exactly "#emotion_" has nothing after the prefix and takes the
                // plain-text branch.
                if (commentString.startsWith("#emotion_") && commentString.length() > "#emotion_".length()) {
                    int position_emotion = 0;
                    try {
                        // The code is 1-based, so "#emotion_3" maps to index 2; a non-numeric
                        // suffix such as "#emotion_x" falls back to index 13.
                        position_emotion = Integer.parseInt(commentString.substring("#emotion_".length())) - 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        position_emotion = 13;
                    }
                    // An index outside navIconIds sets neither icon nor text, leaving the row as
                    // onViewRecycled reset it.
                    if (position_emotion >= 0 && position_emotion < DrawableIds.navIconIds.length) {
                        ((CommentHolder) holder).commentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.navIconIds[position_emotion], 0);
                        setHtmlText("<font color=\"#cacccb\">" + nameHtml + ": </font>", ((CommentHolder) holder).commentText);
                    }
                } else {
                    ((CommentHolder) holder).commentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    String commentHtml = TextUtils.htmlEncode(commentString);
                    // Types 0 and 1 draw the message in white, type 2 in #00fce7, and type 3 in
                    // #baff00 with the gift name appended and the gift drawable on the right; any
                    // other type leaves the text unset.
                    switch (recyclerDataComment.getTypeComment()) {
                        case 0:
                            setHtmlText("<font color=\"#cacccb\">" + nameHtml + ": </font><font color=\"#ffffff\">" + commentHtml + "</font>", ((CommentHolder) holder).commentText);
                            break;
                        case 1:
                            setHtmlText("<font color=\"#cacccb\">" + nameHtml + ": </font><font color=\"#ffffff\">" + commentHtml + "</font>", ((CommentHolder) holder).commentText);
                            break;
                        case 2:
                            setHtmlText("<font color=\"#cacccb\">" + nameHtml + ": </font><font color=\"#00fce7\">" + commentHtml + "</font>", ((CommentHolder) holder).commentText);
                            break;
                        case 3:
                            ((CommentHolder) holder).commentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, recyclerDataComment.getGift(), 0);
                            setHtmlText("<font color=\"#cacccb\">" + nameHtml + ": </font><font color=\"#baff00\">" + commentHtml + recyclerDataComment.getNameGift() + " </font>", ((CommentHolder) holder).commentText);
                            break;
                    }
                }
            }
            // Type 4 rows show the raw comment through setText, so no HTML is involved.
            if (holder instanceof TextCommentHolder) {
                switch (recyclerDataComment.getTypeComment()) {
                    case 4:
                        ((TextCommentHolder) holder).commentText.setText(commentString);
                        break;
                }
            }

        } catch (Exception e) {
            // Any exception while binding, such as from a null name or comment, is printed and the
            // row is left as it was.
            e.printStackTrace();
        }

    }

    public void addComment(RecyclerDataComment recyclerDataComment) {
        comments.add(recyclerDataComment);
        // Signals an insert at the index of the new item.
        notifyItemInserted(comments.size() - 1);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing badge, text and drawable stops a reused holder from showing the previous
        // comment when the next bind sets less, as the emotion branch does.
        if (holder instanceof CommentHolder) {
            ((CommentHolder) holder).sunlightBadge.setVisibility(View.GONE);
            ((CommentHolder) holder).commentText.setText("");
            ((CommentHolder) holder).commentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (holder instanceof TextCommentHolder) {
            ((TextCommentHolder) holder).commentText.setText("");
        }
    }

    /**
     * The flags overload of Html.fromHtml exists from API 24; older versions use the
     * single-argument form, which behaves like FROM_HTML_MODE_LEGACY.
     */
    public void setHtmlText(String text, TextView textView) {
        if (Build.VERSION.SDK_INT >= 24) {
            textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(text));
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class TextCommentHolder extends RecyclerView.ViewHolder {
        private TextView commentText;

        public TextCommentHolder(View itemView) {
            super(itemView);
            commentText = (TextView) itemView.findViewById(R.id.comment_text);
        }
    }

    static class CommentHolder extends RecyclerView.ViewHolder {

        private TextView commentText;
        private View sunlightBadge;

        public CommentHolder(View itemView) {
            super(itemView);

            commentText = (TextView) itemView.findViewById(R.id.comment_text);
            sunlightBadge = itemView.findViewById(R.id.sunlight_badge);
        }
    }
}
