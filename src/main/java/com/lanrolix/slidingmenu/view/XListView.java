/*
 * Adds pull-to-refresh and load-more to a ListView, driving a header and a footer from
 * onTouchEvent. A downward drag at the top grows the header. Release then starts a refresh or
 * closes it, and an upward drag past the end goes to startLoadMore. mPullRefreshing and
 * mPullLoading keep each action from restarting until stopRefresh or stopLoadMore clears them.
 * setHeaderHeight keeps the hint and progress in step with both.
 */
package com.lanrolix.slidingmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;

/**
 * ListView with pull to refresh and load more. The header (list position 0) opens as the list is
 * pulled down from its top; let go far enough and it stays open, showing progress, and
 * onRefresh is called until stopRefresh. The footer, shown once setPullLoadEnable(true), calls
 * onLoadMore when tapped or when the list is pulled up at its end, until stopLoadMore or the
 * next setPullLoadEnable.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	// the drag moves the header by 1/OFFSET_RADIO of the finger's travel
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	/**
	 * -1 marks that no touch is being tracked; it is set on each down and cleared on up or cancel.
	 */
	private float mLastY = -1;
	private float mPullUp;

	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	private int mHeaderHeight;
	private boolean mPullRefreshing;

	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// 60 dp in pixels: the open height while refreshing and the drag needed to refresh on
		// release. At density 2 this is 120 px.
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);

		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		// Called after mHeaderContent is found and before the header is added, so the list starts
		// with the header closed.
		setHeaderHeight(0);
		addHeaderView(header);

		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer);
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also clears a running load, so the footer tap works again at once.
		mPullLoading = false;
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
		mFooterProgress.setVisibility(GONE);
		mFooterHint.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void stopRefresh() {
		// The flag is cleared first so that setHeaderHeight hides the progress and shows the pull
		// hint again.
		mPullRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterProgress.setVisibility(GONE);
		mFooterHint.setText("查看更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose down event never reached this method, so the first move measures
		// from its own position.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int visible = mHeaderContent.getLayoutParams().height;
			// The header follows the finger only at the top, and only when it is already open or
			// the finger moves down. During a refresh the list scrolls as usual.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (visible > 0 || deltaY > 0)) {
				// With OFFSET_RADIO 1.8, a 90 px drag opens 50 px, so reaching the 120 px
				// threshold at density 2 takes over 216 px of travel. The height never goes below
				// 0.
				setHeaderHeight(Math.max(0, visible + (int) (deltaY / OFFSET_RADIO)));
				// setSelection keeps the header at the top, and returning true keeps ListView from
				// scrolling with the same move.
				setSelection(0);
				return true;
			}
			// getCount includes the header and footer, so this holds when the footer row is on
			// screen.
			if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				mPullUp -= deltaY;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// A release past the threshold starts a refresh; otherwise an idle header closes,
			// while a refreshing one stays open.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& mHeaderContent.getLayoutParams().height > mHeaderHeight) {
				startRefresh();
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			// More than 60 dp of upward pull at the end asks for more; startLoadMore ignores it
			// when disabled or already loading.
			if (mPullUp > mHeaderHeight) {
				startLoadMore();
			}
			mPullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderHeight(mHeaderHeight);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(VISIBLE);
		mFooterHint.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/**
	 * Opens the header to the given height; the hint follows the state: refreshing, far enough to
	 * refresh on release, or not yet.
	 */
	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
		mHeaderProgress.setVisibility(mPullRefreshing ? VISIBLE : GONE);
		if (mPullRefreshing) {
			mHeaderHint.setText("正在加载...");
		} else if (height > mHeaderHeight) {
			mHeaderHint.setText("松开刷新数据");
		} else {
			mHeaderHint.setText("下拉刷新");
		}
	}
}
