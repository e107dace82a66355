/*
 * Binds a list of WeekDate items to rows built from item_pillar, one row per day, showing the
 * weekday, month/day, max and min temperatures, two wind values, day and night weather icons, and
 * a vertical pillar whose height and top offset are scaled from percentages carried by each item.
 * getView either inflates a row and caches its child views in a ViewHolder stored as the row's
 * tag, or reuses the cached holder, and then fills every field. Row 0 is restyled with a highlight
 * color, a different pillar background and blue icons. Every other row is restored to the text
 * colors and pillar background saved when its view was first inflated. Icons come from
 * getWeatherResId, which routes a weather code to one of four code-to-drawable tables.
 */
package com.lanrolix.slidingmenu.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.model.WeekDate;
import com.lanrolix.slidingmenu.util.DensityUtil;
import com.lanrolix.slidingmenu.util.TimeUtil;

import java.util.List;

public class pillarAdapter extends BaseAdapter {

	Context context;
	List<WeekDate> weekDate;
	/**
	 * Shared by every getView call and overwritten at the start of each, so it only ever refers to
	 * the holder of the row most recently bound.
	 */
	private ViewHolder holder = null;
	
	public pillarAdapter(Context con, List<WeekDate> items) {
		context = con;
		weekDate = items;
	}

	/**
	 * Caches child lookups so findViewById runs once per inflated view. textColors and
	 * pillarBackground keep the inflated layout's own styling so a recycled view can be put back
	 * after showing row 0.
	 */
	class ViewHolder {
		TextView weekDay;
		TextView dayMonth;
		TextView temp_max;
		TextView temp_min;
		ImageView weatherDay;
		ImageView weatherNight;
		TextView wind;
		TextView wind_scale;
		ImageButton pillar;
		LinearLayout pillarHolder;
		LinearLayout paddingTop;
		LinearLayout paddingBottom;
		/**
		 * Order is weekDay, temp_max, temp_min, wind, wind_scale, dayMonth; the indexes 0 to 5 in
		 * getView's non-today branch depend on this order.
		 */
		ColorStateList[] textColors;
		Drawable pillarBackground;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list never asks getView for an item in that case.
		return weekDate == null ? 0 : weekDate.size();
	}

	@Override
	public Object getItem(int position) {
		// A position outside the list is passed straight to List.get, which throws rather than
		// returning null.
		return weekDate == null ? null : weekDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Original colors and background are read only in this branch, while the freshly inflated
		// view is still unstyled; reading them from a recycled view could capture row 0's
		// highlight instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_pillar, null);
			holder.weekDay = (TextView) convertView
					.findViewById(R.id.week_of_day);
			holder.dayMonth = (TextView) convertView
					.findViewById(R.id.day_and_month);
			holder.temp_max = (TextView) convertView
					.findViewById(R.id.temp_max);
			holder.temp_min = (TextView) convertView
					.findViewById(R.id.temp_min);
			holder.weatherDay = (ImageView) convertView
					.findViewById(R.id.weatherDay);
			holder.weatherNight = (ImageView) convertView
					.findViewById(R.id.weatherNight);
			holder.wind = (TextView) convertView.findViewById(R.id.wind);
			holder.wind_scale = (TextView) convertView
					.findViewById(R.id.wind_scale);
			holder.pillar = (ImageButton) convertView.findViewById(R.id.pillar);
			holder.pillarHolder = (LinearLayout) convertView
					.findViewById(R.id.pillar_holder);
			holder.paddingTop = (LinearLayout) convertView
					.findViewById(R.id.padding_top);
			holder.textColors = new ColorStateList[] { holder.weekDay.getTextColors(),
					holder.temp_max.getTextColors(), holder.temp_min.getTextColors(),
					holder.wind.getTextColors(), holder.wind_scale.getTextColors(),
					holder.dayMonth.getTextColors() };
			holder.pillarBackground = holder.pillar.getBackground();
			// The tag lets the reuse branch below recover the holder without repeating the
			// lookups.
			convertView.setTag(holder);
		}else{
    		holder = (ViewHolder) convertView.getTag(); 
    	}

		// Read with get rather than through getItem, so this path assumes the list is not null,
		// which holds whenever getCount returned more than zero.
		WeekDate data = weekDate.get(position);
		holder.weekDay.setText(TimeUtil.getWeekOfDate2(data.getDate()));
		holder.temp_max.setText(String.valueOf(data.getTempMax())+ "℃");
		holder.temp_min.setText(String.valueOf(data.getTempMin())+ "℃");
		holder.wind.setText(String.valueOf(data.getWing()));
		holder.wind_scale.setText(String.valueOf(data.getWingScale()));
		// One is added to the month field before printing, so month 4 with monthDay 20 is shown as
		// 5/20.
		holder.dayMonth.setText(String.valueOf(data.getDate().month + 1)+"/"+String.valueOf(data.getDate().monthDay));
		
		 // pillar heights are percentages of the holder height minus the two text rows
		 LinearLayout.LayoutParams pholder=(LinearLayout.LayoutParams) holder.pillarHolder.getLayoutParams();	
		 // Height of one 14dp text row converted to pixels for the current screen density.
		 int tvh=DensityUtil.dip2px( context, 14);
		 // Usable pillar range is the holder height minus two text rows and a further 20 pixels,
		 // for example 400 - 2*28 - 20 = 324. This assumes the holder's layout height is an
		 // explicit pixel size, not a match or wrap constant.
		 int maxheight=pholder.height-tvh*2-20;
		 ViewGroup.LayoutParams param=holder.pillar.getLayoutParams();
		 		   
		 // The percentage is multiplied before dividing so integer division loses less, for
		 // example 60 * 324 / 100 = 194.
		 param.height=	data.getPillarHeight()*maxheight/100;
		  
		 // Setting the params back is what makes the changed height take effect in the next layout
		 // pass.
		 holder.pillar.setLayoutParams(param);	
		 
		 param=holder.paddingTop.getLayoutParams();
		 // The spacer above the pillar uses the same scale, so a value of 25 gives 25 * 324 / 100
		 // = 81 pixels.
		 param.height=data.getPillarTopHeight()*maxheight/100;
		 
		 holder.paddingTop.setLayoutParams(param);		 
		 		
		if (position == 0) {
			// getColor returns a resolved color value, not a resource id, despite the variable
			// name.
			int colorId = convertView.getResources().getColor(R.color.weather_today);
			// Replaces the weekday text set above with the fixed label 今天 for the first row.
			holder.weekDay.setText("今天");
			holder.weekDay.setTextColor(colorId);
			holder.temp_max.setTextColor(colorId);
			holder.temp_min.setTextColor(colorId);
			holder.wind.setTextColor(colorId);
			holder.wind_scale.setTextColor(colorId);
			holder.dayMonth.setTextColor(colorId);
			holder.pillar.setBackgroundResource(R.drawable.pillar_btn2);
			// Row 0 takes its icons from the blue tables, while other rows use the white ones.
			holder.weatherDay.setBackgroundResource(getWeatherResId(data.getWeatherDay(),true,false));
			holder.weatherNight.setBackgroundResource(getWeatherResId(data.getWeatherNight(),false,false));
			
		}else{
			// Recycled views may have been row 0 before, so every styled field is reset here;
			// skipping any one would leave the highlight color on a later row.
			holder.weekDay.setTextColor(holder.textColors[0]);
			holder.temp_max.setTextColor(holder.textColors[1]);
			holder.temp_min.setTextColor(holder.textColors[2]);
			holder.wind.setTextColor(holder.textColors[3]);
			holder.wind_scale.setTextColor(holder.textColors[4]);
			holder.dayMonth.setTextColor(holder.textColors[5]);
			// Reuses the exact Drawable captured on inflate to undo the pillar_btn2 background set
			// for row 0.
			holder.pillar.setBackgroundDrawable(holder.pillarBackground);
			holder.weatherDay.setBackgroundResource(getWeatherResId(data.getWeatherDay(),true,true));
			holder.weatherNight.setBackgroundResource(getWeatherResId(data.getWeatherNight(),false,true));
		}
		
		return convertView;
	}

	 /**
	  * Multiplies by the font scale and adds 0.5 before truncating, which rounds positive values:
	  * 14sp at scale 2.0 gives 28.5 and then 28.
	  */
	 public int sp2px( Context context,  float spValue) {
		    final  float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		    return (int) (spValue * fontScale + 0.5f);
		}

	/**
	 * isDay selects the day or night set and isWhite selects the white or blue variant, so each of
	 * the four flag combinations reaches exactly one table.
	 */
	private int getWeatherResId(int w,boolean isDay,boolean isWhite) {
		return isDay&&isWhite? getWeatherResIdDayWhite(w): ((!isDay)&&isWhite)?getWeatherResIdNightWhite(w):
			(isDay&&(!isWhite))?getWeatherResIdDayBlue(w):((!isDay)&&(!isWhite))?getWeatherResIdNightBlue(w):0;
	}

	/**
	 * Maps weather codes 0 to 30 to their own day-white drawable, with 31 and 32 sharing one haze
	 * image. Any other code leaves resid at 0, and passing 0 to setBackgroundResource clears the
	 * icon background.
	 */
	private int getWeatherResIdDayWhite(int w) {
		int resid = 0;
		switch (w) {
		case 0:
			resid = R.drawable.dw_sunny;
			break;
		case 1:
			resid = R.drawable.dw_cloudy;
			break;
		case 2:
			resid = R.drawable.dw_overcast;
			break;
		case 3:
			resid = R.drawable.dw_shower;
			break;
		case 4:
			resid = R.drawable.dw_thuner_shower;
			break;
		case 5:
			resid = R.drawable.dw_thunder_shower_hail_;
			break;
		case 6:
			resid = R.drawable.dw_rain_snow;
			break;
		case 7:
			resid = R.drawable.dw_rain2;
			break;
		case 8:
			resid = R.drawable.dw_rain3;
			break;
		case 9:
			resid = R.drawable.dw_rain4;
			break;
		case 10:
			resid = R.drawable.dw_rain5;
			break;
		case 11:
			resid = R.drawable.dw_rain6;
			break;
		case 12:
			resid = R.drawable.dw_rain7;
			break;
		case 13:
			resid = R.drawable.dw_snow_shower;
			break;
		case 14:
			resid = R.drawable.dw_snow4;
			break;
		case 15:
			resid = R.drawable.dw_snow6;
			break;
		case 16:
			resid = R.drawable.dw_snow8;
			break;
		case 17:
			resid = R.drawable.dw_snow10;
			break;
		case 18:
			resid = R.drawable.dw_fog;
			break;
		case 19:
			resid = R.drawable.dw_ice_rain;
			break;
		case 20:
			resid = R.drawable.dw_dust_storm;
			break;
		case 21:
			resid = R.drawable.dw_rain2_rain3;
			break;
		case 22:
			resid = R.drawable.dw_rain3_rain4;
			break;
		case 23:
			resid = R.drawable.dw_rain4_rain5;
			break;
		case 24:
			resid = R.drawable.dw_rain5_rain6;
			break;
		case 25:
			resid = R.drawable.dw_rain6_rain7;
			break;
		case 26:
			resid = R.drawable.dw_snow4_snow6;
			break;
		case 27:
			resid = R.drawable.dw_snow6_snow8;
			break;
		case 28:
			resid = R.drawable.dw_snow8_snow10;
			break;
		case 29:
			resid = R.drawable.dw_fly_dust;
			break;
		case 30:
			resid = R.drawable.dw_raise_dust;
			break;
		case 31:
		case 32:
			resid = R.drawable.white_haze;
			break;
		}
		return resid;
	}

	/**
	 * Day-blue counterpart of the table above, with the same codes in the same order and blue_haze
	 * for 31 and 32.
	 */
	private int getWeatherResIdDayBlue(int w) {
		int resid = 0;
		switch (w) {
		case 0:
			resid = R.drawable.db_sunny;
			break;
		case 1:
			resid = R.drawable.db_cloudy;
			break;
		case 2:
			resid = R.drawable.db_overcast;
			break;
		case 3:
			resid = R.drawable.db_shower;
			break;
		case 4:
			resid = R.drawable.db_thuner_shower;
			break;
		case 5:
			resid = R.drawable.db_thunder_shower_hail_;
			break;
		case 6:
			resid = R.drawable.db_rain_snow;
			break;
		case 7:
			resid = R.drawable.db_rain2;
			break;
		case 8:
			resid = R.drawable.db_rain3;
			break;
		case 9:
			resid = R.drawable.db_rain4;
			break;
		case 10:
			resid = R.drawable.db_rain5;
			break;
		case 11:
			resid = R.drawable.db_rain6;
			break;
		case 12:
			resid = R.drawable.db_rain7;
			break;
		case 13:
			resid = R.drawable.db_snow_shower;
			break;
		case 14:
			resid = R.drawable.db_snow4;
			break;
		case 15:
			resid = R.drawable.db_snow6;
			break;
		case 16:
			resid = R.drawable.db_snow8;
			break;
		case 17:
			resid = R.drawable.db_snow10;
			break;
		case 18:
			resid = R.drawable.db_fog;
			break;
		case 19:
			resid = R.drawable.db_ice_rain;
			break;
		case 20:
			resid = R.drawable.db_dust_storm;
			break;
		case 21:
			resid = R.drawable.db_rain2_rain3;
			break;
		case 22:
			resid = R.drawable.db_rain3_rain4;
			break;
		case 23:
			resid = R.drawable.db_rain4_rain5;
			break;
		case 24:
			resid = R.drawable.db_rain5_rain6;
			break;
		case 25:
			resid = R.drawable.db_rain6_rain7;
			break;
		case 26:
			resid = R.drawable.db_snow4_snow6;
			break;
		case 27:
			resid = R.drawable.db_snow6_snow8;
			break;
		case 28:
			resid = R.drawable.db_snow8_snow10;
			break;
		case 29:
			resid = R.drawable.db_fly_dust;
			break;
		case 30:
			resid = R.drawable.db_raise_dust;
			break;
		case 31:
		case 32:
			resid = R.drawable.blue_haze;
			break;
		}
		return resid;
	}

	/**
	 * Night-white table with the same code layout; for codes 31 and 32 it returns the same
	 * white_haze drawable as the day-white table.
	 */
	private int getWeatherResIdNightWhite(int w) {
		int resid = 0;
		switch (w) {
		case 0:
			resid = R.drawable.nw_sunny;
			break;
		case 1:
			resid = R.drawable.nw_cloudy;
			break;
		case 2:
			resid = R.drawable.nw_overcast;
			break;
		case 3:
			resid = R.drawable.nw_shower;
			break;
		case 4:
			resid = R.drawable.nw_thuner_shower;
			break;
		case 5:
			resid = R.drawable.nw_thunder_shower_hail_;
			break;
		case 6:
			resid = R.drawable.nw_rain_snow;
			break;
		case 7:
			resid = R.drawable.nw_rain2;
			break;
		case 8:
			resid = R.drawable.nw_rain3;
			break;
		case 9:
			resid = R.drawable.nw_rain4;
			break;
		case 10:
			resid = R.drawable.nw_rain5;
			break;
		case 11:
			resid = R.drawable.nw_rain6;
			break;
		case 12:
			resid = R.drawable.nw_rain7;
			break;
		case 13:
			resid = R.drawable.nw_snow_shower;
			break;
		case 14:
			resid = R.drawable.nw_snow4;
			break;
		case 15:
			resid = R.drawable.nw_snow6;
			break;
		case 16:
			resid = R.drawable.nw_snow8;
			break;
		case 17:
			resid = R.drawable.nw_snow10;
			break;
		case 18:
			resid = R.drawable.nw_fog;
			break;
		case 19:
			resid = R.drawable.nw_ice_rain;
			break;
		case 20:
			resid = R.drawable.nw_dust_storm;
			break;
		case 21:
			resid = R.drawable.nw_rain2_rain3;
			break;
		case 22:
			resid = R.drawable.nw_rain3_rain4;
			break;
		case 23:
			resid = R.drawable.nw_rain4_rain5;
			break;
		case 24:
			resid = R.drawable.nw_rain5_rain6;
			break;
		case 25:
			resid = R.drawable.nw_rain6_rain7;
			break;
		case 26:
			resid = R.drawable.nw_snow4_snow6;
			break;
		case 27:
			resid = R.drawable.nw_snow6_snow8;
			break;
		case 28:
			resid = R.drawable.nw_snow8_snow10;
			break;
		case 29:
			resid = R.drawable.nw_fly_dust;
			break;
		case 30:
			resid = R.drawable.nw_raise_dust;
			break;
		case 31:
		case 32:
			resid = R.drawable.white_haze;
			break;
		}
		return resid;
	}

	/**
	 * Night-blue table; codes 31 and 32 share blue_haze with the day-blue table, and unknown codes
	 * again return 0.
	 */
	private int getWeatherResIdNightBlue(int w) {
		int resid = 0;
		switch (w) {
		case 0:
			resid = R.drawable.nb_sunny;
			break;
		case 1:
			resid = R.drawable.nb_cloudy;
			break;
		case 2:
			resid = R.drawable.nb_overcast;
			break;
		case 3:
			resid = R.drawable.nb_shower;
			break;
		case 4:
			resid = R.drawable.nb_thuner_shower;
			break;
		case 5:
			resid = R.drawable.nb_thunder_shower_hail_;
			break;
		case 6:
			resid = R.drawable.nb_rain_snow;
			break;
		case 7:
			resid = R.drawable.nb_rain2;
			break;
		case 8:
			resid = R.drawable.nb_rain3;
			break;
		case 9:
			resid = R.drawable.nb_rain4;
			break;
		case 10:
			resid = R.drawable.nb_rain5;
			break;
		case 11:
			resid = R.drawable.nb_rain6;
			break;
		case 12:
			resid = R.drawable.nb_rain7;
			break;
		case 13:
			resid = R.drawable.nb_snow_shower;
			break;
		case 14:
			resid = R.drawable.nb_snow4;
			break;
		case 15:
			resid = R.drawable.nb_snow6;
			break;
		case 16:
			resid = R.drawable.nb_snow8;
			break;
		case 17:
			resid = R.drawable.nb_snow10;
			break;
		case 18:
			resid = R.drawable.nb_fog;
			break;
		case 19:
			resid = R.drawable.nb_ice_rain;
			break;
		case 20:
			resid = R.drawable.nb_dust_storm;
			break;
		case 21:
			resid = R.drawable.nb_rain2_rain3;
			break;
		case 22:
			resid = R.drawable.nb_rain3_rain4;
			break;
		case 23:
			resid = R.drawable.nb_rain4_rain5;
			break;
		case 24:
			resid = R.drawable.nb_rain5_rain6;
			break;
		case 25:
			resid = R.drawable.nb_rain6_rain7;
			break;
		case 26:
			resid = R.drawable.nb_snow4_snow6;
			break;
		case 27:
			resid = R.drawable.nb_snow6_snow8;
			break;
		case 28:
			resid = R.drawable.nb_snow8_snow10;
			break;
		case 29:
			resid = R.drawable.nb_fly_dust;
			break;
		case 30:
			resid = R.drawable.nb_raise_dust;
			break;
		case 31:
		case 32:
			resid = R.drawable.blue_haze;
			break;
		}
		return resid;
	}
}
