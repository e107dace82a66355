/*
 * Gathers helpers the screens share: going to the login page with the current page's extras, the
 * share board, loading dialogs and fonts, input checks, server failure messages, and formatting or
 * parsing of names, numbers, sizes and server times. initShareTextData must fill the share texts
 * before openShareBoard falls back to them. The board's controller is left in GlobleVariable for
 * other screens.
 */
package com.lanrolix.slidingmenu.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.LoginActivity;
import com.lanrolix.slidingmenu.globle.GlobleConstant;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.model.EasyApp;
import com.lanrolix.slidingmenu.model.UserInfo;
import com.lanrolix.slidingmenu.view.LoadingDialog;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 通用工具类
 */
public class Utils {

	/** Share texts by share type, used when the caller gives no content. */
	private static Map<String, String> shareTexts = new HashMap<String, String>();

	/** Server failure codes (see the backend stand-in) and their messages. */
	private static final Map<String, String> ERROR_TYPES = new HashMap<String, String>();
	static {
		// Keys are compared as exact strings, so a code in any other form misses and is shown raw.
		ERROR_TYPES.put(GlobleConstant.USERISEXIST, "用户已存在");
		ERROR_TYPES.put("303039", "请勿重复操作");
		ERROR_TYPES.put("303040", "验证码错误");
		ERROR_TYPES.put("303041", "用户不存在");
		ERROR_TYPES.put("303042", "登录已失效，请重新登录");
		ERROR_TYPES.put("303043", "余额不足");
		ERROR_TYPES.put("303045", "参数错误");
		ERROR_TYPES.put("303046", "密码错误");
	}

	/**
	 * 跳转到登录页，登录成功后打开target
	 */
	public static void goToLogin(Context context, Class<?> target) {
		Intent intent = new Intent(context, LoginActivity.class);
		// 登录后重新打开的页面要用原页面的参数（如宝贝id）
		if (context instanceof Activity && ((Activity) context).getIntent().getExtras() != null) {
			intent.putExtras(((Activity) context).getIntent().getExtras());
		}
		// A Class is Serializable, so the target travels as a Serializable extra under "where".
		intent.putExtra("where", target);
		context.startActivity(intent);
	}

	/**
	 * 共享的用户信息
	 */
	public static UserInfo getUserInfo() {
		return UserInfo.getInstance();
	}

	/**
	 * Fills the share texts of each share type ("0" video or picture, "7" news, "99" app).
	 */
	public static void initShareTextData() {
		// The keys are the type strings that openShareBoard receives.
		shareTexts.put("0", "这个视频很精彩，一起来看看吧！");
		shareTexts.put("7", "这条新闻很有意思，一起来看看吧！");
		shareTexts.put("99", "看天气、看视频、看新闻，一起来吧！");
	}

	/**
	 * Opens the share board and keeps its controller in GlobleVariable.shareController, so the
	 * screens can close it. A missing content falls back to the text of the share type; the url
	 * is appended. contentId and from name what is shared and where from.
	 */
	public static void openShareBoard(Activity activity, String title, String content,
			UMImage image, String url, String type, String contentId, int from) {
		// E.g. title "T", empty content, type "7" and url "u" give "T 这条新闻很有意思，一起来看看吧！ u".
		String text = TextUtils.isEmpty(content) ? shareTexts.get(type) : content;
		// A title equal to the text is not repeated.
		if (!TextUtils.isEmpty(title) && !title.equals(text)) {
			text = title + " " + text;
		}
		if (!TextUtils.isEmpty(url)) {
			text = text + " " + url;
		}
		UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
		controller.setShareContent(text);
		if (image != null) {
			controller.setShareMedia(image);
		}
		controller.openShare(activity, false);
		// Stored after openShare, so a screen reading GlobleVariable.shareController gets the
		// controller of the board just opened.
		GlobleVariable.shareController = controller;
	}

	/**
	 * 加载对话框，msg为提示文字
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		// The cast assumes the loading dialog's layout has a TextView with id tipTextView.
		Dialog dialog = LoadingDialog.CreateLoadingDialog(context);
		((TextView) dialog.findViewById(R.id.tipTextView)).setText(msg);
		return dialog;
	}

	/**
	 * Font for a GlobleConstant font type (HEAD_FONTS_TYPE, NUM_FOUNTS_BLOD); other types get the
	 * default font.
	 */
	public static Typeface typeFace(Context context, int type) {
		if (type == GlobleConstant.HEAD_FONTS_TYPE) {
			// Each call loads the font from assets again and returns a new Typeface.
			return Typeface.createFromAsset(context.getAssets(), "fonts/head.ttf");
		}
		if (type == GlobleConstant.NUM_FOUNTS_BLOD) {
			return Typeface.createFromAsset(context.getAssets(), "fonts/num_bold.ttf");
		}
		return Typeface.DEFAULT;
	}

	public static void ShowToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/**
	 * 检查输入框是否有内容（不去空格）
	 */
	public static boolean checkInput(EditText editText) {
		return editText.getText().length() > 0;
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean checkPhone(String phone) {
		// The second digit must be 3 to 9, so a number starting "12" fails.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	public static boolean checkEmail(String email) {
		// The part before @ allows word characters, dots, plus and minus. The domain is
		// dot-separated labels of letters, digits and hyphens, ending in a label of at least two
		// letters.
		return email != null
				&& email.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	}

	public static boolean isEmpty(String str) {
		// Unlike checkInput, a string of only spaces counts as empty.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * The message for a server failure code; an unknown code comes back unchanged.
	 */
	public static String resultErropType(String code) {
		String msg = ERROR_TYPES.get(code);
		return msg == null ? code : msg;
	}

	/**
	 * 城市显示名：去掉末尾的“市”，如“北京市”为“北京”
	 */
	public static String parseCityName(String name) {
		// Requiring a length over 1 keeps a lone "市" as it is.
		if (name != null && name.length() > 1 && name.endsWith("市")) {
			return name.substring(0, name.length() - 1);
		}
		return name;
	}

	/**
	 * 去掉小数末尾的0和点，如“20.50”为“20.5”，“20.0”为“20”
	 */
	public static String subZeroAndDot(String s) {
		// Only strings with a dot after the first character are trimmed, so "100" keeps its zeros
		// and ".50" stays unchanged.
		if (s != null && s.indexOf('.') > 0) {
			s = s.replaceAll("0+$", "");
			s = s.replaceAll("\\.$", "");
		}
		return s;
	}

	/**
	 * 字节数的显示，如1536为“1.50KB”
	 */
	public static String formatByte2String(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Thresholds are powers of 1024: 1048576 gives "1.00MB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * Milliseconds of a server time; the server's times are Beijing times. format null means
	 * "yyyy-MM-dd HH:mm:ss". A null or unparsable time gives 0.
	 */
	public static long time2Long(String time, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format == null ? "yyyy-MM-dd HH:mm:ss"
				: format, Locale.CHINA);
		// Without the fixed zone the parse would use the device's zone and shift the result by its
		// difference from Beijing time.
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		if (time == null) {
			return 0;
		}
		try {
			return sdf.parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * Milliseconds of a publish date ("yyyy-MM-dd HH:mm:ss").
	 */
	public static long timeFormat(String publishdate) {
		return time2Long(publishdate, null);
	}

	/**
	 * 是否今天首次登录：上次加积分（app_info的lastlogin）不是今天
	 */
	public static boolean isFirstLoginToday(Context context) {
		// The time is stored as a string of milliseconds; a missing entry reads as "0".
		long last = Long.valueOf(context.getSharedPreferences("app_info", Context.MODE_PRIVATE)
				.getString("lastlogin", "0"));
		return !AddPointsUtil.isSameDayOfMillis(System.currentTimeMillis(), last);
	}

	public static String getCurrentVsesion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives an empty version string.
			return "";
		}
	}

	/**
	 * 设备标识（ANDROID_ID）
	 */
	public static String getSystemId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID becomes an empty string, so callers never get null.
		return id == null ? "" : id;
	}

	public static int getScreenWidht(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static List<Integer> intArrayToIntegerArray(int[] ids) {
		List<Integer> list = new ArrayList<Integer>();
		for (int id : ids) {
			list.add(id);
		}
		return list;
	}

	/**
	 * 评论列表转为html：每行“名字：内容”，名字蓝色
	 */
	public static String listEasyAppToString(List<EasyApp> list) {
		StringBuilder sb = new StringBuilder();
		// Rows are joined by <br/> with none at the end; an empty list gives an empty string.
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append("<br/>");
			}
			sb.append("<font color=#5095d1>").append(list.get(i).getName()).append("</font>：")
					.append(list.get(i).getSpeakContent());
		}
		return sb.toString();
	}
}
