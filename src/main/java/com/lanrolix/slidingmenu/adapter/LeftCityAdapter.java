/*
 * Shows the user's saved cities with name, temperature, a weather icon or a loading spinner, and a
 * marker on the city that matches the located city. When edit is 1, each row shows an edit icon
 * that toggles its own delete button, and currentDel lets only one delete button stay open at a
 * time. Deleting removes the city from the caller's list and from a content provider, clears
 * GlobleVariable.locationCity if that city was removed, and opens SelectCtiyActivity once the list
 * is empty. Weather text maps to icons through the table built by initWidgetWeather.
 */
package com.lanrolix.slidingmenu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.SelectCtiyActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.model.LeftCity;
import com.lanrolix.slidingmenu.util.MyAnimation;
import com.lanrolix.slidingmenu.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeftCityAdapter extends BaseAdapter {
	/**
	 * This is the caller's list, not a copy; the delete handler removes entries from it directly.
	 */
	private List<LeftCity> leftCityList;
	/**
	 * A value of 1 puts rows in edit mode and any other value shows normal rows. setEdit only
	 * stores the value, and rows change at their next bind.
	 */
	private int edit;
	/**
	 * Shared across rows, so opening one row's delete button can close another's.
	 */
	private View currentDel;
	private Map<String, Integer> mWidgetWeatherIcon;

	public LeftCityAdapter(List<LeftCity> leftCityList, Context context) {
		this.leftCityList = leftCityList;
		this.context = context;
		initWidgetWeather();
	}

	public void setEdit(int edit) {
		this.edit = edit;
	}

	public int getEdit() {
		return edit;
	}

	Context context;

	@Override
	public int getCount() {
		return leftCityList.size();
	}

	@Override
	public LeftCity getItem(int position) {
		return leftCityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeftCityHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_left_city, null);
			holder = new LeftCityHolder();
			holder.bar = (RelativeLayout) convertView
					.findViewById(R.id.left_city_rr);
			holder.name = (TextView) convertView.findViewById(R.id.item_city_name);
			holder.temperature = (TextView) convertView
					.findViewById(R.id.item_city_weather);
			holder.state = (ImageView) convertView.findViewById(R.id.item_city_icon);
			holder.edit = (ImageView) convertView
					.findViewById(R.id.item_city_delete_state);
			holder.delete = (ImageView) convertView
					.findViewById(R.id.item_city_delete);
			holder.pb_load = (ProgressBar) convertView
					.findViewById(R.id.pb_city_loading);
			holder.location = (ImageView) convertView
					.findViewById(R.id.item_city_location);
			convertView.setTag(holder);
		} else {
			holder = (LeftCityHolder) convertView.getTag();
		}
		// The background is reset first because a recycled row may still carry the highlight of a
		// city it showed before.
		convertView.setBackgroundColor(Color.TRANSPARENT);

		final LeftCity leftCity = getItem(position);

		// The stored name is compared with the located city after Utils.parseCityName, so both
		// sides are in the same form.
		if (leftCity.getName().equals(
				Utils.parseCityName(GlobleVariable.locationCity))) {
			holder.location.setVisibility(View.VISIBLE);
		} else {
			holder.location.setVisibility(View.GONE);
		}

		holder.name.setText(leftCity.getName());

		// A temperature of "加载中" or a climate of "暂无" both show the spinner and hide the icon.
		// Only other values reach the icon lookup.
		if (leftCity.getTemperature().equals("加载中")) {
			holder.pb_load.setVisibility(View.VISIBLE);
			holder.state.setVisibility(View.INVISIBLE);
		} else if ("暂无".equals(leftCity.getClimate())) {
			holder.pb_load.setVisibility(View.VISIBLE);
			holder.state.setVisibility(View.INVISIBLE);
		} else {
			holder.pb_load.setVisibility(View.INVISIBLE);
			holder.state.setVisibility(View.VISIBLE);
			holder.state.setImageResource(getWidgetWeatherIcon(leftCity
					.getClimate()));
		}
		holder.temperature.setText(leftCity.getTemperature());

		if (edit == 1) {
			holder.edit.clearAnimation();
			holder.edit.setVisibility(View.VISIBLE);
		} else {
			// Leaving edit mode hides the edit icon, animates it out if its delete button was
			// open, and hides delete. The selector is then restored, and a selected city gets the
			// translucent fill 0x3a535666, whose alpha is 0x3a of 0xff.
			holder.edit.setVisibility(View.GONE);
			if (holder.delete.getVisibility() == View.VISIBLE)
				MyAnimation.startAnimationOUT(holder.edit, 0, 0);
			holder.delete.setVisibility(View.INVISIBLE);

			holder.bar.setBackgroundResource(R.drawable.lv_leftcits_selector);
			if (leftCity.isSelected()) {
				holder.bar.setBackgroundColor(0x3a535666);
			}
		}
		// The two views hold each other in their tags, so each click handler can reach the other
		// without the holder.
		holder.edit.setTag(holder.delete);
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Any delete button open elsewhere is closed first, and its edit icon is animated
				// out. The tapped row's delete button then toggles.
				if (currentDel != null
						&& currentDel.getVisibility() == View.VISIBLE) {
					currentDel.setVisibility(View.INVISIBLE);
					View v = (View) currentDel.getTag();
					MyAnimation.startAnimationOUT(v, 200, 0);
				}

				currentDel = (View) view.getTag();
				if (currentDel.getVisibility() == View.VISIBLE) {
					currentDel.setVisibility(View.INVISIBLE);
					MyAnimation.startAnimationOUT(view, 200, 0);
				} else {
					MyAnimation.startAnimationIN(view, 200);
					currentDel.setVisibility(View.VISIBLE);
				}
			}
		});

		holder.delete.setTag(holder.edit);
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The list entry is removed before the provider call and the refresh, so
				// notifyDataSetChanged redraws without it.
				view.setVisibility(View.INVISIBLE);
				leftCityList.remove(leftCity);
				MyAnimation.startAnimationOUT((View) view.getTag(), 0, 0);

				if (leftCity.getName().equals(
						Utils.parseCityName(GlobleVariable.locationCity))) {
					GlobleVariable.locationCity = null;
				}

				// The provider deletes by city name, passed as the only selection argument with a
				// null where clause.
				Uri uri = Uri
						.parse("content://com.lanrolix.usercityprovider/delete_user_city");
				context.getContentResolver().delete(uri, null,
						new String[] { leftCity.getName() });
				// An empty list leaves no city to show, so showCityName is cleared and the picker
				// opens with the title "选择城市".
				if (leftCityList.size() < 1) {
					GlobleVariable.showCityName = null;
					Intent intent = new Intent(context,
							SelectCtiyActivity.class);
					intent.putExtra("titlename", "选择城市");
					context.startActivity(intent);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Empty text or an unmapped climate gives nb_na. Text after "转" is dropped and text after "到"
	 * is kept, so "小到中雨转阴" becomes "小到中雨", then "中雨", which gives dw_rain4.
	 */
	private int getWidgetWeatherIcon(String climate) {
		int weatherRes = R.drawable.nb_na;
		if (!TextUtils.isEmpty(climate)) {
			String[] ss = "晴-晴".split("-");
			if (climate.contains("转")) {
				climate = climate.split("转")[0];
			}
			if (climate.contains("到")) {
				climate = climate.split("到")[1];
			}
			if (mWidgetWeatherIcon.containsKey(climate)) {
				weatherRes = mWidgetWeatherIcon.get(climate);
			}
		}
		return weatherRes;
	}

	private void initWidgetWeather() {
		// The map is cleared before it is refilled, so calling this again rebuilds the table
		// rather than adding to it. The constructor makes the first call, when the map is still
		// null.
		if (mWidgetWeatherIcon != null && mWidgetWeatherIcon.size() > 0) {
			mWidgetWeatherIcon.clear();
		}
		mWidgetWeatherIcon = mWidgetWeatherIcon == null ? new HashMap<String, Integer>()
				: mWidgetWeatherIcon;

		mWidgetWeatherIcon.put("晴", R.drawable.dw_sunny);

		mWidgetWeatherIcon.put("多云", R.drawable.dw_cloudy);

		mWidgetWeatherIcon.put("阴", R.drawable.dw_overcast);

		mWidgetWeatherIcon.put("雾", R.drawable.dw_fog);

		mWidgetWeatherIcon.put("小雨", R.drawable.dw_rain2);

		mWidgetWeatherIcon.put("中雨", R.drawable.dw_rain4);

		mWidgetWeatherIcon.put("大雨", R.drawable.nw_rain5);

		mWidgetWeatherIcon.put("暴雨", R.drawable.nw_rain5_rain6);

		mWidgetWeatherIcon.put("大暴雨", R.drawable.dw_rain6_rain7);

		mWidgetWeatherIcon.put("特大暴雨", R.drawable.dw_rain7);

		mWidgetWeatherIcon.put("阵雨", R.drawable.dw_shower);

		mWidgetWeatherIcon.put("雷阵雨", R.drawable.nw_thuner_shower);

		mWidgetWeatherIcon.put("小雪", R.drawable.dw_snow4);

		mWidgetWeatherIcon.put("中雪", R.drawable.dw_snow4_snow6);

		mWidgetWeatherIcon.put("大雪", R.drawable.nw_snow6);

		mWidgetWeatherIcon.put("暴雪", R.drawable.dw_snow10);

		mWidgetWeatherIcon.put("阵雪", R.drawable.dw_snow_shower);

		mWidgetWeatherIcon.put("雨夹雪", R.drawable.dw_ice_rain);

		mWidgetWeatherIcon.put("雷阵雨冰雹", R.drawable.dw_thunder_shower_hail_);

		mWidgetWeatherIcon.put("沙尘暴", R.drawable.dw_raise_dust);

	}

	class LeftCityHolder {
		RelativeLayout bar;
		TextView name;
		ImageView location;
		TextView temperature;
		ImageView state;
		ImageView edit;
		ImageView delete;
		ProgressBar pb_load;
	}
}
