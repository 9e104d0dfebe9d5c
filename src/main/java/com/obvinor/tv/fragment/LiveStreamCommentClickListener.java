/*
 * Forwards every tap on the comment input to the host's CommentActionListener as action
 * R.id.comment_input with an empty string, so the host handles it.
 */
package com.obvinor.tv.fragment;

import android.view.View;

import com.obvinor.tv.R;

final class LiveStreamCommentClickListener implements View.OnClickListener {
    private final LiveStreamBaseFragment fragment;

    private LiveStreamCommentClickListener(LiveStreamBaseFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(LiveStreamBaseFragment fragment) {
        return new LiveStreamCommentClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.parentCallback.onAction(R.id.comment_input, "");
    }
}
