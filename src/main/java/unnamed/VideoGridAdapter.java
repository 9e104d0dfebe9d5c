/*
 * Grid version of the video list: square tiles with a center-cropped thumbnail, a name and a
 * shortened view count, with thumbnail taps sent to a VideoAdapter.OnVideoClickListener. Each tile
 * is a third of the screen's shorter side. Unlike VideoAdapter, the click listener keeps only the
 * holder and looks the video up when tapped, so a tap reports the item at the holder's current
 * position. Videos are added in batches or cleared, each change refreshing the whole list.
 */
package unnamed;

import com.obvinor.tv.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;

import com.obvinor.tv.model.RecyclerDataVideo;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends RecyclerView.Adapter {
    VideoAdapter.OnVideoClickListener clickListener;
    /**
     * Read by onThumbnailClicked at click time, using the holder's current position.
     */
    ArrayList<RecyclerDataVideo> videos = new ArrayList<>();
    private Context context;
    private int itemSize;

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideo((VideoGridHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public VideoGridAdapter(Context context, VideoAdapter.OnVideoClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // A 720 by 1280 screen gives tiles of 240 pixels.
        itemSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / 3;
    }

    public void clearVideos() {
        videos.clear();
        notifyDataSetChanged();
    }

    public void addVideos(List<RecyclerDataVideo> list) {
        videos.addAll(list);
        notifyDataSetChanged();
    }

    public VideoGridHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new VideoGridHolder(view);
    }

    @SuppressLint("SetTextI18n")
    public void bindVideo(VideoGridHolder videoHolder, int position) {
        // The holder's adapter position is used rather than the position argument.
        final RecyclerDataVideo video = videos.get(videoHolder.getAdapterPosition());
        // centerCrop fills the square thumbnail, cutting the edges off images with another aspect
        // ratio.
        Glide.with(context)
                .load(video.getIconUrl())
                .placeholder(R.drawable.nochannel)
                .centerCrop().into(videoHolder.thumbnail);
        videoHolder.nameText.setText(video.getName());
        if (video.getView() >= 1000 && video.getView() < 10000) {
            // The remainder is zero-padded to three digits, so 1050 becomes "1.050".
            videoHolder.viewCountText.setText(video.getView() / 1000 + "." + String.format("%03d", video.getView() % 1000));
        } else if (video.getView() >= 1000000) {
            // 1,000,000 shows as "1M 0K"; the thousands part is truncated.
            videoHolder.viewCountText.setText((video.getView() / 1000000) + "M " + ((video.getView() % 1000000) / 1000) + "K");
        } else if (video.getView() < 1000) {
            // Counts below 1000 show in full.
            videoHolder.viewCountText.setText(String.valueOf(video.getView()));
        } else if (video.getView() >= 10000 && video.getView() < 1000000) {
            // 999,999 shows as "999K", since the division truncates.
            videoHolder.viewCountText.setText(video.getView() / 1000 + "K");
        }
        // A new listener replaces the previous one on every bind; it keeps the holder, not the
        // video.
        videoHolder.thumbnail.setOnClickListener(VideoGridClickListener.create(this, videoHolder));

    }

    // Forwards a thumbnail click with the video at the holder's position.
    static void onThumbnailClicked(VideoGridAdapter adapter, VideoGridHolder videoHolder, View view) {
        int position = videoHolder.getAdapterPosition();
        // NO_POSITION is returned when the holder's item was removed or the data changed before
        // the next layout; the tap is then dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        adapter.clickListener.onVideoClick(adapter.videos.get(position), videoHolder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    class VideoGridHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView nameText;
        private TextView viewCountText;

        VideoGridHolder(View itemView) {
            super(itemView);
            // Forces a square tile of itemSize, overriding the sizes in item_video.
            itemView.getLayoutParams().height = itemSize;
            itemView.getLayoutParams().width = itemSize;
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            viewCountText = (TextView) itemView.findViewById(R.id.view_count_text);
        }
    }

}
