// Stand-in for Umeng's service config: holds the SSO handler added with addToSocialSDK().
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	private static UMSsoHandler ssoHandler;

	public static void setSsoHandler(UMSsoHandler handler) {
		ssoHandler = handler;
	}

	// The stand-in starts no SSO screen, so any request code gets the added handler, whose
	// callback does nothing.
	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandler;
	}
}
