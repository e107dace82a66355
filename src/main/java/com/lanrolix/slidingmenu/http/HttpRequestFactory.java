/*
 * Builds and sends every backend call. Each public method packs its arguments into a map through
 * body; post adds the logged-in user's token and serialises the map with Gson; send performs the
 * POST on a new thread and posts the outcome to the main looper. uploadFile skips post and sends a
 * file's raw bytes instead. Every call carries an int tag, either given by the caller or fixed by
 * the method, which comes back with TaskSuccess so that one callback can tell apart replies that
 * may finish in any order.
 */
package com.lanrolix.slidingmenu.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lanrolix.slidingmenu.globle.GlobleConstant;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.model.FeedbackObjects;
import com.lanrolix.slidingmenu.model.OpenObject;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.lanrolix.slidingmenu.model.UserInfoDetailedModel;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All requests to the backend. Each one is a POST of one JSON object whose keys are named after the
 * arguments (plus "usertoken" of the logged-in user); uploadFile posts the file's bytes. The format
 * is written down at the top of the backend stand-in, stubs/server/java/backend/BackendServer.java.
 * Replies come back on the main thread: TaskSuccess(body, tag) for any HTTP 200 body, TaskFaild for
 * HTTP and IO errors, TimeOut after GlobleConstant.TIMEOUT.
 */
public class HttpRequestFactory {
	/**
	 * Prefix for endpoints that have no URL constant of their own; the path name is appended
	 * directly.
	 */
	private static final String BASE = GlobleConstant.BASEURL;
	private static HttpRequestFactory instance;
	/**
	 * Bound to the main looper, so every callback method runs on the UI thread whatever thread
	 * send used.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Serialises the body maps, nested model objects and lists included, by their fields.
	 */
	private final Gson gson = new Gson();

	/**
	 * Created on the first call; synchronized so that two threads calling at once still share one
	 * instance.
	 */
	public static synchronized HttpRequestFactory getInstance() {
		if (instance == null) {
			instance = new HttpRequestFactory();
		}
		return instance;
	}

	/** A JSON body from name/value pairs; null values are left out. */
	private static Map<String, Object> body(Object... kv) {
		Map<String, Object> m = new HashMap<String, Object>();
		// Arguments alternate name and value; an odd count would index past the end of the array.
		for (int i = 0; i < kv.length; i += 2) {
			// Only null objects are dropped. Boxed ints and booleans are always sent, so body("a",
			// null, "b", 0) yields {"b":0}.
			if (kv[i + 1] != null) {
				m.put((String) kv[i], kv[i + 1]);
			}
		}
		return m;
	}

	private void post(String url, Map<String, Object> body, IHttpTaskCallBack cb, int tag) {
		// A token already in the body wins. getPlayStr with a non-null token sends that token; a
		// null token is dropped by body and replaced here. When logged out, no token is added.
		if (!body.containsKey("usertoken") && GlobleVariable.userBean != null
				&& GlobleVariable.userBean.getUsertoken() != null) {
			body.put("usertoken", GlobleVariable.userBean.getUsertoken());
		}
		// String.getBytes uses the platform charset, which is UTF-8 on Android and matches the
		// declared charset.
		send(url, gson.toJson(body).getBytes(), "application/json; charset=utf-8", cb, tag, null);
	}

	private void send(final String url, final byte[] data, final String type,
			final IHttpTaskCallBack cb, final int tag, final String file) {
		// One thread per request, with no queue or limit; the callback is never invoked on this
		// thread.
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					byte[] out = data;
					// For uploads the whole file is read into memory here, so a missing file
					// reaches TaskFaild through the general catch.
					if (file != null) {
						InputStream in = new FileInputStream(file);
						out = readAll(in);
						in.close();
					}
					conn = (HttpURLConnection) new URL(url).openConnection();
					// The limit applies separately to connecting and to each read, so a slow reply
					// can take longer than one TIMEOUT in total.
					conn.setConnectTimeout(GlobleConstant.TIMEOUT);
					conn.setReadTimeout(GlobleConstant.TIMEOUT);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", type);
					OutputStream os = conn.getOutputStream();
					os.write(out);
					os.close();
					int code = conn.getResponseCode();
					// Any non-200 status ends the request without reading the body; a 500 reports
					// "HTTP 500" to TaskFaild.
					if (code != HttpURLConnection.HTTP_OK) {
						failed(cb, "HTTP " + code);
						return;
					}
					InputStream in = conn.getInputStream();
					final String result = new String(readAll(in), "UTF-8");
					in.close();
					handler.post(new Runnable() {
						public void run() {
							cb.TaskSuccess(result, tag);
						}
					});
				} catch (final SocketTimeoutException e) {
					// This handler must come before the general catch, because
					// SocketTimeoutException is also an Exception. A null message reaches TimeOut
					// as the text "null".
					handler.post(new Runnable() {
						public void run() {
							cb.TimeOut("" + e.getMessage());
						}
					});
				} catch (Exception e) {
					// Covers bad URLs, unreachable hosts and file or stream errors, each reported
					// as the exception's toString.
					failed(cb, e.toString());
				} finally {
					// Runs on success, failure and timeout alike, including the early return for a
					// bad status.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	private void failed(final IHttpTaskCallBack cb, final String msg) {
		handler.post(new Runnable() {
			public void run() {
				cb.TaskFaild(msg);
			}
		});
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		// read blocks until data arrives or the stream ends. It returns -1 at the end, which stops
		// the loop, and with a non-empty buffer it never returns 0.
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	// A. columns and content

	public void getColumnres(IHttpTaskCallBack cb, String columncode, String restype) {
		// Passing null paging leaves pageno and pagesize out of the JSON; the reply tag is 0.
		getColumnres(cb, columncode, restype, null, null);
	}

	public void getColumnres(IHttpTaskCallBack cb, String columncode, String restype, int flag) {
		// Same endpoint without paging, but the caller chooses the tag.
		post(GlobleConstant.GETCOLUMNRES, body("columncode", columncode, "restype", restype), cb, flag);
	}

	public void getColumnres(IHttpTaskCallBack cb, String columncode, String restype, Integer pageNo,
			Integer pageSize) {
		post(GlobleConstant.GETCOLUMNRES, body("columncode", columncode, "restype", restype,
				"pageno", pageNo, "pagesize", pageSize), cb, 0);
	}

	public void getResDetail(IHttpTaskCallBack cb, String restype, String contentId) {
		post(GlobleConstant.GETCOLUMNRESDETAIL, body("restype", restype, "contentid", contentId), cb, 0);
	}

	public void getPlayStr(IHttpTaskCallBack cb, String contentId, String subcontentId, String token,
			String playType, int flag) {
		// A non-null token overrides the logged-in user's token, as the token arguments of
		// getCollect and payUserassetRequest also do.
		post(GlobleConstant.GETPLAYSTR, body("contentid", contentId, "subcontentid", subcontentId,
				"usertoken", token, "playtype", playType), cb, flag);
	}

	// B. object store. b1, b2, s, b3 and i have one value at every call and are not sent.

	public void getQueryobject(IHttpTaskCallBack cb, String objecttype, String pageNo, String pageSize,
			boolean b1, List<QueryObject> conditions, boolean b2, String s, boolean b3, int i, int flag) {
		// conditions is serialised as a JSON array of QueryObject fields; a null list is left out.
		post(GlobleConstant.QUERYOBJECT, body("objecttype", objecttype, "pageno", pageNo,
				"pagesize", pageSize, "conditions", conditions), cb, flag);
	}

	public void getQueryobjectForLive(IHttpTaskCallBack cb, String objecttype, String pageNo,
			String pageSize, boolean b1, List<QueryObject> conditions, boolean b2, String s, boolean b3,
			int i, int flag) {
		getQueryobject(cb, objecttype, pageNo, pageSize, b1, conditions, b2, s, b3, i, flag);
	}

	/** The user's follow of one baby: objecttype 9 without a mainobjid is the caller's own. */
	public void getWatchBabyList(IHttpTaskCallBack cb, int i, String babyId) {
		// Builds the single condition subobjid = babyId; the reply tag is always 0.
		QueryObject q = new QueryObject();
		q.setFiledname("subobjid");
		q.setFiledvalue_str(babyId);
		q.setOperator("=");
		List<QueryObject> conditions = new java.util.ArrayList<QueryObject>();
		conditions.add(q);
		post(GlobleConstant.QUERYOBJECT, body("objecttype", "9", "conditions", conditions), cb, 0);
	}

	public void getOperateObject(IHttpTaskCallBack cb, String action, String objecttype,
			List<OpenObject> objects, int flag) {
		// objects goes out as a JSON array of OpenObject fields next to action and objecttype.
		post(GlobleConstant.OPERATEOBJECT, body("action", action, "objecttype", objecttype,
				"objects", objects), cb, flag);
	}

	public void getFeedback(IHttpTaskCallBack cb, String action, String objecttype,
			FeedbackObjects obj, int flag) {
		// Wrapped in a one-element list so that objects has the same array shape getOperateObject
		// sends.
		post(GlobleConstant.OPERATEOBJECT, body("action", action, "objecttype", objecttype,
				"objects", java.util.Collections.singletonList(obj)), cb, flag);
	}

	public void updateBabyData(IHttpTaskCallBack cb, int propertyId, String fieldid, String value,
			int flag) {
		// propertyId is boxed and always present, while a null fieldid or value is dropped.
		post(GlobleConstant.OPERATEOBJECT, body("action", "UPDATEPROPERTY", "objecttype", "4",
				"propertyid", propertyId, "fieldid", fieldid, "fieldvalue", value), cb, flag);
	}

	public void addBabyData(IHttpTaskCallBack cb, String objectId, String fieldid, String value,
			int flag) {
		// Same as updateBabyData, but keyed by objectid with action ADDPROPERTY.
		post(GlobleConstant.OPERATEOBJECT, body("action", "ADDPROPERTY", "objecttype", "4",
				"objectid", objectId, "fieldid", fieldid, "fieldvalue", value), cb, flag);
	}

	// C. comments, praise, messages

	public void requestCommentList(IHttpTaskCallBack cb, String objecttype, String objectId,
			int pageSize, int pageNo, boolean hot, boolean b2, int flag) {
		// hot is always sent as a JSON boolean, and pageno and pagesize as numbers.
		post(BASE + "getcomments", body("objecttype", objecttype, "objectid", objectId,
				"pagesize", pageSize, "pageno", pageNo, "hot", hot), cb, flag);
	}

	public void requestCommendMsg(IHttpTaskCallBack cb, String objecttype, String objectId,
			String content, int isfeedback, String contentName, String sourceCommentId,
			String sourceLogoUrl, String channelType, int flag) {
		// isfeedback is always present; each string field is sent only when non-null, so any of
		// them can be left out by passing null.
		post(BASE + "addcomment", body("objecttype", objecttype, "objectid", objectId,
				"content", content, "isfeedback", isfeedback, "contentname", contentName,
				"sourcecommentid", sourceCommentId, "sourcelogourl", sourceLogoUrl,
				"channeltype", channelType), cb, flag);
	}

	public void addApproveRequest(IHttpTaskCallBack cb, String objecttype, String objectId, int flag) {
		post(GlobleConstant.ADD_PRAISE_REQUEST_URL, body("objecttype", objecttype, "objectid", objectId),
				cb, flag);
	}

	public void getApproveListRequest(IHttpTaskCallBack cb, String objecttype, String objectId,
			int flag) {
		post(GlobleConstant.GET_PRAISE_REQUEST_URL, body("objecttype", objecttype, "objectid", objectId),
				cb, flag);
	}

	public void requestReplyMsgLive(IHttpTaskCallBack cb, String contentId, String content,
			String type) {
		// Fixed tag 0, so this reply cannot be told apart from other tag-0 replies by tag.
		post(BASE + "addlivechat", body("contentid", contentId, "content", content, "type", type), cb, 0);
	}

	public void queryMyCommentRequest(IHttpTaskCallBack cb, int pageNo, int pageSize) {
		// Paging values are ints and so always sent; the user is identified by the token that post
		// adds.
		post(BASE + "getmycomments", body("pageno", pageNo, "pagesize", pageSize), cb, 0);
	}

	public void queryMyReplyRequest(IHttpTaskCallBack cb, int pageNo, int pageSize) {
		post(BASE + "getmyreplies", body("pageno", pageNo, "pagesize", pageSize), cb, 0);
	}

	public void querySystemMessageRequest(IHttpTaskCallBack cb, int pageNo, int pageSize) {
		post(BASE + "getsysmsg", body("pageno", pageNo, "pagesize", pageSize), cb, 0);
	}

	// D. favourites, play history

	public void getAddObjectCollect(IHttpTaskCallBack cb, String objectId, String title,
			String logoUrl, String objecttype, int flag) {
		post(GlobleConstant.ADDOBJECTCOLLECT, body("objectid", objectId, "title", title,
				"logo", logoUrl, "objecttype", objecttype), cb, flag);
	}

	public void getAddObjectCollectForBabyPic(IHttpTaskCallBack cb, String objectId, String title,
			String logo, String objecttype, String sourceId, String sourceType, String sourceTitle,
			String sourceLogo, int flag) {
		post(GlobleConstant.ADDOBJECTCOLLECT, body("objectid", objectId, "title", title, "logo", logo,
				"objecttype", objecttype, "sourceid", sourceId, "sourcetype", sourceType,
				"sourcetitle", sourceTitle, "sourcelogo", sourceLogo), cb, flag);
	}

	public void getCollect(IHttpTaskCallBack cb, String objecttype, String token, String objectId) {
		// Queries by objectid. A null token is dropped here and then replaced in post by the
		// logged-in user's token.
		post(GlobleConstant.GETOBJECTCOLLECT, body("objecttype", objecttype, "usertoken", token,
				"objectid", objectId), cb, 0);
	}

	public void getCollect(IHttpTaskCallBack cb, String objecttype, String token, int pageNo,
			int pageSize) {
		// Paged variant of the same endpoint, distinguished only by which keys are present.
		post(GlobleConstant.GETOBJECTCOLLECT, body("objecttype", objecttype, "usertoken", token,
				"pageno", pageNo, "pagesize", pageSize), cb, 0);
	}

	public void addPlayHistory(IHttpTaskCallBack cb, int contentId, int flag) {
		post(GlobleConstant.ADDPLAYHOSTORY, body("contentid", contentId), cb, flag);
	}

	public void getPlayHistory(IHttpTaskCallBack cb, int flag) {
		// An empty body still carries the user token when logged in, and is {} otherwise.
		post(GlobleConstant.GETPLAYHOSTORY, body(), cb, flag);
	}

	public void clearPlayHistory(IHttpTaskCallBack cb, int flag) {
		post(BASE + "clearplayhist", body(), cb, flag);
	}

	// E. account

	public void getUserreg(IHttpTaskCallBack cb, String account, String vercode, String password,
			int flag, String regType, String nickname, String sex, String unknown) {
		// The last argument does not go into the body; flag is the reply tag.
		post(GlobleConstant.USERREG, body("account", account, "vercode", vercode, "password", password,
				"regtype", regType, "nickname", nickname, "sex", sex), cb, flag);
	}

	public void getDynamicpwd(IHttpTaskCallBack cb, String phone) {
		// Always tagged validnum_RQS, so the caller's callback can recognise the code reply.
		post(GlobleConstant.GETDYNAMICPWD, body("phone", phone), cb, GlobleConstant.validnum_RQS);
	}

	public void getResetPsd(IHttpTaskCallBack cb, String account, String oldPassword,
			String newPassword, String vercode, String mode, int flag) {
		post(GlobleConstant.SET_PASSWORD, body("account", account, "oldpassword", oldPassword,
				"newpassword", newPassword, "vercode", vercode, "mode", mode), cb, flag);
	}

	/** A QQ or Weibo login (flag LOGIN_BYQQ / LOGIN_BYWB) sends the platform uid as account, no password. */
	public void userLogin(IHttpTaskCallBack cb, String account, String password, int flag) {
		// Flag LOGIN_BYQQ gives {"account":uid,"logintype":"qq"}; any other flag except LOGIN_BYWB
		// sends account and password with no logintype. flag is also the reply tag.
		String type = flag == GlobleConstant.LOGIN_BYQQ ? "qq" : flag == GlobleConstant.LOGIN_BYWB ? "weibo" : null;
		post(GlobleConstant.LOGIN_URL, body("account", account, "password", type == null ? password : null,
				"logintype", type), cb, flag);
	}

	public void getUserLogout(IHttpTaskCallBack cb) {
		post(GlobleConstant.USERLOGOUT, body(), cb, 0);
	}

	public void getUserBind(IHttpTaskCallBack cb, String bindType, String phone, String vercode) {
		post(GlobleConstant.USERBIND, body("bindtype", bindType, "phone", phone, "vercode", vercode),
				cb, 0);
	}

	public void getUserInfo(IHttpTaskCallBack cb) {
		// Tagged with GlobleConstant.USERINFO rather than a value from the caller.
		post(GlobleConstant.GETUSERINFO, body(), cb, GlobleConstant.USERINFO);
	}

	public void getSetUserInfo(IHttpTaskCallBack cb, UserInfoDetailedModel userinfo,
			String nickname, String sex) {
		// userinfo is nested as a JSON object built from its fields.
		post(GlobleConstant.SETUSERINFO, body("userinfo", userinfo, "nickname", nickname, "sex", sex),
				cb, 0);
	}

	public void uploadFile(IHttpTaskCallBack cb, String localFilePath) {
		String url = GlobleConstant.USER_HEAD_UPLOAD_PATH;
		if (GlobleVariable.userBean != null && GlobleVariable.userBean.getUsertoken() != null) {
			// The token travels in the query string because the body is the raw file, not JSON.
			url += "?usertoken=" + GlobleVariable.userBean.getUsertoken();
		}
		// data stays null; send reads localFilePath itself on the worker thread.
		send(url, null, "application/octet-stream", cb, 0, localFilePath);
	}

	// F. wallet, payment, ranking

	public void getUserassetRequest(IHttpTaskCallBack cb, int flag) {
		post(GlobleConstant.ACCOUNT_URL, body(), cb, flag);
	}

	public void addUserassetRequest(IHttpTaskCallBack cb, int paymethod, int amount,
			String paymentObjectType, String paymentObjectId, String paymentObjectName, String optType,
			int flag) {
		post(GlobleConstant.Addasset, body("paymethod", paymethod, "amount", amount,
				"paymentobjecttype", paymentObjectType, "paymentobjectid", paymentObjectId,
				"paymentobjectname", paymentObjectName, "opttype", optType), cb, flag);
	}

	public void payUserassetRequest(IHttpTaskCallBack cb, int paymethod, float amount,
			String paymentObjectType, String paymentObjectId, String paymentObjectName, String token) {
		// amount is a float here, so it is serialised with a fraction (1.5 stays 1.5), unlike the
		// int amount of addUserassetRequest.
		post(GlobleConstant.Payasset, body("paymethod", paymethod, "amount", amount,
				"paymentobjecttype", paymentObjectType, "paymentobjectid", paymentObjectId,
				"paymentobjectname", paymentObjectName, "usertoken", token), cb, 0);
	}

	public void getUserTransactionhistRequest(IHttpTaskCallBack cb, int paymethod, int pageNo,
			int pageSize, int flag) {
		post(GlobleConstant.Getusertransactionhist, body("paymethod", paymethod, "pageno", pageNo,
				"pagesize", pageSize), cb, flag);
	}

	public void getRankByType(IHttpTaskCallBack cb, int paymethod, int toptype, int pageNo,
			int pageSize, int flag) {
		post(GlobleConstant.GET_USERTAANSACTION_TOP_URL, body("paymethod", paymethod, "toptype", toptype,
				"pageno", pageNo, "pagesize", pageSize), cb, flag);
	}

	public void requestUserBehaviorTop(IHttpTaskCallBack cb, int objectId, int objecttype, int pageNo,
			int pageSize, int flag) {
		post(GlobleConstant.BABY_CHARM_QUERY, body("objectid", objectId, "objecttype", objecttype,
				"pageno", pageNo, "pagesize", pageSize), cb, flag);
	}

	public void getProdcutorder(IHttpTaskCallBack cb, String productLine, String prodcutcode,
			String spId, int flag) {
		post(GlobleConstant.PRODCUTORDER, body("productline", productLine, "prodcutcode", prodcutcode,
				"spid", spId), cb, flag);
	}

	public void getPaytransno(IHttpTaskCallBack cb, String orderno, String orderContent,
			String orderFee, String transactionid, String prodcutcode) {
		// All order fields are strings and are dropped when null; the reply tag is 0.
		post(GlobleConstant.PAY_TRANSCATION_URL, body("orderno", orderno, "ordercontent", orderContent,
				"orderfee", orderFee, "transactionid", transactionid, "prodcutcode", prodcutcode), cb, 0);
	}

	public void sendGift(IHttpTaskCallBack cb, int costType, int receiverType, int receiverId,
			String receiverName, int giftType, int giftId, String giftName, int count) {
		post(GlobleConstant.USER_SENDGIFT, body("costtype", costType, "receivertype", receiverType,
				"receiverid", receiverId, "receivername", receiverName, "gifttype", giftType,
				"giftid", giftId, "giftname", giftName, "count", count), cb, 0);
	}

	// G. weather

	public void getWeather(IHttpTaskCallBack cb, int cityCode) {
		// Tagged GET_WEATHER_INFO; cityCode is sent as a JSON number.
		post(GlobleConstant.GET_WEATHER, body("citycode", cityCode), cb, GlobleConstant.GET_WEATHER_INFO);
	}
}
