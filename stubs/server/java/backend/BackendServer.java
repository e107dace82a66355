// Stand-in for the app's backend (http://203.0.113.10:8083/), for the tests and the start command only:
// content from backend-data.json on the class path, state in memory; reached through the http proxy settings.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/*
 * The request format, shared with com.lanrolix.slidingmenu.http.HttpRequestFactory:
 * - every API call is a POST of one JSON object (UTF-8) to the endpoint; its keys are the factory's
 *   argument names in lower case (see each handler), plus "usertoken" of the logged-in user;
 * - /upload posts the file's bytes, with the token in the query (?usertoken=...);
 * - every reply is JSON with "resultcode" ("0000" = success, else a numeric code) and "resultdesc";
 * - login (GlobleConstant.LOGIN_URL, /userlogin): {"account","password"} -> {"usertoken","userid"}; a QQ or
 *   Weibo login sends {"logintype":"qq"|"weibo","account":<platform uid>,"nickname","userlogo"}, no password;
 * - GET /fd/<name> serves uploaded files and placeholder PNGs, GET /cr/<newsId> a news page, GET /vod/<id>.mp4
 *   a video file.
 * Failure codes: 303038 account exists, 303039 already done, 303040 wrong SMS code, 303041 no such account,
 * 303042 not logged in, 303043 balance too low, 303044 no such object, 303045 bad request, 303046 wrong password.
 * "resultdesc" is Chinese, as the app shows it to users; only "LoginUser already exist" and "vercode not exist"
 * stay as they are, because RegisterActivity and PersonalDataBindPhoneFragment match them word for word.
 * Times are Asia/Shanghai, "yyyy-MM-dd HH:mm:ss".
 */
public class BackendServer {
	private static final String BASE = "http://203.0.113.10:8083/";
	private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE);
	private static final String[] DIRS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
	private static final String[] LEVELS = {"3-4级", "4-5级", "3级"};
	private static final Gson GSON = new Gson();
	private static final SecureRandom RANDOM = new SecureRandom();

	static class User {
		int id;
		String account, password, username, sex = "", mobile, logo, reserved1;
		int points;
		double golds;
	}

	private static HttpServer server;
	private static JsonObject data;
	private static Map<String, List<JsonObject>> objects;
	private static List<User> users;
	private static List<JsonObject> comments, collects, history, txs, orders;
	private static Map<String, User> tokens;
	private static Map<String, String> sms;
	private static Set<String> praises;
	private static Map<String, Integer> plays, chatPos;
	private static Map<String, List<JsonObject>> chat;
	private static Map<String, byte[]> files;
	private static int seq;
	private static long loaded;
	private static JsonObject req;

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		load();
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", 18083)), 0);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				serve(ex);
			}
		});
		server.start();
	}

	public static void stop() {
		HttpServer s;
		synchronized (BackendServer.class) { // not held while stopping: a running request needs it
			s = server;
			server = null;
		}
		if (s != null) {
			s.stop(0);
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println("backend stand-in on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** The last SMS code sent to a phone: the stand-in for the phone's inbox. */
	public static synchronized String smsCode(String phone) {
		return sms.get(phone);
	}

	/**
	 * backend-data.json: "objects" by objecttype (properties as a map; type 1 pictures as [id, baby id,
	 * title]; "days" = published so many days ago; lives "start" minutes after the current hour, lasting
	 * "minutes"), "columns" (fixed column entries "type:id"), "notices", and "weather": "climates" and
	 * "cities" (city code -> [climate, mean temperature, seasonal swing]).
	 */
	private static void load() {
		InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json");
		if (in == null) {
			throw new IllegalStateException("backend-data.json is not on the class path");
		}
		data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		objects = new HashMap<String, List<JsonObject>>();
		users = new ArrayList<User>();
		comments = new ArrayList<JsonObject>();
		collects = new ArrayList<JsonObject>();
		history = new ArrayList<JsonObject>();
		txs = new ArrayList<JsonObject>();
		orders = new ArrayList<JsonObject>();
		tokens = new HashMap<String, User>();
		sms = new HashMap<String, String>();
		praises = new HashSet<String>();
		plays = new HashMap<String, Integer>();
		chatPos = new HashMap<String, Integer>();
		chat = new HashMap<String, List<JsonObject>>();
		files = new HashMap<String, byte[]>();
		seq = 10000;
		loaded = hour();
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("objects").entrySet()) {
			for (JsonElement el : e.getValue().getAsJsonArray()) {
				if (el.isJsonArray()) { // a picture: [id, baby id, title]
					JsonArray a = el.getAsJsonArray();
					store(e.getKey(), o("id", a.get(0).getAsInt(), "babyid", a.get(1).getAsString(),
							"titlecn", a.get(2).getAsString(), "logourl", "pic_" + a.get(0).getAsInt() + ".png"));
				} else {
					store(e.getKey(), el.getAsJsonObject().deepCopy());
				}
			}
		}
	}

	/** Adds an object to the store: property map or list to [{id, fieldid, fieldvalue}], full logo URL, dates. */
	private static JsonObject store(String type, JsonObject ob) {
		JsonArray ps = new JsonArray();
		JsonElement pe = ob.get("properties");
		if (pe != null && pe.isJsonObject()) {
			for (Map.Entry<String, JsonElement> p : pe.getAsJsonObject().entrySet()) {
				ps.add(o("id", ++seq, "fieldid", p.getKey(), "fieldvalue", p.getValue().getAsString()));
			}
		} else if (pe != null && pe.isJsonArray()) {
			for (JsonElement p : pe.getAsJsonArray()) {
				JsonObject po = p.getAsJsonObject().deepCopy();
				po.addProperty("id", ++seq);
				ps.add(po);
			}
		}
		ob.add("properties", ps);
		if (!ob.has("id")) {
			ob.addProperty("id", ++seq);
		}
		String logo = str(ob, "logourl");
		if (logo != null && !logo.startsWith("http")) {
			ob.addProperty("logourl", BASE + "fd/" + logo);
		}
		if (ob.has("days")) {
			ob.addProperty("publishdate", fmt(loaded - ob.get("days").getAsLong() * 86400000L));
		}
		if ("0".equals(type)) {
			JsonArray cc = new JsonArray();
			cc.add(o("playurl", BASE + "vod/" + str(ob, "id") + ".mp4"));
			ob.add("contentchildren", cc);
		}
		if ("ZHIBO".equals(str(ob, "code"))) {
			setProp(ob, "channel", BASE + "live/" + str(ob, "id") + ".m3u8");
		}
		list(type).add(ob);
		return ob;
	}

	private static void serve(HttpExchange ex) throws java.io.IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = readAll(ex.getRequestBody());
		byte[] out = null;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			synchronized (BackendServer.class) {
				if (path.startsWith("/fd/")) {
					out = file(path.substring(4));
					type = path.endsWith(".apk") ? "application/vnd.android.package-archive"
							: path.endsWith(".jpg") && files.containsKey(path.substring(4)) ? "image/jpeg" : "image/png";
				} else if (path.startsWith("/cr/")) {
					out = newsPage(path.substring(4));
					type = "text/html; charset=utf-8";
				} else if (path.startsWith("/vod/")) {
					out = vod(path.substring(5));
					type = "video/mp4";
				} else {
					JsonObject reply;
					if ("/upload".equals(path)) {
						String q = ex.getRequestURI().getQuery();
						req = o("usertoken", q != null && q.startsWith("usertoken=") ? q.substring(10) : null);
						reply = upload(body);
					} else {
						req = body.length == 0 ? new JsonObject()
								: JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
						reply = api(path.substring(1));
					}
					out = reply == null ? null : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
				}
			}
			if (out == null) {
				status = 404;
			}
		} catch (RuntimeException e) {
			status = 400;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		if (out == null) {
			out = "not found".getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static JsonObject api(String p) {
		if ("getcolumnres".equals(p)) return columnres();
		if ("getresdetail".equals(p)) return resdetail();
		if ("getplaystr".equals(p)) return playstr();
		if ("queryobject".equals(p)) return queryobject();
		if ("operateobject".equals(p)) return operateobject();
		if ("getcomments".equals(p)) return comments();
		if ("addcomment".equals(p)) return addcomment();
		if ("addobjectpraise".equals(p)) return addpraise();
		if ("getobjectpraise".equals(p)) return getpraise();
		if ("addlivechat".equals(p)) return addlivechat();
		if ("getmycomments".equals(p)) return mycomments(false);
		if ("getmyreplies".equals(p)) return mycomments(true);
		if ("getsysmsg".equals(p)) return sysmsg();
		if ("addobjectcollect".equals(p)) return addcollect();
		if ("getobjectcollect".equals(p)) return getcollect();
		if ("playhistory".equals(p)) return addhistory();
		if ("getplayhist".equals(p)) return gethistory();
		if ("clearplayhist".equals(p)) return clearhistory();
		if ("getdynamicpwd".equals(p)) return dynamicpwd();
		if ("userreg".equals(p)) return userreg();
		if ("userlogin".equals(p)) return login();
		if ("userlogout".equals(p)) return logout();
		if ("setpasswd".equals(p)) return setpasswd();
		if ("userbind".equals(p)) return userbind();
		if ("getuserinfo".equals(p)) return userinfo();
		if ("setuserinfo".equals(p)) return setuserinfo();
		if ("getuserasset".equals(p)) return asset();
		if ("addasset".equals(p)) return addasset();
		if ("payasset".equals(p)) return payasset();
		if ("usergift".equals(p)) return usergift();
		if ("getusertransactionhist".equals(p)) return txhist();
		if ("getusertransactiontop".equals(p)) return txtop();
		if ("queryuserbehaviortop".equals(p)) return behaviortop();
		if ("prodcutorder".equals(p)) return order();
		if ("getpaytransno".equals(p)) return paytransno();
		if ("getweather".equals(p)) return weather();
		return null;
	}

	// ---- helpers

	private static JsonObject o(Object... kv) {
		JsonObject j = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
			}
		}
		return j;
	}

	private static JsonObject ok(Object... kv) {
		JsonObject j = o(kv);
		j.addProperty("resultcode", "0000");
		j.addProperty("resultdesc", "");
		return j;
	}

	private static JsonObject fail(String code, String desc, Object... kv) {
		JsonObject j = o(kv);
		j.addProperty("resultcode", code);
		j.addProperty("resultdesc", desc);
		return j;
	}

	private static JsonObject notLoggedIn() {
		return fail("303042", "用户未登录");
	}

	private static String str(JsonObject j, String k) {
		JsonElement e = j == null ? null : j.get(k);
		return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
	}

	private static String s(String k) {
		return str(req, k);
	}

	private static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	private static double num(String v, double def) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static int n(String k, int def) {
		return (int) num(s(k), def);
	}

	private static String amount(double a) {
		return a == Math.rint(a) ? String.valueOf((long) a) : String.valueOf(a);
	}

	private static long hour() {
		long now = System.currentTimeMillis();
		return now - now % 3600000L;
	}

	private static String fmt(long ms) {
		return TIME.format(Instant.ofEpochMilli(ms));
	}

	private static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
		if (pageSize <= 0) {
			return all;
		}
		int from = (Math.max(pageNo, 1) - 1) * pageSize;
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + pageSize));
	}

	private static JsonArray arr(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject j : l) {
			a.add(j);
		}
		return a;
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int r;
		while ((r = in.read(buf)) > 0) {
			bos.write(buf, 0, r);
		}
		return bos.toByteArray();
	}

	private static User me() {
		String t = s("usertoken");
		return t == null ? null : tokens.get(t);
	}

	private static User byAccount(String a) {
		for (User u : users) {
			if (a != null && (a.equals(u.account) || a.equals(u.mobile))) {
				return u;
			}
		}
		return null;
	}

	private static User byId(String id) {
		for (User u : users) {
			if (String.valueOf(u.id).equals(id)) {
				return u;
			}
		}
		return null;
	}

	private static boolean checkSms(String phone, String code) {
		String c = sms.get(phone);
		if (c != null && c.equals(code)) {
			sms.remove(phone);
			return true;
		}
		return false;
	}

	// ---- object store

	private static List<JsonObject> list(String type) {
		List<JsonObject> l = objects.get(type);
		if (l == null) {
			l = new ArrayList<JsonObject>();
			objects.put(type, l);
		}
		return l;
	}

	private static JsonObject find(String type, String id) {
		for (JsonObject ob : list(type)) {
			if (str(ob, "id").equals(id)) {
				return ob;
			}
		}
		return null;
	}

	private static JsonObject prop(JsonObject ob, String fieldid) {
		for (JsonElement p : ob.getAsJsonArray("properties")) {
			if (fieldid.equals(str(p.getAsJsonObject(), "fieldid"))) {
				return p.getAsJsonObject();
			}
		}
		return null;
	}

	private static String pv(JsonObject ob, String fieldid) {
		return ob == null ? null : str(prop(ob, fieldid), "fieldvalue");
	}

	private static void setProp(JsonObject ob, String fieldid, String value) {
		JsonObject p = prop(ob, fieldid);
		if (p == null) {
			p = o("id", ++seq, "fieldid", fieldid);
			ob.getAsJsonArray("properties").add(p);
		}
		p.addProperty("fieldvalue", value);
	}

	private static int praiseCount(String type, String id) {
		int c = 0;
		for (String k : praises) {
			if (k.startsWith(type + ":" + id + ":")) {
				c++;
			}
		}
		return c;
	}

	private static boolean praised(User u, String type, String id) {
		return u != null && praises.contains(type + ":" + id + ":" + u.id);
	}

	/** 0 on air, 1 upcoming, 2 ended: lives start "start" minutes after the current hour. */
	private static int liveState(JsonObject live) {
		long st = hour() + live.get("start").getAsLong() * 60000L;
		long now = System.currentTimeMillis();
		return now < st ? 1 : now < st + live.get("minutes").getAsLong() * 60000L ? 0 : 2;
	}

	/** A copy of a stored object with its computed fields brought up to date. */
	private static JsonObject view(String type, JsonObject ob) {
		String code = str(ob, "code");
		if ("ZHIBO".equals(code)) {
			long st = hour() + ob.get("start").getAsLong() * 60000L;
			setProp(ob, "playstarttime", fmt(st));
			setProp(ob, "playstoptime", fmt(st + ob.get("minutes").getAsLong() * 60000L));
			setProp(ob, "status", String.valueOf("102".charAt(liveState(ob)))); // 1 on air, 0 upcoming, 2 ended
		} else if ("BAOBEI".equals(code)) {
			int fans = 0;
			for (JsonObject r : list("9")) {
				if (str(ob, "id").equals(str(r, "subobjid"))) {
					fans++;
				}
			}
			setProp(ob, "Fanshit", String.valueOf(fans));
		} else if ("0".equals(type) || "1".equals(type) || "7".equals(type)) {
			ob.addProperty("praisecount", String.valueOf(praiseCount(type, str(ob, "id"))));
		}
		JsonObject c = ob.deepCopy();
		if ("9".equals(type)) {
			JsonObject baby = find("4", str(ob, "subobjid"));
			if (baby != null) {
				c.add("subobj", view("4", baby));
			}
		}
		return c;
	}

	private static String cond(JsonArray conds, String name) {
		if (conds != null) {
			for (JsonElement e : conds) {
				JsonObject c = e.getAsJsonObject();
				if (name.equals(str(c, "filedname"))) {
					return c.has("filedvalue_str") ? str(c, "filedvalue_str") : str(c, "filedvalue_int");
				}
			}
		}
		return null;
	}

	private static boolean matches(JsonObject ob, JsonArray conds) {
		if (conds != null) {
			for (JsonElement e : conds) {
				String name = str(e.getAsJsonObject(), "filedname");
				if (name != null) {
					String have = str(ob, name);
					if (have == null || !have.equals(cond(conds, name))) {
						return false;
					}
				}
			}
		}
		return true;
	}

	// queryobject {objecttype, pageno, pagesize, conditions:[{filedname, filedvalue_str|filedvalue_int, operator}]}
	private static JsonObject queryobject() {
		String type = s("objecttype");
		JsonArray conds = req.has("conditions") ? req.getAsJsonArray("conditions") : null;
		if ("11".equals(type)) {
			return livechat(conds);
		}
		User u = me();
		// follows (type 9) asked for without an owner are the caller's own
		boolean own = "9".equals(type) && cond(conds, "mainobjid") == null;
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject ob : list(type)) {
			if (matches(ob, conds) && (!own || u != null && String.valueOf(u.id).equals(str(ob, "mainobjid")))) {
				found.add(ob);
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject ob : page(found, n("pageno", 0), n("pagesize", 0))) {
			out.add(view(type, ob));
		}
		return ok("totalcount", found.size(), "objects", out);
	}

	/** Live chat (type 11): per fetch token and live, only what is new since that token's last fetch. */
	private static JsonObject livechat(JsonArray conds) {
		String live = cond(conds, "object_id");
		List<JsonObject> l = chat.get(live);
		l = l == null ? new ArrayList<JsonObject>() : l;
		String key = cond(conds, "fetch_token") + "|" + live;
		Integer pos = chatPos.get(key);
		int size = Math.max(1, n("pagesize", 10));
		int from = Math.max(pos == null || "0".equals(cond(conds, "fetch_version")) ? 0 : pos, l.size() - size);
		chatPos.put(key, l.size());
		return ok("objects", arr(l.subList(Math.max(from, 0), l.size())));
	}

	// addlivechat {contentid, content, type}
	private static JsonObject addlivechat() {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		if (empty(s("contentid")) || empty(s("content"))) {
			return fail("303045", "内容不能为空");
		}
		List<JsonObject> l = chat.get(s("contentid"));
		if (l == null) {
			l = new ArrayList<JsonObject>();
			chat.put(s("contentid"), l);
		}
		l.add(o("user_name", u.username, "content", s("content"), "type", empty(s("type")) ? "0" : s("type")));
		return ok();
	}

	// operateobject {action REGIST|DELETE, objecttype, objects:[...]} or {action UPDATEPROPERTY, propertyid,
	// fieldid, fieldvalue} or {action ADDPROPERTY, objecttype, objectid, fieldid, fieldvalue}
	private static JsonObject operateobject() {
		String action = s("action"), type = s("objecttype");
		User u = me();
		if ("UPDATEPROPERTY".equals(action)) {
			for (JsonObject ob : list(type)) {
				for (JsonElement p : ob.getAsJsonArray("properties")) {
					JsonObject po = p.getAsJsonObject();
					if (str(po, "id").equals(s("propertyid")) && str(po, "fieldid").equals(s("fieldid"))) {
						po.addProperty("fieldvalue", s("fieldvalue"));
						return ok();
					}
				}
			}
			return fail("303044", "属性不存在");
		}
		if ("ADDPROPERTY".equals(action)) {
			JsonObject ob = find(type, s("objectid"));
			if (ob == null || empty(s("fieldid"))) {
				return fail("303044", "对象不存在");
			}
			setProp(ob, s("fieldid"), s("fieldvalue"));
			return ok("objects", GSON.toJsonTree(new int[] {prop(ob, s("fieldid")).get("id").getAsInt()}));
		}
		if (!req.has("objects") || !("REGIST".equals(action) || "DELETE".equals(action))) {
			return fail("303045", "参数错误");
		}
		JsonArray ids = new JsonArray();
		for (JsonElement e : req.getAsJsonArray("objects")) {
			JsonObject ob = e.getAsJsonObject();
			if (ob.has("listObj")) { // OpenObject: [{objectName, objectValue_str|objectValue_int}]
				JsonObject flat = new JsonObject();
				for (JsonElement b : ob.getAsJsonArray("listObj")) {
					JsonObject bo = b.getAsJsonObject();
					flat.add(str(bo, "objectName"), bo.has("objectValue_str") ? bo.get("objectValue_str") : bo.get("objectValue_int"));
				}
				ob = flat;
			}
			if ("9".equals(type)) { // a follow: mainobjid (user) follows subobjid (baby)
				if (u == null || !String.valueOf(u.id).equals(str(ob, "mainobjid"))) {
					return notLoggedIn();
				}
				JsonObject old = null;
				for (JsonObject r : list("9")) {
					if (str(r, "mainobjid").equals(str(ob, "mainobjid")) && str(r, "subobjid").equals(str(ob, "subobjid"))) {
						old = r;
					}
				}
				if ("REGIST".equals(action) && old != null) {
					return fail("303039", "已经关注过了");
				}
				if ("DELETE".equals(action) && (old == null || !str(old, "id").equals(str(ob, "id")))) {
					return fail("303044", "尚未关注");
				}
			}
			if ("DELETE".equals(action)) {
				JsonObject old = find(type, str(ob, "id"));
				if (old == null) {
					return fail("303044", "对象不存在");
				}
				list(type).remove(old);
				ids.add(old.get("id"));
			} else {
				ob.remove("id");
				ids.add(store(type, ob).get("id"));
			}
		}
		return ok("objects", ids);
	}

	// ---- columns and content

	// getcolumnres {columncode, restype, pageno, pagesize}
	private static JsonObject columnres() {
		String code = s("columncode");
		if (empty(code)) {
			return fail("303045", "栏目编号不能为空", "crds", new JsonArray());
		}
		List<JsonObject> items = column(code);
		return ok("totalcount", items.size(), "crds", arr(page(items, n("pageno", 0), n("pagesize", 0))));
	}

	private static List<JsonObject> column(String code) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		String type = null;
		JsonElement fixed = data.getAsJsonObject("columns").get(code);
		if (fixed != null) {
			for (JsonElement e : fixed.getAsJsonArray()) {
				String[] t = e.getAsString().split(":");
				JsonObject ob = find(t[0], t[1]);
				if (ob != null) {
					l.add(item(code, t[0], ob, l.size()));
				}
			}
			return l;
		}
		List<JsonObject> src = new ArrayList<JsonObject>();
		Comparator<JsonObject> order = null;
		if ("atq_xinwen_list".equals(code)) { // all news, newest first
			type = "7";
			src.addAll(list(type));
			order = new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return str(b, "publishdate").compareTo(str(a, "publishdate"));
				}
			};
		} else if ("atq_index_tj".equals(code)) { // the live on air, then the next ones
			type = "4";
			for (JsonObject ob : list(type)) {
				if ("ZHIBO".equals(str(ob, "code")) && liveState(ob) < 2) {
					src.add(ob);
				}
			}
			order = new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return a.get("start").getAsInt() - b.get("start").getAsInt();
				}
			};
		} else if ("atq_tianqibaobei_rt".equals(code)) { // pictures by praise
			type = "1";
			src.addAll(list(type));
			order = new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return praiseCount("1", str(b, "id")) - praiseCount("1", str(a, "id"));
				}
			};
		} else if ("atq_tianqibaobei_ph".equals(code)) { // babies by charm
			type = "4";
			for (JsonObject ob : list(type)) {
				if ("BAOBEI".equals(str(ob, "code"))) {
					src.add(ob);
				}
			}
			order = new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return (int) (num(pv(b, "meili"), 0) - num(pv(a, "meili"), 0));
				}
			};
		} else if (code.matches("\\d+_[PV]")) { // a baby's album (P) or videos (V)
			type = code.endsWith("P") ? "1" : "0";
			for (JsonObject ob : list(type)) {
				if (code.startsWith(str(ob, "babyid") + "_")) {
					src.add(ob);
				}
			}
		}
		if (order != null) {
			Collections.sort(src, order);
		}
		for (JsonObject ob : src) {
			l.add(item(code, type, ob, l.size()));
		}
		return l;
	}

	/** One column entry (crds item) for a stored object. */
	private static JsonObject item(String code, String type, JsonObject ob, int index) {
		JsonObject v = view(type, ob);
		String id = str(v, "id");
		String baby = "BAOBEI".equals(str(v, "code")) ? id : str(v, "babyid");
		String desc = "1".equals(type) || "BAOBEI".equals(str(v, "code")) ? baby : str(v, "description");
		Integer played = plays.get(id);
		return o("columncode", code, "contentid", id, "type", type, "title", str(v, "titlecn"),
				"logourl", str(v, "logourl"), "orderno", String.valueOf(index + 1),
				"publishdate", v.has("publishdate") ? str(v, "publishdate") : pv(v, "playstarttime"),
				"description", desc == null ? "" : desc, "playcount", String.valueOf(played == null ? 0 : played),
				"praisecount", String.valueOf(praiseCount(type, id)), "againstcount", "0",
				"charmcount", baby == null ? "0" : pv(find("4", baby), "meili"),
				"is_support", praised(me(), type, id) ? 1 : 0, "is_oppose", 0, "objectid", id);
	}

	// getresdetail {restype, contentid}
	private static JsonObject resdetail() {
		JsonObject ob = find(String.valueOf(s("restype")), String.valueOf(s("contentid")));
		if (ob == null) {
			return fail("303044", "对象不存在", "crds", new JsonArray());
		}
		JsonArray a = new JsonArray();
		a.add(item("", s("restype"), ob, 0));
		return ok("crds", a);
	}

	// getplaystr {contentid, subcontentid, usertoken, playtype}: a video's or a live's address
	private static JsonObject playstr() {
		String id = String.valueOf(s("contentid"));
		JsonObject video = find("0", id);
		if (video != null) {
			return ok("playstr", str(video.getAsJsonArray("contentchildren").get(0).getAsJsonObject(), "playurl"));
		}
		JsonObject live = find("4", id);
		if (live != null && "ZHIBO".equals(str(live, "code"))) {
			return ok("playstr", pv(live, "channel"));
		}
		return fail("303044", "内容不存在");
	}

	// queryuserbehaviortop {objectid, objecttype, pageno, pagesize}: who gave the baby the most charm
	private static JsonObject behaviortop() {
		final Map<String, Double> sum = new HashMap<String, Double>();
		for (JsonObject t : txs) {
			if (String.valueOf(s("objectid")).equals(str(t, "receiverid"))) {
				Double d = sum.get(str(t, "userid"));
				sum.put(str(t, "userid"), (d == null ? 0 : d) + t.get("charm").getAsDouble());
			}
		}
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (String id : largestFirst(sum)) {
			User u = byId(id);
			l.add(o("contentid", id, "title", u.username, "logourl", BASE + "fd/" + u.logo, "charmcount", amount(sum.get(id))));
		}
		return ok("totalcount", l.size(), "crds", arr(page(l, n("pageno", 0), n("pagesize", 0))));
	}

	private static byte[] file(String name) throws java.io.IOException {
		byte[] f = files.get(name);
		if (f == null && name.matches("[\\w.-]+\\.apk")) { // an update package: a small generated file
			return ("update package " + name).getBytes(StandardCharsets.UTF_8);
		}
		if (f != null || !name.matches("[\\w.-]+\\.(png|jpg)")) {
			return f;
		}
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		return bos.toByteArray();
	}

	/** A video's file (/vod/<id>.mp4): a small generated MP4, an ftyp box padded to 4 KiB. */
	private static byte[] vod(String name) {
		if (!name.matches("\\d+\\.mp4") || find("0", name.substring(0, name.length() - 4)) == null) {
			return null;
		}
		byte[] b = new byte[4096];
		byte[] ftyp = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1'};
		System.arraycopy(ftyp, 0, b, 0, ftyp.length);
		return b;
	}

	private static byte[] newsPage(String id) {
		JsonObject news = find("7", id);
		if (news == null) {
			return null;
		}
		return ("<html><head><meta charset=\"utf-8\"><title>" + str(news, "titlecn") + "</title></head><body><h3>"
				+ str(news, "titlecn") + "</h3><p>" + str(news, "publishdate") + "</p><p>" + str(news, "body")
				+ "</p></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	// ---- comments, praise, messages

	private static JsonObject commentView(JsonObject c, User viewer) {
		JsonObject v = c.deepCopy();
		User a = byId(str(c, "userid"));
		String id = str(c, "id");
		v.addProperty("id", id);
		v.addProperty("user_name", a.username);
		v.addProperty("usergroup", 0);
		v.addProperty("picurl", a.logo != null ? a.logo : a.reserved1 != null ? a.reserved1 : "null");
		v.addProperty("support", String.valueOf(praiseCount("8", id)));
		v.addProperty("is_support", praised(viewer, "8", id) ? "1" : "0");
		return v;
	}

	private static JsonObject commentPage(List<JsonObject> l) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : page(l, n("pageno", 1), n("pagesize", 0))) {
			out.add(commentView(c, me()));
		}
		return ok("totalcount", l.size(), "objects", arr(out));
	}

	// getcomments {objecttype, objectid, pagesize, pageno, hot}: newest first, or by praise when hot
	private static JsonObject comments() {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (int i = comments.size() - 1; i >= 0; i--) {
			JsonObject c = comments.get(i);
			if (str(c, "object_type").equals(s("objecttype")) && str(c, "objectid").equals(s("objectid"))) {
				l.add(c);
			}
		}
		if ("true".equals(s("hot"))) {
			Collections.sort(l, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return praiseCount("8", str(b, "id")) - praiseCount("8", str(a, "id"));
				}
			});
		}
		return commentPage(l);
	}

	// addcomment {objecttype, objectid, content, isfeedback, contentname, sourcecommentid, sourcelogourl, channeltype}
	private static JsonObject addcomment() {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		if (empty(s("objecttype")) || empty(s("objectid")) || empty(s("content"))) {
			return fail("303045", "内容不能为空");
		}
		JsonObject c = o("id", ++seq, "userid", String.valueOf(u.id), "object_type", s("objecttype"),
				"objectid", s("objectid"), "content", s("content"), "contentname", s("contentname"),
				"sourcelogourl", s("sourcelogourl"), "sourcecommentid", s("sourcecommentid"),
				"isfeedback", s("isfeedback"), "channeltype", s("channeltype"), "created_at", fmt(System.currentTimeMillis()));
		comments.add(c);
		return ok("id", str(c, "id"));
	}

	// mycomments {pageno, pagesize}: the user's comments, or (replies) the others' replies to them
	private static JsonObject mycomments(boolean replies) {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		String uid = String.valueOf(u.id);
		Set<String> mine = new HashSet<String>();
		for (JsonObject c : comments) {
			if (uid.equals(str(c, "userid"))) {
				mine.add(str(c, "id"));
			}
		}
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (int i = comments.size() - 1; i >= 0; i--) {
			JsonObject c = comments.get(i);
			boolean own = uid.equals(str(c, "userid"));
			if (replies ? !own && mine.contains(str(c, "sourcecommentid")) : own) {
				l.add(c);
			}
		}
		return commentPage(l);
	}

	// addobjectpraise {objecttype, objectid}: once per user and object
	private static JsonObject addpraise() {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		if (empty(s("objecttype")) || empty(s("objectid"))) {
			return fail("303045", "对象不能为空");
		}
		if (!praises.add(s("objecttype") + ":" + s("objectid") + ":" + u.id)) {
			return fail("303039", "已经赞过了");
		}
		return ok();
	}

	// getobjectpraise {objecttype, objectid}: the user's own praise of the object, if any
	private static JsonObject getpraise() {
		User u = me();
		JsonArray a = new JsonArray();
		if (praised(u, s("objecttype"), s("objectid"))) {
			a.add(o("userid", String.valueOf(u.id), "username", u.username));
		}
		return ok("praiselist", a);
	}

	// getsysmsg {pageno, pagesize}
	private static JsonObject sysmsg() {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("notices")) {
			JsonObject m = e.getAsJsonObject();
			JsonArray ps = new JsonArray();
			ps.add(o("fieldid", "title", "fieldvalue", str(m, "title")));
			ps.add(o("fieldid", "pubDate", "fieldvalue", fmt(loaded - m.get("days").getAsLong() * 86400000L)));
			ps.add(o("fieldid", "fromUserId", "fieldvalue", str(m, "fromUserId")));
			ps.add(o("fieldid", "message", "fieldvalue", str(m, "message")));
			l.add(o("properties", ps));
		}
		return ok("totalcount", l.size(), "objects", arr(page(l, n("pageno", 1), n("pagesize", 0))));
	}

	// ---- favourites and play history

	// addobjectcollect {objectid, title, logo, objecttype, sourceid, sourcetype, sourcetitle, sourcelogo}
	private static JsonObject addcollect() {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		int id = (int) num(s("objectid"), -1);
		if (id < 0 || empty(s("objecttype"))) {
			return fail("303045", "对象不能为空");
		}
		for (JsonObject c : collects) {
			if (c.get("userid").getAsInt() == u.id && str(c, "objecttype").equals(s("objecttype")) && c.get("objectid").getAsInt() == id) {
				return fail("303039", "已经收藏过了");
			}
		}
		JsonObject video = "0".equals(s("objecttype")) ? find("0", String.valueOf(id)) : null;
		JsonObject c = o("id", ++seq, "userid", u.id, "objecttype", s("objecttype"), "objectid", id,
				"sourceid", (int) num(s("sourceid"), 0), "title", s("title"), "logo", s("logo"),
				"createdtime", fmt(System.currentTimeMillis()), "objsize", video != null && video.has("objsize") ? video.get("objsize").getAsLong() : 0);
		collects.add(c);
		JsonArray a = new JsonArray();
		a.add(c);
		return ok("transactionid", str(c, "id"), "collectlist", a);
	}

	// getobjectcollect {objecttype, usertoken, objectid | pageno, pagesize}
	private static JsonObject getcollect() {
		User u = me();
		if (u == null) {
			return fail("303042", "用户未登录", "collectlist", new JsonArray());
		}
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (int i = collects.size() - 1; i >= 0; i--) {
			JsonObject c = collects.get(i);
			if (c.get("userid").getAsInt() == u.id && str(c, "objecttype").equals(s("objecttype"))
					&& (s("objectid") == null || str(c, "objectid").equals(s("objectid")))) {
				l.add(c);
			}
		}
		return ok("totalcount", l.size(), "collectlist", arr(page(l, n("pageno", 0), n("pagesize", 0))));
	}

	// playhistory {contentid}
	private static JsonObject addhistory() {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		String id = String.valueOf(s("contentid"));
		JsonObject ob = find("0", id) != null ? find("0", id) : find("4", id);
		if (ob == null) {
			return fail("303044", "内容不存在");
		}
		for (Iterator<JsonObject> it = history.iterator(); it.hasNext();) {
			JsonObject h = it.next();
			if (str(h, "user_id").equals(String.valueOf(u.id)) && str(h, "object_id").equals(id)) {
				it.remove();
			}
		}
		history.add(0, o("id", String.valueOf(++seq), "user_id", String.valueOf(u.id), "object_id", id,
				"title", str(ob, "titlecn"), "playtime", fmt(System.currentTimeMillis()), "logourl", str(ob, "logourl")));
		Integer p = plays.get(id);
		plays.put(id, p == null ? 1 : p + 1);
		return ok();
	}

	private static List<JsonObject> myHistory(User u) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject h : history) {
			if (str(h, "user_id").equals(String.valueOf(u.id))) {
				l.add(h);
			}
		}
		return l;
	}

	// getplayhist {}
	private static JsonObject gethistory() {
		User u = me();
		if (u == null) {
			return fail("303042", "用户未登录", "totalcount", 0, "results", new JsonArray());
		}
		List<JsonObject> l = myHistory(u);
		return ok("totalcount", l.size(), "pageno", 1, "pagesize", l.size(), "results", arr(l));
	}

	// clearplayhist {}
	private static JsonObject clearhistory() {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		history.removeAll(myHistory(u));
		return ok();
	}

	// ---- accounts

	// getdynamicpwd {phone}: makes and keeps a 6-digit code (see smsCode)
	private static JsonObject dynamicpwd() {
		String phone = s("phone");
		if (empty(phone)) {
			return fail("303045", "手机号不能为空");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		sms.put(phone, code);
		// A real backend sends this code to the phone as a text message. Here it goes to standard
		// output and stays in sms, where smsCode reads it. A new request for the same phone
		// replaces the old code, and checkSms removes a code once it matches.
		System.out.println("[backend] SMS code for " + phone + ": " + code);
		return ok();
	}

	// userreg {account, vercode, password, regtype "3" phone | "2" e-mail, nickname, sex}
	private static JsonObject userreg() {
		String acc = s("account");
		if (empty(acc) || empty(s("password"))) {
			return fail("303045", "帐号或密码不能为空");
		}
		if (byAccount(acc) != null) {
			return fail("303038", "LoginUser already exist");
		}
		boolean phone = "3".equals(s("regtype"));
		if (phone && !checkSms(acc, s("vercode"))) {
			return fail("303040", "vercode not exist");
		}
		User u = new User();
		u.id = ++seq;
		u.account = acc;
		u.password = s("password");
		u.username = empty(s("nickname")) ? acc : s("nickname");
		u.sex = empty(s("sex")) ? "" : s("sex");
		u.mobile = phone ? acc : null;
		users.add(u);
		return ok("userid", String.valueOf(u.id));
	}

	// userlogin {account, password} or {logintype, account, nickname, userlogo}
	private static JsonObject login() {
		String acc = s("account"), type = s("logintype");
		if (empty(acc)) {
			return fail("303045", "帐号不能为空");
		}
		User u;
		if (!empty(type)) {
			u = byAccount(type + ":" + acc);
			if (u == null) {
				u = new User();
				u.id = ++seq;
				u.account = type + ":" + acc;
				u.username = empty(s("nickname")) ? acc : s("nickname");
				u.reserved1 = s("userlogo");
				users.add(u);
			}
		} else {
			u = byAccount(acc);
			if (u == null) {
				return fail("303041", "用户不存在");
			}
			if (u.password == null || !u.password.equals(s("password"))) {
				return fail("303046", "密码错误");
			}
		}
		String token = new java.math.BigInteger(128, RANDOM).toString(16);
		tokens.put(token, u);
		return ok("usertoken", token, "userid", String.valueOf(u.id), "username", u.username);
	}

	// userlogout {}
	private static JsonObject logout() {
		return tokens.remove(String.valueOf(s("usertoken"))) == null ? notLoggedIn() : ok();
	}

	// setpasswd {account, oldpassword, newpassword, vercode, mode "1" change | "2" reset by SMS code}
	private static JsonObject setpasswd() {
		User u = byAccount(s("account"));
		if (empty(s("newpassword"))) {
			return fail("303045", "密码不能为空");
		}
		if (u == null) {
			return fail("303041", "用户不存在");
		}
		if ("2".equals(s("mode"))) {
			if (!checkSms(s("account"), s("vercode"))) {
				return fail("303040", "vercode not exist");
			}
		} else if (u.password == null || !u.password.equals(s("oldpassword"))) {
			return fail("303046", "密码错误");
		}
		u.password = s("newpassword");
		return ok();
	}

	// userbind {bindtype, phone, vercode}
	private static JsonObject userbind() {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		String phone = s("phone");
		if (empty(phone)) {
			return fail("303045", "手机号不能为空");
		}
		User other = byAccount(phone);
		if (other != null && other != u) {
			return fail("303038", "LoginUser already exist");
		}
		if (!checkSms(phone, s("vercode"))) {
			return fail("303040", "vercode not exist");
		}
		u.mobile = phone;
		return ok();
	}

	// getuserinfo {}; no payment is ever confirmed, so nobody is a VIP
	private static JsonObject userinfo() {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		return ok("userinfo", o("username", u.username, "sex", u.sex, "mobile", u.mobile, "userid", String.valueOf(u.id),
				"usergroup", "0", "reserved1", u.reserved1, "userlogo", BASE + "fd/" + u.logo, "validdays", 0));
	}

	// setuserinfo {userinfo:{username, sex, userlogo...}, nickname, sex}: the profile screens send the user info
	// they loaded at their start, so only its userlogo is taken; nickname and sex are the changes
	private static JsonObject setuserinfo() {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		JsonObject info = req.has("userinfo") && req.get("userinfo").isJsonObject() ? req.getAsJsonObject("userinfo") : null;
		String name = s("nickname");
		String sex = s("sex");
		String logo = str(info, "userlogo");
		if (!empty(name)) {
			u.username = name.trim();
		}
		if (!empty(sex)) {
			u.sex = sex;
		}
		if (logo != null && logo.indexOf("/fd/") >= 0 && files.containsKey(logo.substring(logo.indexOf("/fd/") + 4))) {
			u.logo = logo.substring(logo.indexOf("/fd/") + 4);
		}
		return ok();
	}

	// upload: the file's bytes
	private static JsonObject upload(byte[] body) {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		if (body.length == 0) {
			return fail("303045", "文件不能为空");
		}
		String name = "u" + u.id + "_" + (++seq) + ".jpg";
		files.put(name, body);
		return ok("url", BASE + "fd/" + name);
	}

	// ---- points, coins, orders, rankings

	private static JsonObject tx(User u, int paymethod, int action, double amount, String receiver, double charm) {
		String type = s("paymentobjecttype");
		JsonObject t = o("id", ++seq, "userid", String.valueOf(u.id), "transactiontime", fmt(System.currentTimeMillis()),
				"paymentobjecttype", type != null && type.matches("\\d+") ? type : "103",
				"paymentobjectid", s("paymentobjectid") != null ? s("paymentobjectid") : s("giftid"),
				"paymentobject", s("receivername"),
				"paymentobjectname", s("paymentobjectname") != null ? s("paymentobjectname") : s("giftname"),
				"amount", amount(amount), "action", action, "opttype", (int) num(s("opttype"), 0),
				"paymethod", paymethod, "receiverid", receiver, "charm", charm);
		txs.add(t);
		return t;
	}

	// getuserasset {}
	private static JsonObject asset() {
		User u = me();
		return u == null ? notLoggedIn() : ok("status", 1, "points", u.points, "golds", u.golds);
	}

	// addasset {paymethod, amount, paymentobjecttype, paymentobjectid, paymentobjectname, opttype}: points only
	private static JsonObject addasset() {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		int amount = n("amount", 0);
		if (n("paymethod", 0) != 1 || amount <= 0) {
			return fail("303045", "只能增加积分，金币需付费购买");
		}
		u.points += amount;
		tx(u, 1, 1, amount, null, 0);
		return ok();
	}

	/** Takes the amount from the points (1) or coins (2); false when the balance is too low. */
	private static boolean spend(User u, int paymethod, double amount) {
		if (paymethod == 1 ? u.points < amount : u.golds < amount) {
			return false;
		}
		if (paymethod == 1) {
			u.points -= (int) Math.ceil(amount);
		} else {
			u.golds -= amount;
		}
		return true;
	}

	// payasset {paymethod, amount, paymentobjecttype, paymentobjectid, paymentobjectname, usertoken}
	private static JsonObject payasset() {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		int method = n("paymethod", 0);
		double amount = num(s("amount"), 0);
		if (method != 1 && method != 2 || amount <= 0) {
			return fail("303045", "支付参数错误");
		}
		if (!spend(u, method, amount)) {
			return fail("303043", "余额不足");
		}
		tx(u, method, 2, amount, null, 0);
		return ok();
	}

	// usergift {costtype, receivertype, receiverid, receivername, gifttype, giftid, giftname, count}
	private static JsonObject usergift() {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		JsonObject gift = find("4", String.valueOf(s("giftid")));
		JsonObject baby = find("4", String.valueOf(s("receiverid")));
		int method = n("costtype", 0), count = n("count", 0);
		if (gift == null || !"DAOJU".equals(str(gift, "code")) || baby == null || !"BAOBEI".equals(str(baby, "code"))) {
			return fail("303044", "礼物或收礼人不存在");
		}
		if (method != 1 && method != 2 || count <= 0) {
			return fail("303045", "礼物参数错误");
		}
		double price = num(pv(gift, method == 1 ? "pointPrice" : "jinbiprice"), 0) * count;
		if (!spend(u, method, price)) {
			return fail("303043", "余额不足");
		}
		double charm = num(pv(gift, "meilizhi"), 0) * count;
		setProp(baby, "meili", amount(num(pv(baby, "meili"), 0) + charm));
		tx(u, method, 2, price, str(baby, "id"), charm);
		return ok();
	}

	// getusertransactionhist {paymethod, pageno, pagesize}: newest first
	private static JsonObject txhist() {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (int i = txs.size() - 1; i >= 0; i--) {
			JsonObject t = txs.get(i);
			if (str(t, "userid").equals(String.valueOf(u.id)) && t.get("paymethod").getAsInt() == n("paymethod", 0)) {
				l.add(t);
			}
		}
		return ok("totalcount", l.size(), "results", arr(page(l, n("pageno", 1), n("pagesize", 0))));
	}

	// getusertransactiontop {paymethod, toptype 2 this month | 1 in total, pageno, pagesize}: by coins spent
	// (paymethod 2, the rich list) or points earned (paymethod 1, the popular list shows "累计获取")
	private static JsonObject txtop() {
		final Map<String, Double> sum = new HashMap<String, Double>();
		String month = fmt(System.currentTimeMillis()).substring(0, 7);
		for (JsonObject t : txs) {
			if (t.get("action").getAsInt() == (n("paymethod", 0) == 1 ? 1 : 2) && t.get("paymethod").getAsInt() == n("paymethod", 0)
					&& (n("toptype", 1) != 2 || str(t, "transactiontime").startsWith(month))) {
				Double d = sum.get(str(t, "userid"));
				sum.put(str(t, "userid"), (d == null ? 0 : d) + num(str(t, "amount"), 0));
			}
		}
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (String id : largestFirst(sum)) {
			User u = byId(id);
			l.add(o("userid", id, "username", u.username, "logourl", u.logo == null ? "" : u.logo,
					"amount", amount(sum.get(id)), "rank", String.valueOf(l.size() + 1)));
		}
		return ok("totalcount", l.size(), "pageno", n("pageno", 1), "pagesize", n("pagesize", 0),
				"results", arr(page(l, n("pageno", 1), n("pagesize", 0))));
	}

	// prodcutorder {productline, prodcutcode, spid}: an unpaid order
	private static JsonObject order() {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		if (empty(s("productline")) || empty(s("prodcutcode"))) {
			return fail("303045", "商品不能为空");
		}
		JsonObject ob = o("orderno", "O" + (++seq), "transactionid", "T" + seq, "userid", String.valueOf(u.id),
				"productline", s("productline"), "prodcutcode", s("prodcutcode"), "spid", s("spid"),
				"status", "unpaid", "created", fmt(System.currentTimeMillis()));
		orders.add(ob);
		return ok("orderno", str(ob, "orderno"), "transactionid", str(ob, "transactionid"));
	}

	// getpaytransno {orderno, ordercontent, orderfee, transactionid, prodcutcode}: no payment is ever confirmed
	private static JsonObject paytransno() {
		User u = me();
		if (u == null) {
			return notLoggedIn();
		}
		for (JsonObject ob : orders) {
			if (str(ob, "orderno").equals(s("orderno")) && str(ob, "transactionid").equals(s("transactionid"))
					&& str(ob, "userid").equals(String.valueOf(u.id))) {
				ob.addProperty("transno", "P" + (++seq));
				ob.addProperty("orderfee", s("orderfee"));
				ob.addProperty("ordercontent", s("ordercontent"));
				return ok("orderno", s("orderno"), "transactionid", s("transactionid"), "transno", str(ob, "transno"),
						"notifyurl", BASE + "paynotify");
			}
		}
		return fail("303044", "订单不存在");
	}

	// ---- weather

	// getweather {citycode}: the current conditions (isforcast "0"), then six days, the last day first
	private static JsonObject weather() {
		String code = s("citycode");
		JsonObject w = data.getAsJsonObject("weather");
		JsonArray city = code == null ? null : w.getAsJsonObject("cities").getAsJsonArray(code);
		if (city == null) {
			return fail("303044", "城市不存在", "weatherinfo", new JsonArray());
		}
		JsonObject cl = w.getAsJsonArray("climates").get(city.get(0).getAsInt()).getAsJsonObject();
		int c = (int) (Long.parseLong(code) % 97);
		long today = LocalDate.now(ZONE).toEpochDay();
		int hour = java.time.LocalTime.now(ZONE).getHour();
		List<JsonObject> days = new ArrayList<JsonObject>();
		for (int i = 5; i >= 0; i--) {
			days.add(day(cl, city.get(1).getAsDouble(), city.get(2).getAsDouble(), c, today + i));
		}
		JsonObject cur = days.get(5).deepCopy();
		int hi = cur.get("hightemp").getAsInt(), lo = cur.get("lowtemp").getAsInt();
		boolean rain = str(cur, "weatherinfo").contains("雨");
		cur.addProperty("isforcast", "0");
		cur.addProperty("temp", String.valueOf(Math.round(lo + (hi - lo) * (1 + Math.cos(2 * Math.PI * (hour - 14) / 24)) / 2)));
		cur.addProperty("windd", DIRS[(int) ((today * 5 + c + hour / 3) % 8)]);
		cur.addProperty("windLevel", (1 + (today + hour / 3 + c) % 4) + "级");
		cur.addProperty("humidity", Math.min(98, cl.get("humidity").getAsInt() + (rain ? 15 : 0)
				+ (hour < 8 ? 10 : 0) - (hour >= 12 && hour < 18 ? 10 : 0)) + "%");
		cur.addProperty("publishDate", fmt(hour()));
		days.add(0, cur);
		JsonArray list = new JsonArray();
		list.add(o("cityname", code, "info", arr(days)));
		return ok("weatherinfo", list);
	}

	/** One forecast day, derived from the city's climate, mean temperature and seasonal swing, and the date. */
	private static JsonObject day(JsonObject cl, double mean, double swing, int c, long d) {
		JsonArray days = cl.getAsJsonArray("days");
		JsonArray p = days.get((int) ((d + c) % days.size())).getAsJsonArray();
		double t = mean - swing * Math.cos(2 * Math.PI * (LocalDate.ofEpochDay(d).getDayOfYear() - 15) / 365.0) + (d * 31 + c) % 5 - 2;
		String w12 = snowOrRain(p.get(0).getAsString(), t), w24 = snowOrRain(p.get(1).getAsString(), t);
		if (w12.contains("雨") || w24.contains("雨")) {
			t -= 2;
		}
		int range = cl.get("range").getAsInt();
		JsonArray winds = cl.getAsJsonArray("winds");
		String wd = winds.get((int) ((d * 3 + c) % winds.size())).getAsString();
		return o("isforcast", "1", "date", LocalDate.ofEpochDay(d).format(DateTimeFormatter.BASIC_ISO_DATE),
				"hightemp", String.valueOf(Math.round(t + range / 2.0)), "lowtemp", String.valueOf(Math.round(t - range / 2.0)),
				"weatherinfo", w12.equals(w24) ? w12 : w12 + "转" + w24, "weatherinfo12", w12, "weatherinfo24", w24,
				"windd12", wd, "windv12", "微".equals(wd) ? "3级" : LEVELS[(int) ((d + c) % 3)]);
	}

	private static String snowOrRain(String w, double t) {
		if (t <= 0 && w.contains("雨") && !w.contains("雷") && !w.equals("雨加雪")) {
			return w.replace("雨", "雪");
		}
		if (t > 4 && w.contains("雪") && !w.equals("雨加雪")) {
			return w.replace("雪", "雨");
		}
		return w;
	}

	/** The keys of a sum, largest sum first. */
	private static List<String> largestFirst(final Map<String, Double> sum) {
		List<String> ids = new ArrayList<String>(sum.keySet());
		Collections.sort(ids, new Comparator<String>() {
			public int compare(String a, String b) {
				return Double.compare(sum.get(b), sum.get(a));
			}
		});
		return ids;
	}
}
