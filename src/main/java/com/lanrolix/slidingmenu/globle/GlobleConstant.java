/*
 * A table of fixed values: server status codes, request-type numbers, weather codes, message type
 * strings, service endpoints, Intent extra keys and storage paths. Primitive and String literals
 * marked final are inlined where they are read. SDCARD, the directory strings and mp are computed
 * when the class initializes, so the first access to any of them queries external storage and
 * builds the shared Player. Every endpoint is BASEURL followed by a path segment.
 */
package com.lanrolix.slidingmenu.globle;

import android.os.Environment;

import com.lanrolix.slidingmenu.Player;

import java.io.File;

public class GlobleConstant {
	/**
	 * Status codes are Strings, so they must be compared by content, and leading zeros count:
	 * "0000" and "0" differ.
	 */
	public final static String SUCCESS="0000";
	public final static String USERISEXIST="303038";
	
	public final static int NUM_FOUNTS_BLOD = 3;// 数字字体类型
	public final static int HEAD_FONTS_TYPE = 1;// 头部字体类型
	
	public static final int BIGRAIN = 8105; // 大雨
	public static final int SNOW = 8104;// 雪
	public static final int CLOUNDY = 8103;// 阴天
	public static final int RAINDAY = 8102;// 雨天
	public static final int SUNNDY = 8101;// 晴天
	public static final int WINDDAY = 8106;//风天
	public static final int THUNDER = 8107; //雷雨
	/**
	 * -1 lies outside the 8101–8107 weather range, so it can never be mistaken for a real weather
	 * code.
	 */
	public static final int NULL = -1;
	
	/**
	 * A single Player is created during class initialization. Final fixes only the reference, so
	 * whatever state the player holds is shared by every caller.
	 */
	public static final Player mp  = new Player();//声音播放
	
	/**
	 * Request codes mix hex and decimal and are not unique across groups: LOGIN_RQS and
	 * RICHRANKING are both 1, and REG_PHONE_RQS and SCORERANKING are both 2. A code therefore
	 * identifies a request only together with the place that reads it.
	 */
	public static final int GETWEATHER_RQS = 0x05;
	public static final int LOGIN_RQS = 0x01;
	public static final int REG_PHONE_RQS = 2;
	public static final int validnum_RQS = 3;
	public static final int RESETPSD_RQS =4;
	public static final int REG_EMAIL_RQS = 6;
	public static final int INTRODUCE = 8;// 其它页
	public static final int USERINFO = 7;// 个人信息
	public static final int LIVE_QUERY = 0x10;
	public static final int LIVE_COMMENTS = 0x09;// 直播评论
	public static final int RICHRANKING = 1;//宝贝财富排行
	public static final int SCORERANKING = 2;//宝贝魅力值排行 
	public static final int LOGIN_BYQQ = 0x64;
	public static final int LOGIN_BYWB = 0X65;
	public static final int MYATTENTION = 0X66;
	public static final int BABY = 0X67;//宝贝
	public static final int GET_PLAY_STR = 0x68; //获取直播流地址
	public static final int DAOJU = 999;  //道具
	public static final int ADD_OBJECT_FAV = 0x69; //加入收藏列表
	public static final int ADD_PLAY_HISTORY = 0x6a; //加入播放历史列表
	public static final int ATQ_JC = 0x6b;//精彩
	public static final int ATQ_BB = 0x6c;//宝贝
	public static final int ATQ_INDEX_TJ = 0x6d;//推荐
	public static final int ATQ_LIVE_OBJ = 0x6e;//给直播加入喜欢列表
	public static final int GET_WEATHER_INFO = 0x6f; 
	public static final int	ADD_OBJECT_LIKE = 0xc8;	//加入喜欢
	public static final int	GET_OBJECT_LIKE_LIST = 0xc9;	//获取喜欢列表
	public static final int	CHECK_OBJECT_LIKE = 0xca;	//检查直播是否在喜欢列表
	/**
	 * 0x70 is 112, so the decimal 117 and 118 below leave 113–116 unused, while 0xc8–0xca above
	 * are 200–202.
	 */
	public static final int GET_WEAHTER_MAIN_tj = 0x70;	//获取推荐的外快
	public static final int	GET_PLAY_HISTORY = 117;		//获取播放历史
	public static final int	CLEAR_PLAY_HISTORY = 118;	//清除播放历史
	
	public static final int BABY_PIC_SEND_COMMENT = 301;//宝贝圈发评论
	
	public static final int PAY_BY_ALI = 33825;
	
	/**
	 * Message types follow a two-digit scheme: a leading 1 marks a VIP user and the last digit
	 * gives the kind, 0 for text, 1 for voice and 2 for gift. For example, a VIP voice question is
	 * "11" and a normal gift is "2".
	 */
	public static final String NORMALUSER_TEXT_TYPE = "0";// 普通用户，文字提问
	public static final String NORMALUSER_VOICE_TYPE  ="1";// 普通用户，语音提问
	public static final String NORMALUSER_GIFT_TYPE ="2";// 普通用户，赠送礼品

	public static final String VIPUSER_TEXT_TYPE = "10"; // vip用户，文字提问
	public static final String VIPUSER_VOICE_TYPE = "11"; // vip用户，语音提问
	public static final String VIPUSER_GIFT_TYPE = "12";// vip用户，赠送礼品
	
	/**
	 * Written as 20*1000, this is a compile-time constant equal to 20000.
	 */
	public final static int TIMEOUT = 20*1000;
	/**
	 * These POST-kind codes (810, 820, 830, 840) are distinct from one another and from every
	 * request code above.
	 */
	public final static int upLoad = 830;
	public final static int postString = 820;
	public final static int postJson = 810;
	public final static int postNormJson = 840;
	
	public final static String PAY_TRANSCATION_URL = "http://203.0.113.10:8083/getpaytransno";
	public final static String ACCOUNT_URL = "http://203.0.113.10:8083/getuserasset";
	public final static String USER_SENDGIFT = "http://203.0.113.10:8083/usergift";
	public final static String USER_INTEGRAL_COIN_URL = "http://203.0.113.10:8083/usevirtualcurrency";
	public final static String BABY_CHARM_QUERY ="http://203.0.113.10:8083/queryuserbehaviortop";
	public final static String Addasset = "http://203.0.113.10:8083/addasset";//请求订单
	public final static String GET_USERTAANSACTION_TOP_URL ="http://203.0.113.10:8083/getusertransactiontop";//用户交易排行榜
	public final static String GET_PRAISE_REQUEST_URL ="http://203.0.113.10:8083/getobjectpraise";//获取礼物点赞数
	public final static String ADD_PRAISE_REQUEST_URL = "http://203.0.113.10:8083/addobjectpraise";//为直播加入礼物点赞个数
	public final static String Getusertransactionhist="http://203.0.113.10:8083/getusertransactionhist";//用户交易记录
	public final static String USER_HEAD_UPLOAD_PATH	=  "http://203.0.113.10:8083/upload";//用户头像上传
	public final static String QuerypayChannel					= "http://203.0.113.10:8083/querypaychannel";//支付方式查询
	public final static String Payasset							= "http://203.0.113.10:8083/payasset";//下单支付	
	public final static String PRODCUTORDER = "http://203.0.113.10:8083/prodcutorder";

	/**
	 * BASEURL ends in a slash so a path can be appended directly: BASEURL + "userlogin" gives the
	 * same string as LOGIN_URL.
	 */
	public final static String BASEURL = "http://203.0.113.10:8083/";
	public final static String LOGIN_URL = "http://203.0.113.10:8083/userlogin";
	public final static String USERREG = "http://203.0.113.10:8083/userreg";
	public final static String CHECKACCOUNT = "http://203.0.113.10:8083/checkaccount";
	public final static String GETDYNAMICPWD = "http://203.0.113.10:8083/getdynamicpwd";
	public final static String SET_PASSWORD = "http://203.0.113.10:8083/setpasswd";
	public final static String USERLOGOUT = "http://203.0.113.10:8083/userlogout";
	public final static String USERBIND = "http://203.0.113.10:8083/userbind";
	public final static String GETUSERINFO = "http://203.0.113.10:8083/getuserinfo";
	public final static String SETUSERINFO = "http://203.0.113.10:8083/setuserinfo";
	public final static String GETCOLUMNRES = "http://203.0.113.10:8083/getcolumnres";
	public final static String GETCOLUMNRESDETAIL = "http://203.0.113.10:8083/getresdetail";//电影、美食、自助游详情
	public final static String GETPLAYSTR = "http://203.0.113.10:8083/getplaystr";//直播播放地址
	public final static String GET_WEATHER = "http://203.0.113.10:8083/getweather"; //天气信息

	//新增仓库接口
	public final static String ADDOBJECTCOLLECT = "http://203.0.113.10:8083/addobjectcollect";
	public final static String GETOBJECTCOLLECT = "http://203.0.113.10:8083/getobjectcollect";
	public final static String ADDPLAYHOSTORY = "http://203.0.113.10:8083/playhistory";
	public final static String GETPLAYHOSTORY = "http://203.0.113.10:8083/getplayhist";
	
	public final static String	OPERATEOBJECT	=	"http://203.0.113.10:8083/operateobject";	//收藏，取消收藏接口
	public final static String	QUERYOBJECT	=	"http://203.0.113.10:8083/queryobject";	//查询直播、电影、美食、自助游是否收藏或喜欢
	
	public final static String EMAILTYPE= "2";//邮箱注册
	public final static String PHONETYPE= "3";//手机注册
	public final static String USERTYPE = "1";//用户类型
	/**
	 * Sender and receiver must use the same key constant, because an Intent lookup with a
	 * mismatched key finds no extra.
	 */
	public final static String INTENT_URI = "uri";
	public final static String INTENT_CONTENT_ID = "contentid";
	public final static String INTENT_SUBCONTENT_ID = "subcontentid";
	public final static String INTENT_TITLE = "title";
	public final static String INTENT_LOGOURL = "logo_url";
	public final static String INTENT_SOURCE_TYPE = "sourcetype";
	public final static String INTENT_SOURCE_ID = "sourceId";
	public final static String INTENT_LIVE = "live";
	public final static String INTENT_NEWS = "newstype";
	public final static String INTENT_VIDEO = "videotype";
	public final static int SOURCE_TYPE_CONTENT_ID = 0;
	public final static int SOURCE_TYPE_URL = 1;
	public final static int SOURCE_TYPE_FILE = 2;
	
	

	/**
	 * This is resolved once, at class initialization, from
	 * Environment.getExternalStorageDirectory() plus "meitian". String concatenation uses the
	 * File's path text, and a later change of storage location is not picked up.
	 */
	public static final String SDCARD = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "meitian"; // SD卡文件目录
	/**
	 * Each directory string ends with File.separator so a file name joins directly: USERPHOTO_DIR
	 * + USERPHOTO_NAME gives SDCARD/photo/userPhoto.JPEG. These fields are not final, so
	 * reassigning one changes it for every later reader.
	 */
	public static String USERPHOTO_DIR = SDCARD + File.separator + "photo" + File.separator; // 用户头像目录
	public static String IMAGE_RES     = SDCARD + File.separator + "imgs" + File.separator; // 图片缓存目录
	public static String CRASH_LOG	   = SDCARD + File.separator + "crashlog" + File.separator; // crashLog存放路径
	public static String USERPHOTO_NAME = "userPhoto.JPEG";//用户的头像
}
