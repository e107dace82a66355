/*
 * A ViewPager that ignores swipes while lock() is in effect and behaves normally after unlock().
 */
package com.lanrolix.slidingmenu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 锁定时禁止viewpager对手势进行响应
 */
public class NonSwipeableViewPager extends ViewPager {

    private boolean mLock = false;

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void lock(){
        mLock = true;
    }
    public void unlock(){
        mLock = false;
    }
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // While locked, claiming the child can scroll keeps ViewPager from intercepting the drag,
        // so the drag goes to the children.
        return mLock ? true : super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while locked stops the pager's own touch handling from paging.
        return !mLock && super.onTouchEvent(ev);
    }

}
