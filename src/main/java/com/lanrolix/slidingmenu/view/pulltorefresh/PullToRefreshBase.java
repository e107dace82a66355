/*
 * A vertical LinearLayout that puts a header, a scrolling view T from the subclass, and a footer
 * one above the other, with both loading layouts at zero height. onInterceptTouchEvent watches
 * each gesture and takes it over once the finger passes the touch slop toward an edge the Mode
 * allows and the subclass reports reachable. onTouchEvent then sets the pulled layout's height
 * from the finger's travel. On release it either collapses the layout or holds it at
 * mRefreshHeight and calls the listener. mRefreshing stays set until onRefreshComplete collapses
 * both layouts again.
 */
package com.lanrolix.slidingmenu.view.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;

/**
 * Wraps a scrolling view T between a header and a footer loading layout. Pulling down at the top
 * (or up at the bottom, as the Mode allows) opens the header (footer); let go past its full
 * height and it stays open while the OnRefreshListener2 works, until onRefreshComplete.
 * Views given to it in a layout go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * PULL_DOWN_TO_REFRESH allows only the header, PULL_UP_TO_REFRESH only the footer, BOTH
	 * either, and DISABLED neither, because every start check in onInterceptTouchEvent tests the
	 * mode.
	 */
	public enum Mode {
		DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
	}

	/**
	 * One method is called per finished pull, chosen by mPullingDown. It runs only when the pulled
	 * layout was released at or past mRefreshHeight, and the layout stays open until
	 * onRefreshComplete.
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	// the header moves by 1/FRICTION of the finger's travel
	private static final float FRICTION = 2f;

	private T mRefreshableView;
	private LoadingLayout mHeader;
	private LoadingLayout mFooter;
	private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener2<T> mListener;
	private boolean mScrollingWhileRefreshing;
	private boolean mRefreshing;
	private boolean mDragging;
	private boolean mPullingDown;
	/**
	 * Y of the last ACTION_DOWN seen in onInterceptTouchEvent; onTouchEvent measures the pull from
	 * here, so the reported distance includes the slop already travelled.
	 */
	private float mDownY;
	private int mTouchSlop;
	/**
	 * 60dp in pixels, for example 120 at density 2. This is the height a pull must reach to
	 * trigger a refresh, and the height the layout is held at while refreshing.
	 */
	private int mRefreshHeight;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new LoadingLayout(context);
		mHeader.setPullLabel("下拉刷新");
		mHeader.setReleaseLabel("松开刷新");
		mHeader.setRefreshingLabel("正在刷新...");
		mHeader.setLoadingDrawable(getResources().getDrawable(android.R.drawable.arrow_down_float));
		mFooter = new LoadingLayout(context);
		mFooter.setPullLabel("上拉加载更多");
		mFooter.setReleaseLabel("松开加载更多");
		mFooter.setRefreshingLabel("正在加载...");
		mFooter.setLoadingDrawable(getResources().getDrawable(android.R.drawable.arrow_up_float));
		mRefreshableView = createRefreshableView(context, attrs);
		// super.addView is used because the overridden addView sends children into the refreshable
		// view. The header and footer start at height 0, and the middle view takes all the
		// remaining height through weight 1.
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its top, so a pull down may start. */
	protected abstract boolean isReadyForPullDown();

	/** True when the refreshable view shows its end, so a pull up may start. */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/** Whether the refreshable view may still be scrolled while a refresh runs (default no). */
	public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
		mScrollingWhileRefreshing = allowScrollingWhileRefreshing;
	}

	/**
	 * Clears the refreshing flag so touches are tracked again, puts both layouts back to arrow and
	 * pull label, and collapses them to 0. Both are reset, because the caller does not say which
	 * side was refreshing.
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.reset();
		mFooter.reset();
		setLayoutHeight(mHeader, 0);
		setLayoutHeight(mFooter, 0);
	}

	/**
	 * Children from a layout file or from callers go into the refreshable view, not beside the
	 * header and footer. T must be a ViewGroup by then, or the cast fails.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, every event is claimed unless scrolling was allowed, so by default the
		// list underneath gets no touches until onRefreshComplete.
		if (mRefreshing) {
			return !mScrollingWhileRefreshing;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			// A drag starts only past the slop and only in a direction that is both enabled and
			// ready. Otherwise mDragging stays false and the child keeps the gesture.
			if (Math.abs(dy) > mTouchSlop) {
				if (dy > 0 && (mMode == Mode.PULL_DOWN_TO_REFRESH || mMode == Mode.BOTH) && isReadyForPullDown()) {
					mDragging = true;
					mPullingDown = true;
				} else if (dy < 0 && (mMode == Mode.PULL_UP_TO_REFRESH || mMode == Mode.BOTH) && isReadyForPullUp()) {
					mDragging = true;
					mPullingDown = false;
				}
			}
			break;
		}
		// Once this returns true, the rest of the gesture goes to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return !mScrollingWhileRefreshing;
		}
		// If no drag was started by the intercept step, the gesture is not consumed.
		if (!mDragging) {
			return false;
		}
		LoadingLayout pulled = mPullingDown ? mHeader : mFooter;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// With FRICTION 2, a 300px pull down gives distance 150, and 150 ≥ 120 at density 2
			// shows the release label. A 200px pull gives 100, which stays below the threshold and
			// keeps the pull label. Moving back past the start point clamps the height to 0.
			float distance = (ev.getY() - mDownY) / FRICTION;
			int height = Math.max(0, (int) (mPullingDown ? distance : -distance));
			setLayoutHeight(pulled, height);
			pulled.showPull(height >= mRefreshHeight);
			if (!mPullingDown) {
				// keep the growing footer in sight
				mRefreshableView.scrollBy(0, Integer.MAX_VALUE >> 8);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			// Releasing at or above the threshold with a listener set snaps the layout to exactly
			// mRefreshHeight and starts the refresh. With no listener, or a shorter pull, the
			// layout collapses to 0.
			if (pulled.getLayoutParams().height >= mRefreshHeight && mListener != null) {
				mRefreshing = true;
				setLayoutHeight(pulled, mRefreshHeight);
				pulled.showRefreshing();
				if (mPullingDown) {
					mListener.onPullDownToRefresh(this);
				} else {
					mListener.onPullUpToRefresh(this);
				}
			} else {
				setLayoutHeight(pulled, 0);
			}
			break;
		}
		return true;
	}

	/**
	 * Changes only the height of the view's existing LayoutParams, so the weight and width set
	 * when it was added stay as they were.
	 */
	private void setLayoutHeight(View v, int height) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = height;
		v.setLayoutParams(lp);
	}

	/**
	 * The header or footer: an arrow and a label while pulling, a progress bar and the
	 * refreshing label while refreshing.
	 */
	private static class LoadingLayout extends FrameLayout implements ILoadingLayout {
		/**
		 * Views come from the inflated header layout. The same layout serves both header and
		 * footer; only the labels and drawable set by the owner differ.
		 */
		private ImageView mImage;
		private ProgressBar mProgress;
		private TextView mText;
		private TextView mSubText;
		private CharSequence mPullLabel;
		private CharSequence mReleaseLabel;
		private CharSequence mRefreshingLabel;

		LoadingLayout(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
			mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
			mProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
			mText = (TextView) findViewById(R.id.pull_to_refresh_text);
			mSubText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		}

		void showPull(boolean farEnough) {
			mText.setText(farEnough ? mReleaseLabel : mPullLabel);
		}

		void showRefreshing() {
			mImage.setVisibility(GONE);
			mProgress.setVisibility(VISIBLE);
			mText.setText(mRefreshingLabel);
		}

		void reset() {
			mImage.setVisibility(VISIBLE);
			mProgress.setVisibility(GONE);
			mText.setText(mPullLabel);
		}

		/**
		 * Also shows the label at once, so a freshly configured layout reads as the pull prompt
		 * before any drag.
		 */
		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
			mText.setText(pullLabel);
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			mImage.setImageDrawable(drawable);
		}

		/**
		 * A null label hides the sub text entirely instead of leaving an empty line.
		 */
		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mSubText.setText(label);
			mSubText.setVisibility(label == null ? GONE : VISIBLE);
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			mText.setTypeface(tf);
			mSubText.setTypeface(tf);
		}
	}
}
