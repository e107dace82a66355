/*
 * Hosts the settings screens in android.R.id.content, starting from SetMainFragment; sub-pages are
 * pushed on the back stack and the back key pops them until only the root remains. Activity
 * results go first to the listener of the share-binding fragment.
 */
package com.lanrolix.slidingmenu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.fragment.setfragmeng.SetMainFragment;
import com.lanrolix.slidingmenu.fragment.setfragmeng.SetOtherShareFragment;

/**
 * 设置页：以SetMainFragment为根，子页面替换android.R.id.content并加入回退栈。
 */
public class SetActivity extends BaseActivity {

	public SetOtherShareFragment msetOther;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		msetOther = new SetOtherShareFragment();
		if (savedInstanceState == null) {
			// The root is added to the back stack too, which is why the back key checks for more
			// than one entry.
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new SetMainFragment()).addToBackStack(null).commit();
		}
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent keyevent) {
		if (keycode == KeyEvent.KEYCODE_BACK) {
			// 根页面也在回退栈里，只有子页面时才出栈，否则关闭
			if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
				getSupportFragmentManager().popBackStack();
				return true;
			}
			finish();
		}
		// After finish() the key is still reported as not handled.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 第三方授权（SSO）的结果交给绑定页
		msetOther.getListener().onActivityRusultBack(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
