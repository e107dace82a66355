/*
 * Hosts WalletMainFragment in the content root and lets back walk its fragment stack before
 * leaving. The root fragment is added only when there is no saved state, so recreation does not
 * stack a second copy.
 */
package com.lanrolix.slidingmenu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.fragment.walletfragment.WalletMainFragment;
import com.umeng.analytics.MobclickAgent;

public class WalletActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
		WalletMainFragment mWalletMainFragment = new WalletMainFragment();
		FragmentManager fm  = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(android.R.id.content, mWalletMainFragment);
		ft.addToBackStack(null);
		ft.commit();
		}

		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ret = true;
			// Because the root is on the back stack, a count above one means a fragment sits above
			// it, and popping consumes the key. At the root the activity finishes and returns
			// false; other keys also return false without calling super.
			if(getSupportFragmentManager().getBackStackEntryCount()>1){
				getSupportFragmentManager().popBackStack();
				
			}else{
				finish();
				ret = false;
			}
			break;

		default:
			break;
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
