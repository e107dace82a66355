/*
 * Shows the user's saved cities as a side-menu list, lets the user switch the shown city, toggle
 * an edit mode, or open a city picker, and keeps the list in step with the user-city content
 * provider. onCreateView loads the cities from UserCityDBManger, binds the list and buttons, asks
 * WeatherManager for each city's weather, and registers an observer. initDate is the shared reload
 * path: the observer, an item click and addCityComplete2Main all refill the same list and re-apply
 * the selection stored in GlobleVariable.selcetedItem. Shown-city state lives in GlobleVariable
 * fields that other screens also read, and SlidingActivity is used to refresh the title and close
 * the menu.
 */
package com.lanrolix.slidingmenu.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.SelectCtiyActivity;
import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.adapter.LeftCityAdapter;
import com.lanrolix.slidingmenu.db.UserCityDBManger;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.manager.WeatherManager;
import com.lanrolix.slidingmenu.model.LeftCity;
import com.lanrolix.slidingmenu.util.Utils;

import java.util.LinkedList;
import java.util.List;

public class LeftFragment extends Fragment
{
    private ListView cityLv;// 城市列表

    private LeftCityAdapter cityAdapter;// 城市适配器

    private List<LeftCity> leftCityList;// 城市列表

    private ImageView cityAdd;// 添加城市按钮

    private ImageView cityEdit;// 编辑城市按钮

    private boolean inEditting;// 当前是否处于编辑状态

    /**
     * Registered in onCreateView and unregistered and nulled in onDestroyView; the null check
     * there keeps a second call from unregistering twice.
     */
    private ChangeContentObserver changeObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.left, null);
        // initDate must run before bindView, because initDate creates cityAdapter and bindView
        // hands it to the ListView; loadCitysWeather then walks the list initDate filled.
        initView(v);
        initDate();
        bindView();
        loadCitysWeather();
        // The Handler is built on the thread running onCreateView, so onChange is delivered there;
        // notifyForDescendants is true, so a change under any path of the provider URI reloads the
        // list.
        changeObserver = new ChangeContentObserver(new Handler());
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://com.lanrolix.usercityprovider"), true, changeObserver);
        return v;
    }

    private void initView(View v)
    {
        cityLv = (ListView) v.findViewById(R.id.city_lv);
        cityAdd = (ImageView) v.findViewById(R.id.city_add);
        cityEdit = (ImageView) v.findViewById(R.id.city_edit);
    }

    public boolean isInEditting()
    {
        return inEditting;
    }

    /**
     * @Description初始化数据
     */
    private void initDate()
    {
        // An existing list is cleared in place rather than replaced, so the object given to
        // LeftCityAdapter on the first call is the one refilled on every later reload; size() >= 0
        // holds for any list, so only null decides the branch.
        if (leftCityList != null && leftCityList.size() >= 0)
        {
            leftCityList.clear();
        }
        else
        {
            leftCityList = new LinkedList<LeftCity>();
        }
        leftCityList.addAll(UserCityDBManger.getInstance()
                .queryAllUserCity());
        // Reloaded entries get their selected flag from the global index; an empty list skips
        // this.
        if(leftCityList!=null && leftCityList.size()>0){
        	setSelectedItem(GlobleVariable.selcetedItem);
        }
        if (cityAdapter == null)
            cityAdapter = new LeftCityAdapter(leftCityList, getActivity());
        else
        	cityAdapter.notifyDataSetChanged();

    }

    /**
     * @Description更新未更新的城市
     */
    private void loadCitysWeather() {
        // A request is sent for each city unless isWeatherRequstBack is set and the LeftCity
        // compares equal to showCityName; a city number that is not a valid integer makes parseInt
        // throw.
        for (LeftCity leftCity : leftCityList) {
            //天气请求已返回且为当前城市，则跳过
            if (!GlobleVariable.isWeatherRequstBack
                    || !leftCity.equals(GlobleVariable.showCityName)) {
                WeatherManager.getInstance().getWeather(
                        Integer.parseInt(leftCity.getCitynumber()));
            }
        }
    }

    private void bindView()
    {
        cityLv.setAdapter(cityAdapter);
        cityEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Edit flag 0 means normal mode; each click flips inEditting, the icon and the
                // adapter flag together, and reEditState performs the same reset to 0.
                if (cityAdapter.getEdit() == 0) {
                    inEditting = true;
                    cityEdit.setImageDrawable(getResources().getDrawable(R.drawable.check));
                    cityAdapter.setEdit(1);
                    cityAdapter.notifyDataSetChanged();
                } else {
                    inEditting = false;
                    cityEdit.setImageDrawable(getResources().getDrawable(R.drawable.edit));
                    cityAdapter.setEdit(0);
                    cityAdapter.notifyDataSetChanged();
                }

            }
        });
        cityAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With 6 cities the picker opens, with 7 a toast is shown; the request goes
                // through the hosting activity with code 200, so the result arrives at the
                // activity.
                if (leftCityList.size() < 7) {
                    getActivity().startActivityForResult(new Intent(getActivity(), SelectCtiyActivity.class), 200);
                } else {
                    Utils.ShowToast(getActivity(),
                            "亲，当前版本用户城市列表最多只能7个城市！\n请删除部分城市后再试！", 0);
                }
            }
        });

        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int pos, long id) {
                // While editing, a tap only leaves edit mode and never switches city.
                if (inEditting) {
                    reEditState();
                } else {
                    // 切换城市
            		GlobleVariable.isCityChanged = true;
            		// The global index is set before initDate so the reload re-applies the same
            		// position pos.
            		GlobleVariable.selcetedItem = pos;
            		setSelectedItem(pos);
                    GlobleVariable.showCityName = leftCityList.get(pos).getName();
                    GlobleVariable.showCityNumber = leftCityList.get(pos).getCitynumber();
                    ((SlidingActivity)getActivity()).viewPageFragment.initTitleCityName();
                    // 收起左边栏菜单
                    ((SlidingActivity)getActivity()).showLeft(true);
                    initDate();
                }
            }
        });
        cityLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press reported as not handled.
                return false;
            }
        });
    }

    /**
     *重新设置选中状态
     */
    private void setSelectedItem(int selectedIdx){
    	// 命令list中的当前城市改变
        for (int i = 0; i < leftCityList.size(); i++) {
        	// An index outside 0..size-1 leaves every city unselected, e.g. selectedIdx 5 with 3
        	// cities.
        	if(i == selectedIdx){
        		leftCityList.get(i).setSelected(true);
        	}else{
        		leftCityList.get(i).setSelected(false);
        	}
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Leaving edit mode here makes the menu reopen in normal mode.
        reEditState();
    }

    @Override
    public void onDestroyView() {
        if (changeObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(changeObserver);
            changeObserver = null;
        }
        super.onDestroyView();
    }

    public void reEditState() {
        inEditting = false;
        cityAdapter.setEdit(0);
        cityEdit.setImageDrawable(getResources().getDrawable(R.drawable.edit));
        cityAdapter.notifyDataSetChanged();
    }

    private class ChangeContentObserver extends ContentObserver{

        public ChangeContentObserver(Handler h) {
            super(h);
        }

        @Override
        public void onChange(boolean selfChange) {
        	super.onChange(selfChange);
            // Any provider change rebuilds the list from the database.
            initDate();
        }
        
    }
    
    public void addCityComplete2Main() {
        // Looks for the city whose number equals showCityNumber, stores its index, reloads, marks
        // it selected and closes the menu; with no match nothing changes, and because initDate
        // refills this same list, later iterations read the reloaded entries.
        for (int i = 0; i < leftCityList.size(); i++) {
            if (leftCityList.get(i).getCitynumber().equals(GlobleVariable.showCityNumber)) {
            	GlobleVariable.selcetedItem = i;
            	initDate();
            	setSelectedItem(i);
                ((SlidingActivity)getActivity()).showLeft(true);
            }
        }
    }
}
