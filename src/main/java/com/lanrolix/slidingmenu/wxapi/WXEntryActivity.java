package com.lanrolix.slidingmenu.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 该类用于接受从微信发送过来的请求。
 */
public class WXEntryActivity  extends WXCallbackActivity {

}
