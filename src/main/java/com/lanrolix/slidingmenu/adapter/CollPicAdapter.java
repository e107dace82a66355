/*
 * Shows each collected item's logo URL in a grid cell, loading the image through Universal Image
 * Loader into a reused cell view. The list is read on every call, so it must not be null.
 */
package com.lanrolix.slidingmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.CollectModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of the user's favourite pictures: one cover image per collected album. The list is kept by
 * reference; the caller changes it and calls notifyDataSetChanged.
 */
public class CollPicAdapter extends BaseAdapter {
	private Context context;
	private List<CollectModel.Collect> pics;

	public CollPicAdapter(Context context, List<CollectModel.Collect> pics) {
		this.context = context;
		this.pics = pics;
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.coll_photos_item, null);
		}
		// The loader replaces whatever image a reused cell held with the one for this position.
		ImageLoader.getInstance().displayImage(pics.get(position).getLogo(),
				(ImageView) convertView.findViewById(R.id.coll_photo_id));
		return convertView;
	}
}
