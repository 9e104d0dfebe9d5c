/*
 * Click listener built on each VideoAdapter bind that keeps the adapter, the bound video and its
 * holder, and forwards a tap with all three to VideoAdapter.onThumbnailClicked.
 */
package unnamed;

import android.view.View;

import com.obvinor.tv.model.RecyclerDataVideo;

final class VideoClickListener implements View.OnClickListener {
  private final VideoAdapter adapter;
  /**
   * Fixed at bind, so a tap reports this video even if the adapter's list changes afterwards.
   */
  private final RecyclerDataVideo video;
  private final VideoAdapter.VideoHolder holder;

  private VideoClickListener(VideoAdapter adapter, RecyclerDataVideo video,
      VideoAdapter.VideoHolder holder) {
    this.adapter = adapter;
    this.video = video;
    this.holder = holder;
  }

  public static View.OnClickListener create(VideoAdapter adapter, RecyclerDataVideo video,
      VideoAdapter.VideoHolder holder) {
    return new VideoClickListener(adapter, video, holder);
  }

  @Override public void onClick(View view) {
    VideoAdapter.onThumbnailClicked(adapter, video, holder, view);
  }
}
