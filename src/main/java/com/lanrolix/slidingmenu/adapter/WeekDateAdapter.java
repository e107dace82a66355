/*
 * Shows one row per WeekDate with the weekday name from TimeUtil, a month label, and one of two
 * fixed strings chosen by row parity. The holder is kept in a field and reassigned on each getView
 * call rather than being a local variable.
 */
package com.lanrolix.slidingmenu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.WeekDate;
import com.lanrolix.slidingmenu.util.TimeUtil;

import java.util.List;

public class WeekDateAdapter extends BaseAdapter {

	Context context;

	private ViewHolder holder = null;

	private int defSelItem ;

	List<WeekDate> weekDate;

	public WeekDateAdapter(Context con, List<WeekDate> items ,int item) {
		this.context = con;
		this.weekDate = items;
		// Stores the selected index without checking it against the list size.
		setDefSelItem(item);
	}

	public int getDefSelItem() {
		return defSelItem;
	}

	public void setDefSelItem(int defSelItem) {
		this.defSelItem = defSelItem;
	}

	@Override
	public int getCount() {
		return weekDate.size();
	}

	@Override
	public Object getItem(int position) {
		return weekDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_week_date, null);
			holder.weekDay = (TextView) convertView.findViewById(R.id.week_of_day);
			holder.mounthDay = (TextView) convertView.findViewById(R.id.mounth_of_day);
			holder.mounth = (TextView) convertView.findViewById(R.id.mounth);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		WeekDate data = weekDate.get(position);
		holder.weekDay.setText(TimeUtil.getWeekOfDate(data.getDate()));
		// Even positions get 阴 and odd ones get 多云, so this text depends only on row order and not
		// on the WeekDate.
		if (position%2==0) {
			holder.mounthDay.setText("阴");
		} else {
			holder.mounthDay.setText("多云");
		}
		
		// Addition runs before concatenation here, so a month field of 2 shows 3月, not 21月.
		holder.mounth.setText(data.getDate().month+1+"月");
		
		
		return convertView;
	}

	class ViewHolder {
		TextView weekDay;
		TextView mounthDay;
		TextView mounth;
	}
}
