/*
 * Wraps whatever adapter is set in a row adapter, so the XListView shows items two to a row: row n
 * holds items 2n and 2n+1, each in a weighted FrameLayout slot. While the list observes it,
 * changes in the wrapped adapter are forwarded as row changes, so the list refreshes as usual.
 */
package com.lanrolix.slidingmenu.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.lanrolix.slidingmenu.view.XListView;

/**
 * Two-column picture wall with pull to refresh and load more (the XListView header, footer and
 * IXListViewListener). The adapter's items are laid out left to right, two to a row.
 */
public class MultiColumnPullToRefreshListView extends XListView {

	private static final int COLUMNS = 2;

	public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new ColumnAdapter(adapter));
	}

	/**
	 * One row per COLUMNS items; each cell sits in its own slot so the item views are recycled
	 * only as item views.
	 */
	private class ColumnAdapter extends BaseAdapter {
		private final ListAdapter items;
		private final DataSetObserver itemsObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};
		private int observerCount;

		ColumnAdapter(ListAdapter items) {
			this.items = items;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
			// The item adapter is observed only while the list has at least one observer. The
			// first registration hooks it and the last unregistration releases it.
			if (observerCount++ == 0) {
				items.registerDataSetObserver(itemsObserver);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
			if (--observerCount == 0) {
				items.unregisterDataSetObserver(itemsObserver);
			}
		}

		@Override
		public int getCount() {
			// Rounds up: 5 items give (5 + 1) / 2 = 3 rows, the last holding only item 4; 0 items
			// give 0 rows.
			return (items.getCount() + COLUMNS - 1) / COLUMNS;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(getContext());
				for (int c = 0; c < COLUMNS; c++) {
					row.addView(new FrameLayout(getContext()), new LinearLayout.LayoutParams(0,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				}
			}
			for (int c = 0; c < COLUMNS; c++) {
				FrameLayout slot = (FrameLayout) row.getChildAt(c);
				int index = position * COLUMNS + c;
				if (index >= items.getCount()) {
					// INVISIBLE rather than GONE keeps the empty slot's weight, so a lone last
					// item stays in the left half. A reused row makes the slot visible again
					// below.
					slot.setVisibility(INVISIBLE);
					continue;
				}
				View old = slot.getChildCount() > 0 ? slot.getChildAt(0) : null;
				// The slot's current child is passed as the convert view and is replaced only when
				// the item adapter returns a different view.
				View cell = items.getView(index, old, slot);
				if (cell != old) {
					slot.removeAllViews();
					slot.addView(cell);
				}
				slot.setVisibility(VISIBLE);
			}
			return row;
		}
	}
}
