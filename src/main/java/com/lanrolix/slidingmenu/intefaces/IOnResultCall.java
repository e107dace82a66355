/*
 * Callback handed an activity result as request code, result code (back) and the returned Intent.
 */
package com.lanrolix.slidingmenu.intefaces;

import android.content.Intent;

public interface IOnResultCall {
	public void onActivityRusultBack(int req, int back, Intent data);
}
