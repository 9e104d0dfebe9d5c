/*
 * Binds and releases the two views ChannelFragment needs. bind finds the list and the
 * pull-to-refresh layout by id inside the source through ButterKnife's Finder, failing if either
 * is absent, and unbind sets both fields back to null.
 */
package com.obvinor.tv.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obvinor.tv.R;

public class ChannelFragment$$ViewBinder<T extends ChannelFragment>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder,
                     T target,
                     Object source)
    {
        target.rcvChannel = (RecyclerView) finder.castView((View) finder.findRequiredView(source,
                        R.id.rcv_channel,
                        "field 'rcvChannel'"),
                R.id.rcv_channel,
                "field 'rcvChannel'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source,
                        R.id.swipe_refresh_layout,
                        "field 'swipeRefreshLayout'"),
                R.id.swipe_refresh_layout,
                "field 'swipeRefreshLayout'");
    }

    @Override
    public void unbind(T target)
    {
        // ChannelListCallback treats a null swipeRefreshLayout as the sign that the views are
        // gone, so clearing these fields stops later response updates from touching them.
        target.rcvChannel = null;
        target.swipeRefreshLayout = null;
    }
}
