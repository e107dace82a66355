package com.lanrolix.slidingmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lanrolix.slidingmenu.intefaces.IPanelMoveListener;

/**
 * Sliding panel: the last child is the content, shown when open and gone when closed; with two
 * or more children the first is the handle, and a tap on it opens or closes the panel.
 * The level runs from 10 (closed) to 0 (fully open) and goes to the move listener, so the weather
 * background is tinted while the panel covers it.
 */
public class Panel extends LinearLayout {

	private static final int LEVEL_CLOSED = 10;
	private static final int LEVEL_MIN = 0;
	private static final int STEP_MS = 20;

	public interface OnPanelListener {
		void onPanelOpened(Panel panel);

		void onPanelClosed(Panel panel);
	}

	private View content;
	private OnPanelListener panelListener;
	private IPanelMoveListener moveListener;
	private int level = LEVEL_CLOSED;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(getChildCount() - 1);
		content.setVisibility(GONE);
		if (getChildCount() > 1) {
			getChildAt(0).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setOpen(!isOpen(), true);
				}
			});
		}
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		panelListener = onPanelListener;
	}

	public void setMoveListener(IPanelMoveListener moveListener) {
		this.moveListener = moveListener;
	}

	public boolean isOpen() {
		return content.getVisibility() == VISIBLE;
	}

	/**
	 * With animate the change is posted to the view's thread (so it may be called from a timer
	 * thread) and the level moves there step by step; without it everything changes at once.
	 */
	public void setOpen(final boolean open, final boolean animate) {
		if (!animate) {
			applyOpen(open, false);
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				applyOpen(open, true);
			}
		});
	}

	/**
	 * Sends the fully open level again, e.g. to a background fragment that has just replaced the
	 * old one.
	 */
	public void setPanelLevelMin() {
		setLevel(LEVEL_MIN);
	}

	private void applyOpen(boolean open, boolean animate) {
		if (open == isOpen()) {
			return;
		}
		content.setVisibility(open ? VISIBLE : GONE);
		int target = open ? LEVEL_MIN : LEVEL_CLOSED;
		if (animate) {
			stepTo(target);
		} else {
			setLevel(target);
		}
		if (panelListener != null) {
			if (open) {
				panelListener.onPanelOpened(this);
			} else {
				panelListener.onPanelClosed(this);
			}
		}
	}

	private void stepTo(final int target) {
		if (level == target) {
			return;
		}
		setLevel(level + (target > level ? 1 : -1));
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// a later open or close sets its own target; this one gives way
				if (isOpen() == (target == LEVEL_MIN)) {
					stepTo(target);
				}
			}
		}, STEP_MS);
	}

	private void setLevel(int newLevel) {
		level = newLevel;
		if (moveListener != null) {
			moveListener.OnPanelLevelChange(level);
		}
	}
}
