/*
 * Shows videos in a RecyclerView as square tiles with a thumbnail, a name and a shortened view
 * count, and forwards thumbnail taps to an OnVideoClickListener. Each tile is a third of the
 * screen's shorter side. Each bind attaches a VideoClickListener holding the bound video, so a tap
 * reports the video shown at bind time. Videos are added in batches or cleared, each change
 * refreshing the whole list.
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

public class VideoAdapter extends RecyclerView.Adapter {
    OnVideoClickListener clickListener;
    private List<RecyclerDataVideo> videos = new ArrayList<>();
    private Context context;
    private int itemSize;

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideo((VideoHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public VideoAdapter(Context context, OnVideoClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The shorter side gives the same size in either orientation; a 1080 by 1920 screen gives
        // 360 pixels.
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

    public VideoHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new VideoHolder(view);
    }

    @SuppressLint("SetTextI18n")
    public void bindVideo(VideoHolder videoHolder, int position) {
        // The holder's adapter position is used instead of the position argument; both index
        // videos.
        final RecyclerDataVideo video = videos.get(videoHolder.getAdapterPosition());
        // The nochannel drawable shows until the icon has loaded.
        Glide.with(context).load(videos.get(videoHolder.getAdapterPosition()).getIconUrl()).placeholder(R.drawable.nochannel).into(videoHolder.thumbnail);
        videoHolder.nameText.setText(video.getName());
        // The remainder is zero-padded to three digits, so 1050 shows as "1.050" and 1005 as "1.005".
        if (video.getView() >= 1000 && video.getView() < 10000) {
            videoHolder.viewCountText.setText(video.getView() / 1000 + "." + String.format("%03d", video.getView() % 1000));
        } else if (video.getView() >= 1000000) {
            // 2,345,678 shows as "2M 345K"; the thousands part is truncated, not rounded.
            videoHolder.viewCountText.setText((video.getView() / 1000000) + "M " + ((video.getView() % 1000000) / 1000) + "K");
        } else if (video.getView() < 1000) {
            // Counts under 1000, including 0, are shown in full.
            videoHolder.viewCountText.setText(String.valueOf(video.getView()));
        } else if (video.getView() >= 10000 && video.getView() < 1000000) {
            // 12,345 shows as "12K"; the hundreds are dropped.
            videoHolder.viewCountText.setText(video.getView() / 1000 + "K");
        }
        // A new listener is set on every bind, replacing the one from the tile's previous video.
        videoHolder.thumbnail.setOnClickListener(VideoClickListener.create(this, video, videoHolder));

    }

    // Forwards a thumbnail click to the listener.
    static void onThumbnailClicked(VideoAdapter adapter, RecyclerDataVideo video, VideoHolder videoHolder, View view) {
        // The clicked view argument is not passed on; the holder's thumbnail is given instead,
        // with the video captured at bind time.
        adapter.clickListener.onVideoClick(video, videoHolder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView nameText;
        private TextView viewCountText;

        VideoHolder(View itemView) {
            super(itemView);
            // Both sides are forced to itemSize, overriding the sizes from item_video.
            itemView.getLayoutParams().height = itemSize;
            itemView.getLayoutParams().width = itemSize;
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            viewCountText = (TextView) itemView.findViewById(R.id.view_count_text);
        }
    }

    public interface OnVideoClickListener {
        void onVideoClick(RecyclerDataVideo video, ImageView thumbnail);
    }
}
