// Stand-in for Umeng's SSO handler: no SSO screen is started, so a result passed back does nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {
	public void addToSocialSDK() {
		SocializeConfig.setSsoHandler(this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
