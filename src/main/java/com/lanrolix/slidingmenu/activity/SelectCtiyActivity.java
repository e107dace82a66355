/*
 * Lets the user pick a city from three sources: a hot-city grid whose first cell stands for the
 * located city, a full list grouped by pinyin initial with fast scroll, and a search list filled
 * as the user types. The full list waits for Application to finish loading cities, listening
 * through an event handler that onDestroy unregisters. Hot cities are seeded once from the city
 * database into their own table. Each pick goes through selectCity, which stores the city through
 * a content provider, sets it as the current city, raises isCityChanged and finishes with
 * RESULT_OK.
 */
package com.lanrolix.slidingmenu.activity;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.HotCityAdapter;
import com.lanrolix.slidingmenu.db.UserCityDBManger;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.model.City;
import com.lanrolix.slidingmenu.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择城市：热门城市（第一个是定位城市）、按拼音首字母分组的城市列表、按名称或拼音搜索。
 * 选中的城市加入用户城市并设为当前城市。
 */
public class SelectCtiyActivity extends BaseActivity {

	private View progress;
	private View cityContainer, searchContainer;
	private ListView cityList, searchList;
	private EditText searchEdit;
	private HotCityAdapter hotCityAdapter;
	/**
	 * Filled by showCityList in section order, so row indexes line up with Application's section
	 * positions.
	 */
	private List<City> allCitys = new ArrayList<City>();
	/**
	 * Rebuilt by each search() call and read by SearchAdapter.
	 */
	private List<City> searchCitys = new ArrayList<City>();
	private SearchAdapter searchAdapter;

	private Application.EventHandler cityListHandler = new Application.EventHandler() {
		@Override
		public void onCityComplite() {
			showCityList();
		}

		@Override
		public void onNetChange() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_select_city);
		String titleName = getIntent().getStringExtra("titlename");
		if (!TextUtils.isEmpty(titleName)) {
			((TextView) findViewById(R.id.title_name)).setText(titleName);
		}
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progress = findViewById(R.id.title_update_progress);
		cityContainer = findViewById(R.id.city_content_container);
		searchContainer = findViewById(R.id.search_content_container);

		GridView hotCity = (GridView) findViewById(R.id.hot_city);
		// 热门城市表为空时，从城市库中取出热门城市填入
		List<City> hotCitys = UserCityDBManger.getInstance().queryAllHotCity();
		if (hotCitys.isEmpty()) {
			List<String> hotNames = Arrays.asList(getResources().getStringArray(R.array.hot_citys));
			for (City city : Application.getInstance().getCityDB().getAllCity()) {
				// Names must equal entries of the hot_citys array exactly to be picked up.
				if (hotNames.contains(city.getCity())) {
					hotCitys.add(city);
				}
			}
			UserCityDBManger.getInstance().addCitys(UserCityDBManger.TABLE_HOTCITY, hotCitys);
			// 按热门城市表的排序重新读出
			hotCitys = UserCityDBManger.getInstance().queryAllHotCity();
		}
		hotCityAdapter = new HotCityAdapter(this, hotCitys);
		hotCity.setAdapter(hotCityAdapter);
		hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cell 0 is resolved by the located city's name rather than the adapter item.
				if (position == 0) {
					selectLocationCity();
				} else {
					selectCity(hotCityAdapter.getItem(position));
				}
			}
		});

		// 城市列表和搜索结果：选中行的城市
		AdapterView.OnItemClickListener pickCity = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the list's own item, so the same listener serves both the grouped list and
				// the search results.
				selectCity((City) parent.getItemAtPosition(position));
			}
		};
		cityList = (ListView) findViewById(R.id.citys_list);
		cityList.setEmptyView(findViewById(R.id.citys_list_empty));
		cityList.setFastScrollEnabled(true);
		cityList.setOnItemClickListener(pickCity);

		searchList = (ListView) findViewById(R.id.search_list);
		searchList.setEmptyView(findViewById(R.id.search_empty));
		searchAdapter = new SearchAdapter();
		searchList.setAdapter(searchAdapter);
		searchList.setOnItemClickListener(pickCity);

		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each change reruns the search; clearing the text, also done by the cancel
				// button, brings the full list back.
				search(s.toString().trim());
			}
		});
		findViewById(R.id.btn_cancel_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEdit.setText("");
			}
		});

		// 城市列表在Application的子线程里加载，加载完再显示
		if (Application.getInstance().isCityListComplite()) {
			// Already loaded: show at once; otherwise the progress shows until onCityComplite
			// calls showCityList.
			showCityList();
		} else {
			progress.setVisibility(View.VISIBLE);
			Application.mListeners.add(cityListHandler);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the listener so a late completion event does not call showCityList on a
		// destroyed page.
		Application.mListeners.remove(cityListHandler);
		super.onDestroy();
	}

	/**
	 * 按分组顺序排好所有城市，与Application的getPositions()、getIndexer()对应
	 */
	private void showCityList() {
		progress.setVisibility(View.GONE);
		Application app = Application.getInstance();
		allCitys.clear();
		for (String section : app.getSections()) {
			// Each section's cities are appended in turn, e.g. with sections A, B of 3 and 4
			// cities, B's first city lands at index 3.
			allCitys.addAll(app.getMap().get(section));
		}
		// A new adapter is set because CityAdapter reads its sections and positions from
		// Application when it is created.
		cityList.setAdapter(new CityAdapter());
	}

	/**
	 * 城市名、全拼或拼音首字母匹配即可
	 */
	private void search(String key) {
		if (TextUtils.isEmpty(key)) {
			searchContainer.setVisibility(View.GONE);
			cityContainer.setVisibility(View.VISIBLE);
			return;
		}
		String lower = key.toLowerCase();
		searchCitys.clear();
		for (City city : Application.getInstance().getCityList()) {
			// Names match by substring and are case-sensitive; full pinyin and initials match by
			// prefix after lowercasing, so "bj" and "BJ" find the same cities.
			if (city.getCity().contains(key)
					|| (city.getAllPY() != null && city.getAllPY().toLowerCase().startsWith(lower))
					|| (city.getAllFristPY() != null && city.getAllFristPY().toLowerCase().startsWith(lower))) {
				searchCitys.add(city);
			}
		}
		searchAdapter.notifyDataSetChanged();
		cityContainer.setVisibility(View.GONE);
		searchContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 热门城市第一格是定位城市
	 */
	private void selectLocationCity() {
		// Compares the raw located name with each city's name; no match or no location only shows
		// a toast.
		if (!TextUtils.isEmpty(GlobleVariable.locationCity)) {
			for (City city : Application.getInstance().getCityList()) {
				if (GlobleVariable.locationCity.equals(city.getCity())) {
					selectCity(city);
					return;
				}
			}
		}
		showToast("暂未定位到城市");
	}

	/**
	 * 加入用户城市（定位城市排序为"0"排在最前，其它为"1"），设为当前城市并返回
	 */
	private void selectCity(City city) {
		// Both this name and the located name go through parseCityName, so the located-city check
		// compares like with like.
		String name = Utils.parseCityName(city.getCity());
		ContentValues values = new ContentValues();
		values.put("cityname", name);
		values.put("citynamber", city.getNumber());
		boolean isLocationCity = !TextUtils.isEmpty(GlobleVariable.locationCity)
				&& name.equals(Utils.parseCityName(GlobleVariable.locationCity));
		// Order "0" puts the located city ahead of the others, which get "1".
		values.put("citorder", isLocationCity ? "0" : "1");
		getContentResolver().insert(Uri.parse("content://com.lanrolix.usercityprovider/insert_user_city"), values);
		GlobleVariable.showCityName = name;
		GlobleVariable.showCityNumber = city.getNumber();
		// SlidingActivity reads this flag on resume and when the left menu closes to load the new
		// city's weather.
		GlobleVariable.isCityChanged = true;
		setResult(RESULT_OK);
		finish();
	}

	private class CityAdapter extends BaseAdapter implements SectionIndexer {
		/**
		 * positions holds the row of each section's first city, in the same order as sections.
		 */
		private List<String> sections = Application.getInstance().getSections();
		private List<Integer> positions = Application.getInstance().getPositions();

		@Override
		public int getCount() {
			return allCitys.size();
		}

		@Override
		public Object getItem(int position) {
			return allCitys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(SelectCtiyActivity.this, R.layout.item_select_city, null);
			}
			// 每组第一个城市上面显示组名
			TextView groupTitle = (TextView) convertView.findViewById(R.id.group_title);
			// A row that starts a section shows that section's name above it; e.g. with positions
			// [0, 5, 12], row 5 shows section 1's name.
			int section = positions.indexOf(position);
			if (section >= 0) {
				groupTitle.setVisibility(View.VISIBLE);
				groupTitle.setText(sections.get(section));
			} else {
				groupTitle.setVisibility(View.GONE);
			}
			((TextView) convertView.findViewById(R.id.column_title)).setText(allCitys.get(position).getCity());
			return convertView;
		}

		@Override
		public Object[] getSections() {
			return sections.toArray();
		}

		@Override
		public int getPositionForSection(int section) {
			// Looks the start row up by section name in Application's indexer.
			return Application.getInstance().getIndexer().get(sections.get(section));
		}

		@Override
		public int getSectionForPosition(int position) {
			int section = 0;
			// Walks forward while the next section starts at or before the row; with positions [0,
			// 5, 12], row 7 stops at section 1.
			while (section + 1 < positions.size() && positions.get(section + 1) <= position) {
				section++;
			}
			return section;
		}
	}

	private class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return searchCitys.size();
		}

		@Override
		public Object getItem(int position) {
			return searchCitys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(SelectCtiyActivity.this, R.layout.item_search_city, null);
			}
			City city = searchCitys.get(position);
			((TextView) convertView.findViewById(R.id.column_title)).setText(city.getCity());
			((TextView) convertView.findViewById(R.id.search_province)).setText(city.getProvince());
			return convertView;
		}
	}
}
