/*
 * Lets a wrapper set a list's empty view without its own redirect.
 */
package com.android.ratelvideo.base.widget.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor
{
    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);
}
