/*
 * Shows a grid of drawable resource ids as square-cropped ImageViews of fixed height. Recycled
 * cells are reused as they are and only their image is changed.
 */
package com.lanrolix.slidingmenu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Small photo grid inside a message or "speak" row: one square-cropped picture per drawable id.
 */
public class AppPhotoAdp extends BaseAdapter {
	private Context context;
	private List<Integer> photoIds;

	public AppPhotoAdp(Context context, List<Integer> photoIds) {
		this.context = context;
		this.photoIds = photoIds;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid; getItem and getView still need a non-null list.
		return photoIds == null ? 0 : photoIds.size();
	}

	@Override
	public Object getItem(int position) {
		return photoIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 80 dp in pixels, e.g. 160 at density 2.0; the width fills the grid column.
			image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) (80 * context.getResources().getDisplayMetrics().density)));
		}
		image.setImageResource(photoIds.get(position));
		return image;
	}
}
