// Stand-in for Umeng's platform list: the platforms the app binds to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QQ
}
