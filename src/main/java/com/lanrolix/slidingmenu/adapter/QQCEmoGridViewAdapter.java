/*
 * Feeds a grid with one ImageView per entry of a list of QQCEmoVo, showing each entry's bitmap.
 * The list can be swapped through setEmoVos and is read again on every count and bind.
 */
package com.lanrolix.slidingmenu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.QQCEmoVo;

import java.util.ArrayList;
import java.util.List;

public class QQCEmoGridViewAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 before setEmoVos is called; passing null to setEmoVos
	 * makes getCount throw.
	 */
	List<QQCEmoVo> emoVos = new ArrayList<QQCEmoVo>();
	private Context mContext;
	private LayoutInflater inflater;

	public QQCEmoGridViewAdapter(Activity context) {
		this.mContext = context;
		inflater = context.getLayoutInflater();
	}

	public List<QQCEmoVo> getEmoVos() {
		return emoVos;
	}

	public void setEmoVos(List<QQCEmoVo> emoVos) {
		this.emoVos = emoVos;
	}

	@Override
	public int getCount() {
		return emoVos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself, not the QQCEmoVo, so callers read entries through
		// getEmoVos.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Recycled rows keep their ViewHolder in the tag, so findViewById runs once per row
			// view and later binds only set the bitmap.
			convertView = inflater.inflate(R.layout.qqc_emo_grid_item, null);
			holder.qqc_emo_imageview = (ImageView) convertView.findViewById(R.id.qqc_emo_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.qqc_emo_imageview.setImageBitmap(emoVos.get(position).getBitmap());
		return convertView;
	}

	private class ViewHolder {
		ImageView qqc_emo_imageview;
	}
}
