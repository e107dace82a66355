/*
 * Process-wide mutable state is shared through static fields: login status, the chosen and located
 * city, the current user, update details and a set of flags marking which server replies have
 * arrived. Nothing here resets a value, so whoever sets a field must clear it again. Booleans
 * without an initializer start false, and objects and strings start null.
 */
package com.lanrolix.slidingmenu.globle;

import com.lanrolix.slidingmenu.model.UserInfo;
import com.lanrolix.slidingmenu.model.UserSavaBean;
import com.lanrolix.slidingmenu.model.VersionModel;
import com.umeng.socialize.controller.UMSocialService;

public class GlobleVariable {
	public static boolean isLogined = false;
	public static UMSocialService shareController = null;
	public static boolean isNeedDrawStop;
	public static boolean isBackPress = false;
	public static String showCityNumber;// 展示（选择）的城市编号
	public static String showCityName;// 展示（选择）的城市名称
	public static boolean isProcessAlive;

	public static String locationCity;// 定位的城市名称
	public static boolean isCityChanged = false;// 城市更改了
	public static boolean isLocationBack = false;// 定位请求返回了
	
	/**
	 * Both start null, so code that reads them before they are assigned must handle null.
	 */
	public static UserSavaBean  userBean = null;
	public static UserInfo userInfo =  null;
	
	/**
	 * Unlike the other flags, this one starts true.
	 */
	public static boolean IsRunning = true;						//判断数据库线程是否已经在运行中
	public static int currentFragmentPage = 0;					//当前对应的FragmentPage;
	public static int selcetedItem = 0;							//当前选择Item
	public static boolean isLiveActivityAlive = false;
	public static VersionModel versionModel;										//升级Model;
	public static boolean needUpdate = false; 									//是否需要更新；
	public static boolean isForceUpdate = false;										//是否要强制更新；
	public static String updateUrl;											//更新的Url
	public static String APKName = "iWeather";
	public static String guessId = "guess";

	//提交到服务器上的数据返回与否的值校验
	public static boolean isBabyInfoBack = false;// 宝贝的广告页
	public static boolean isWeatherRequstBack;//天气信息返回
	public static boolean isVideoBBBack = false;//主页宝贝信息返回
	public static boolean isVideoJCBack = false;//主页精彩信息返回
	public static boolean isAttentionBack = false;//关注信息返回
	public static boolean isBabyLeaderBack = false;//宝贝排行页
	public static boolean isIndexTjRequstBack;//主页推荐
	public static boolean isMainObjBack = false;//投票
	public static boolean isMainAtqTjBack =  false;//外快
	public static boolean isMainVideoBack =  false;//视频
	public static boolean isMainNewsBack = false;//新闻
	public static boolean isUserInfoBack = false;//主页用户信息
	public static boolean isBabyHotBack = false;//宝贝热点页
}
