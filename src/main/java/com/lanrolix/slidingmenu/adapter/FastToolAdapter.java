/*
 * Builds shortcut cells by pairing icon i with title i from two parallel lists. The count comes
 * from titles, so icons needs at least as many entries or getView fails on a missing index.
 */
package com.lanrolix.slidingmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;

import java.util.List;

/**
 * The right menu's shortcut grid: cell i shows icon i over title i.
 */
public class FastToolAdapter extends BaseAdapter {
	private Context context;
	private List<Integer> icons;
	private List<String> titles;

	public FastToolAdapter(Context context, List<Integer> icons, List<String> titles) {
		this.context = context;
		this.icons = icons;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the title, not the icon id, for a cell.
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tool_item, null);
		}
		((ImageView) convertView.findViewById(R.id.tool_icon)).setImageResource(icons.get(position));
		((TextView) convertView.findViewById(R.id.tool_des)).setText(titles.get(position));
		return convertView;
	}
}
