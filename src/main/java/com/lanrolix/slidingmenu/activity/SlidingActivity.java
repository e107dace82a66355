/*
 * Shows the main screen: a pager in the centre with a city menu on the left and a user menu on the
 * right, each a panel 80% of the screen wide over the pager. Only one side panel is visible at a
 * time. Closing the left panel ends its edit mode and, if a city was changed (isCityChanged),
 * clears the flag and reloads weather. A guide overlay appears until the user's first tap on it.
 */
package com.lanrolix.slidingmenu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.fragment.LeftFragment;
import com.lanrolix.slidingmenu.fragment.RightFragment;
import com.lanrolix.slidingmenu.fragment.ViewPageFragment;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.manager.WeatherManager;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;

/**
 * 主界面：中间是ViewPageFragment，左边栏是城市列表LeftFragment，右边栏是用户菜单RightFragment。
 * 左右边栏是盖在中间页上的面板，由标题栏按钮显示和收起。
 */
public class SlidingActivity extends BaseActivity {

	public ViewPageFragment viewPageFragment;
	private LeftFragment leftFragment;
	private View leftFrame, rightFrame, newGuide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		leftFrame = findViewById(R.id.left_frame);
		rightFrame = findViewById(R.id.right_frame);
		// 左右边栏占屏幕宽度的80%
		int menuWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
		leftFrame.getLayoutParams().width = menuWidth;
		rightFrame.getLayoutParams().width = menuWidth;

		leftFragment = new LeftFragment();
		viewPageFragment = new ViewPageFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_frame, leftFragment)
				.replace(R.id.center_frame, viewPageFragment)
				.replace(R.id.right_frame, new RightFragment()).commit();

		// 第一次进入时显示新手引导，点击后不再显示
		newGuide = findViewById(R.id.newGuide);
		final SharePreferenceUtil firstCome = new SharePreferenceUtil(this, "firstCome");
		// getFirstComing returns 0 until setFirstComing has been called once, after which the
		// guide stays hidden.
		if (firstCome.getFirstComing() == 0) {
			newGuide.setVisibility(View.VISIBLE);
			newGuide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					newGuide.setVisibility(View.GONE);
					firstCome.setFirstComing();
				}
			});
		}
	}

	/**
	 * @param isClose false：标题栏按钮，显示或收起左边栏；true：选好城市后收起左边栏
	 */
	public void showLeft(boolean isClose) {
		// An open left panel, or isClose true, always closes it; otherwise the right panel is
		// hidden before the left is shown.
		if (leftFrame.getVisibility() == View.VISIBLE || isClose) {
			closeLeft();
		} else {
			rightFrame.setVisibility(View.GONE);
			leftFrame.setVisibility(View.VISIBLE);
		}
	}

	public void showRight() {
		if (rightFrame.getVisibility() == View.VISIBLE) {
			rightFrame.setVisibility(View.GONE);
		} else {
			// Closing the left panel first also applies any pending city change.
			closeLeft();
			rightFrame.setVisibility(View.VISIBLE);
		}
	}

	private void closeLeft() {
		leftFrame.setVisibility(View.GONE);
		if (leftFragment.isInEditting()) {
			leftFragment.reEditState();
		}
		// Every close checks for a city change, so picks made in the left menu take effect when it
		// closes.
		changeCityIfNeeded();
	}

	/**
	 * 城市改了（左边栏切换或选择城市页添加）就加载新城市的天气
	 */
	private void changeCityIfNeeded() {
		if (GlobleVariable.isCityChanged) {
			GlobleVariable.isCityChanged = false;
			WeatherManager.getInstance().changeCity();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 没有城市时（ViewPageFragment，或左边栏删掉最后一个城市）直接打开了选择城市页：
		// 选好回来时收起左边栏，加载所选城市的天气
		if (GlobleVariable.isCityChanged) {
			closeLeft();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// LeftFragment的"添加城市"
		if (requestCode == 200 && resultCode == RESULT_OK) {
			leftFragment.addCityComplete2Main();
		}
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent keyevent) {
		// 有边栏打开时，返回键先收起边栏
		if (keycode == KeyEvent.KEYCODE_BACK) {
			// Checked left then right; back only leaves the activity when both panels are hidden.
			if (leftFrame.getVisibility() == View.VISIBLE) {
				closeLeft();
				return true;
			}
			if (rightFrame.getVisibility() == View.VISIBLE) {
				rightFrame.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keycode, keyevent);
	}
}
