/*
 * Lists hot cities for the city picker, with an extra "定位" entry at index 0 that carries
 * GlobleVariable.showCityNumber, followed by the given cities in order. The constructor also reads
 * the user's saved cities from UserCityDBManger and flags the hot entries whose names match one.
 * getView shows the location icon only on row 0 and a saved-city mark on flagged rows. getItem
 * builds a City from the name and number at the same index.
 */
package com.lanrolix.slidingmenu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.db.UserCityDBManger;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.model.City;
import com.lanrolix.slidingmenu.model.LeftCity;

import java.util.ArrayList;
import java.util.List;

/** 
 * 类说明   选择城市页面中，热门城市的Adapter
 */
public class HotCityAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * These are parallel lists: index i of hotCityName and index i of hotCityNumber describe the
	 * same entry.
	 */
	private List<String> hotCityName,hotCityNumber;
	private List<String> userCityName;
	/**
	 * Holds one flag per entry in hotCityName and is filled only in the constructor.
	 */
	private boolean [] isShowUserCity;
	
	/**
	 * 构造函数，在初始化Adapter时，对List集合中的城市添加“定位”的城市信息
	 * @param context 上下文环境
	 * @param citys 热门城市列表
	 */
	public HotCityAdapter(Context context,List<City> citys) {
		this.context = context;
		hotCityName = new ArrayList<String>(citys.size()+1);
		hotCityNumber = new ArrayList<String>(citys.size()+1);
		hotCityName.add("定位");
		hotCityNumber.add(GlobleVariable.showCityNumber);
		for(City city:citys){
			hotCityName.add(city.getCity());
			hotCityNumber.add(city.getNumber());
		}
		userCityName = new ArrayList<String>();
		List<LeftCity> list = UserCityDBManger.getInstance().queryAllUserCity();
		for(LeftCity city:list){
			userCityName.add(city.getName());
		}
		// Each saved name is compared with every hot name. For saved cities [A, B] and hot entries
		// ["定位", A, C], the flags become [false, true, false]. A NullPointerException from a null
		// name ends the loop, and flags already set stay set.
		isShowUserCity = new boolean[hotCityName.size()];
		try{
			for(int i=0; i<userCityName.size();i++){
				for(int j=0; j<hotCityName.size(); j++){
					if(userCityName.get(i).equals(hotCityName.get(j))){
						isShowUserCity[j] = true;
					}
				}
			}
		}catch(NullPointerException e) {
		}
	}
	
	@Override
	
	public int getCount() {
		return  hotCityName.size();
	}

	@Override
	public City getItem(int position) {
		// A new City is built on each call, with the name as the second argument, the number as
		// the third and empty strings elsewhere.
		return new City("", hotCityName.get(position), hotCityNumber.get(position), "",
				"", "");
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView==null){
			mHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_select_hotcity, null);
			mHolder.iv_isLocationCity = (ImageView) convertView.findViewById(R.id.iv_selecthotcity_islocationcity);
			mHolder.tv_cityName = (TextView) convertView.findViewById(R.id.tv_selecthotcity_cityname);
			mHolder.iv_isUserCity = (ImageView) convertView.findViewById(R.id.iv_selecthotcity_isusercity);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Row 0 is the located-city entry. Its saved-city flag is cleared at bind time, so it
		// never shows that mark even if a saved city is also named "定位".
		if(position==0){
			mHolder.iv_isLocationCity.setVisibility(View.VISIBLE);
			isShowUserCity[0] = false;
		}else{
			mHolder.iv_isLocationCity.setVisibility(View.INVISIBLE);
		}
		if(isShowUserCity[position]){
			mHolder.iv_isUserCity.setVisibility(View.VISIBLE);
		}else{
			mHolder.iv_isUserCity.setVisibility(View.INVISIBLE);
		}
		mHolder.tv_cityName.setText(hotCityName.get(position));
		return convertView;
	}
	
	/**
	 * 类说明   内部类，用于优化存在ListView的时候性能的问题
	 */
	private class ViewHolder {
		ImageView iv_isLocationCity;
		TextView tv_cityName;
		ImageView iv_isUserCity;
	}
}
