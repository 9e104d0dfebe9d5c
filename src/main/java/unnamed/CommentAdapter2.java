/*
 * Lists chat comments, each row showing a name and a message. The view type of a row is the layout
 * resource itself, picked by the comment's type. This lets createHolder inflate viewType directly
 * with no mapping table.
 */
package unnamed;

import com.obvinor.tv.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvinor.tv.model.RecyclerDataComment;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter2 extends RecyclerView.Adapter<CommentAdapter2.CommentItemHolder> {
    private List<RecyclerDataComment> comments;
    private Context context;

    public CommentAdapter2(Context context) {
        this.context = context;
        this.comments = new ArrayList<>();
    }

    @Override
    public CommentItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CommentItemHolder createHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id supplied by getItemViewType.
        View v = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new CommentItemHolder(v);
    }

    @Override
    public void onBindViewHolder(CommentItemHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(CommentItemHolder holder, int position) {
        holder.nameView.setText(comments.get(position).getName());
        holder.commentView.setText(comments.get(position).getComment());
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 gives vh_notify_comment; any other value, such as 0 or 2, gives vh_comment. Both
        // layouts must provide the comment_name and live_message ids the holder looks up.
        return comments.get(position).getTypeComment() == 1? R.layout.vh_notify_comment : R.layout.vh_comment;
    }

    public void setComments(List<RecyclerDataComment> comments) {
        // Stores the caller's list itself, not a copy, and redraws every row.
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    class CommentItemHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView commentView;

        public CommentItemHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.comment_name);
            commentView = (TextView) itemView.findViewById(R.id.live_message);
        }
    }
}
