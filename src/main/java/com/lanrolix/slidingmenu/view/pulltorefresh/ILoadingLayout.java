/*
 * Declares the setters a pull-to-refresh loading indicator exposes for its pull, release,
 * refreshing and last-updated labels, its loading drawable and its text typeface.
 */
package com.lanrolix.slidingmenu.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setLoadingDrawable(Drawable drawable);

    public void setLastUpdatedLabel(CharSequence pullLabel);

    public void setTextTypeface(Typeface tf);

}
