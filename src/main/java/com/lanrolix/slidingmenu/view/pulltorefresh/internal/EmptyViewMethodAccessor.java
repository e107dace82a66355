package com.lanrolix.slidingmenu.view.pulltorefresh.internal;

import android.view.View;

/**
 * Lets a pull-to-refresh wrapper reach both its own setEmptyView and the adapter view's own.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls the super implementation of
     * {@link android.widget.AdapterView#setEmptyView(android.view.View)}.
     *
     * @param emptyView - The empty view to set to super
     */
    public void setEmptyViewInternal(View emptyView);

    /**
     * Should call PullToRefreshBase's setEmptyView() method
     *
     * @param emptyView - The empty view to set
     */
    public void setEmptyView(View emptyView);

}
