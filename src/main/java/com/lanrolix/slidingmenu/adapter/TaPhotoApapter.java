/*
 * Fills a grid of photo cells from a list that holds either VideoObj2 albums or Integer drawable
 * ids, depending on which constructor built the adapter. getView checks each element's type to
 * decide how to fill the cell's image.
 */
package com.lanrolix.slidingmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.baby.VideoObj2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid of a baby's space: album covers loaded from their URLs, or sample pictures given as
 * drawable ids. The list is kept by reference.
 */
public class TaPhotoApapter extends BaseAdapter {
	private Context context;
	// VideoObj2 albums or Integer drawable ids
	private List<?> photos;

	public TaPhotoApapter(Context context, List<Integer> photoIds) {
		this.context = context;
		this.photos = photoIds;
	}

	public TaPhotoApapter(ArrayList<VideoObj2> albums, Context context) {
		this.context = context;
		this.photos = albums;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; its image is set again below for every position, so
		// no old picture is left behind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ta_photo_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.ta_photo_id);
		Object photo = photos.get(position);
		// Albums load their logourl through the shared ImageLoader. Any other element is cast to
		// Integer, so the list must hold only these two kinds.
		if (photo instanceof VideoObj2) {
			ImageLoader.getInstance().displayImage(((VideoObj2) photo).getLogourl(), image);
		} else {
			image.setImageResource((Integer) photo);
		}
		return convertView;
	}
}
