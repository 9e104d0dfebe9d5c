/*
 * Wraps a channel-detail callback and a channel response in a Runnable, deferring the call to
 * ChannelListAdapter.ChannelDetailCallback.openChannelScreen until run is called.
 */
package unnamed;

import com.obvinor.tv.model.channel.ChannelDetailResponse;

final class ChannelDetailTask implements Runnable {
  private final ChannelListAdapter.ChannelDetailCallback activity;
  private final ChannelDetailResponse response;

  private ChannelDetailTask(ChannelListAdapter.ChannelDetailCallback activity, ChannelDetailResponse response) {
    this.activity = activity;
    this.response = response;
  }

  /**
   * Only way to build an instance, since the constructor is private; both arguments are stored as
   * given.
   */
  public static Runnable create(ChannelListAdapter.ChannelDetailCallback activity, ChannelDetailResponse response) {
    return new ChannelDetailTask(activity, response);
  }

  @Override public void run() {
    ChannelListAdapter.ChannelDetailCallback.openChannelScreen(activity, response);
  }
}
