/*
 * Shows user avatars, one vh_user_avatar cell each, loaded with Glide from each UserViewModel's
 * avatar value. setUsers replaces the whole list and triggers a full redraw.
 */
package unnamed;

import com.obvinor.tv.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvinor.tv.model.user.UserViewModel;
import com.bumptech.glide.Glide;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserAvatarAdapter extends RecyclerView.Adapter<UserAvatarAdapter.UserAvatarViewHolder> {
    private Context context;
    private List<UserViewModel> users;

    public UserAvatarAdapter(Context context) {
        this.context = context;
        users = new ArrayList<>();
    }

    @Override
    public UserAvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public UserAvatarViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's; attachToRoot false
        // leaves adding the view to RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.vh_user_avatar, parent, false);
        return new UserAvatarViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UserAvatarViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(UserAvatarViewHolder holder, int position) {
        // ic_fs_private shows in the cell while Glide loads the avatar.
        Glide
                .with(context)
                .load(users.get(position).getAvatar())
                .placeholder(R.drawable.ic_fs_private)
                .into(holder.avatarView);
    }

    public void setUsers(List<UserViewModel> users) {
        // Keeps the caller's list itself, not a copy.
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class UserAvatarViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;

        public UserAvatarViewHolder(View itemView) {
            super(itemView);
            // The layout's avatar view must be a CircleImageView for this cast.
            avatarView = (CircleImageView) itemView.findViewById(R.id.avatar);
        }
    }
}
