package com.obvinor.tv.customsview;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator for the channel, chat and video lists; callers set its durations.
 */
public class ChannelItemAnimator extends DefaultItemAnimator {
}
