/*
 * Click listener that keeps a VideoGridAdapter and one of its holders and forwards a tap to
 * VideoGridAdapter.onThumbnailClicked, which picks the video from the holder's position at that
 * moment.
 */
package unnamed;

import android.view.View;

final class VideoGridClickListener implements View.OnClickListener {
  private final VideoGridAdapter adapter;
  private final VideoGridAdapter.VideoGridHolder holder;

  private VideoGridClickListener(VideoGridAdapter adapter, VideoGridAdapter.VideoGridHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  public static View.OnClickListener create(VideoGridAdapter adapter,
      VideoGridAdapter.VideoGridHolder holder) {
    return new VideoGridClickListener(adapter, holder);
  }

  @Override public void onClick(View view) {
    VideoGridAdapter.onThumbnailClicked(adapter, holder, view);
  }
}
