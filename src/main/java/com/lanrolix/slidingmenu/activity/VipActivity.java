/*
 * Hosts VipMainFragment in the content root and lets back step through its fragment stack. The
 * first fragment is added only on a fresh start, because a restored state already holds it.
 */
package com.lanrolix.slidingmenu.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.fragment.vipfragment.VipMainFragment;
import com.umeng.analytics.MobclickAgent;

public class VipActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		if (paramBundle == null) {
			VipMainFragment vipFragemnt = new VipMainFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, vipFragemnt).addToBackStack(null).commit();
		}
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent keyevent) {
		boolean ret = true;
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			// The root fragment is on the back stack itself, so more than one entry means a
			// fragment sits above it; at the root the activity finishes instead.
			if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
				getSupportFragmentManager().popBackStack();
			} else {
				finish();
				ret = false;
			}
			break;
		default:
			ret = false;
		}
		return ret;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
