/*
 * Stand-in for the app's server (the real one can't be had): a small working replacement on the
 * JDK's HttpServer. Calls arrive under <url>/adgeek/ as form parameters (query or POST body,
 * UTF-8) with "token"; each reply is JSON {"ret", "token", "item": [...], ...} computed from the
 * request and the in-memory state (Data, seeded from data.json). Codes a real server would send
 * by SMS are written to its log; lastCode(msisdn) reads them back. The images the data names are
 * served at img/<name>.png as plain one-colour PNGs.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

import stub.server.Data.AdItem;
import stub.server.Data.Award;
import stub.server.Data.Cate;
import stub.server.Data.Charity;
import stub.server.Data.Transfer;
import stub.server.Data.User;

public class AdServer implements HttpHandler {
	private HttpServer http;
	private ExecutorService pool;
	private String url;
	private final Data d;
	private final Set<String> images;
	private final Map<String, byte[]> pngs = new HashMap<String, byte[]>();
	private final List<String> log = new ArrayList<String>();
	private final long modified = new Date().getTime() / 1000 * 1000;
	private final Random random = new Random();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private AdServer() throws Exception {
		d = Data.load();
		images = d.imageNames();
	}

	/** Starts a fresh stand-in on 127.0.0.1; port 0 takes any free port. */
	public static AdServer start(int port) throws Exception {
		System.setProperty("java.awt.headless", "true");
		AdServer s = new AdServer();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/adgeek/", s);
		s.pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "AdServer");
				t.setDaemon(true);
				return t;
			}
		});
		s.http.setExecutor(s.pool);
		s.http.start();
		s.url = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/adgeek/";
		s.log("started at " + s.url);
		return s;
	}

	public String getUrl() {
		return url;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last code (registration code or temporary password) that the log shows sent to msisdn. */
	public String lastCode(String msisdn) {
		synchronized (log) {
			for (int i = log.size() - 1; i >= 0; i--) {
				String l = log.get(i);
				if (l.startsWith("SMS to " + msisdn + ": ")) return l.substring(l.lastIndexOf(' ') + 1);
			}
		}
		return null;
	}

	public static void main(String[] args) throws Exception {
		AdServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("AdServer stand-in running at " + s.getUrl());
	}

	private void log(String line) {
		synchronized (log) {
			log.add(line);
		}
		System.out.println("[AdServer] " + line);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/adgeek/".length());
			if (path.startsWith("img/") && path.endsWith(".png")) {
				image(ex, path.substring(4, path.length() - 4));
				return;
			}
			Map<String, String> p = new HashMap<String, String>();
			form(ex.getRequestURI().getRawQuery(), p);
			if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
				form(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
			}
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("ret", 0);
			r.put("token", p.get("token"));
			r.put("item", new ArrayList<Object>());
			int ret;
			synchronized (d) {
				try {
					ret = call(path, p, r);
				} catch (IllegalArgumentException e) {
					ret = -1;
				} catch (RuntimeException e) {
					e.printStackTrace();
					ret = -998;
				}
			}
			if (ret == 404) {
				send(ex, 404, "text/plain", ("no such call: " + path).getBytes("UTF-8"));
				return;
			}
			r.put("ret", ret);
			log(path + " " + p.keySet() + " -> " + ret);
			send(ex, 200, "application/json; charset=UTF-8", gson.toJson(r).getBytes("UTF-8"));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
		}
	}

	private int call(String path, Map<String, String> p, Map<String, Object> r) {
		String token = p.get("token");
		if (path.equals("getToken.do")) return getToken(p, r);
		if (path.equals("unbind")) {
			if (token != null && d.tokens.containsKey(token)) d.tokens.put(token, null);
			return 0;
		}
		if (!path.startsWith("auth/")) return 404;
		String op = path.substring(5);
		String m = p.get("msisdn");
		// calls made before logging in
		if (op.equals("sendAuthCode.do")) {
			if (m == null) return -1;
			String code = digits();
			d.authCodes.put(m, code);
			log("SMS to " + m + ": 验证码 " + code);
			return 0;
		} else if (op.equals("register.do")) {
			String pwd = p.get("password"), name = p.get("userName"), code = p.get("authCode"), rec = p.get("recommend");
			if (m == null || pwd == null || name == null || code == null) return -1;
			if (d.users.containsKey(m)) return -3;
			if (!code.equals(d.authCodes.get(m))) return -2;
			d.authCodes.remove(m);
			User u = new User();
			u.userId = d.nextId++;
			u.msisdn = m;
			u.userName = name;
			u.password = pwd;
			d.users.put(m, u);
			earn(u, d.regCoin);
			User ru = rec == null ? null : d.users.get(rec);
			if (ru != null && ru != u) {
				earn(ru, d.recommendCoin);
				msg(ru, "推荐消息", "您推荐的好友" + name + "(" + m + ")已注册, 奖励" + d.recommendCoin + "金币");
			}
			return 0;
		} else if (op.equals("login.do")) {
			String pwd = p.get("password");
			if (m == null || pwd == null) return -1;
			if (token == null || !d.tokens.containsKey(token)) return -999;
			User u = d.users.get(m);
			if (u == null || !pwdOk(u, pwd)) return -2;
			d.tokens.put(token, u);
			return 0;
		} else if (op.equals("sendTempPassword.do")) {
			if (m == null) return -1;
			User u = d.users.get(m);
			if (u == null) return -2;
			String temp = digits();
			u.tempPwd = md5(temp);
			log("SMS to " + m + ": 临时密码 " + temp);
			return 0;
		}
		User u = token == null ? null : d.tokens.get(token);
		if (u == null && !op.equals("getConfig.do")) return -888;	// the registration protocol is read before login
		List<Object> items = new ArrayList<Object>();
		r.put("item", items);
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		if (op.equals("getIndexAD.do")) {
			for (AdItem a : d.ads) {
				if (a.index) items.add(ad(u, a, month));
			}
		} else if (op.equals("getAdCategoryList.do")) {
			List<Cate> cs = new ArrayList<Cate>(d.categories);
			if ("1".equals(p.get("isorder"))) {
				// the categories the user browses first
				Map<Cate, Integer> k = new HashMap<Cate, Integer>();
				for (Cate c : cs) k.put(c, u.noBrowse.contains(c.cateId) ? 0 : 1);
				sortDesc(cs, k);
			}
			for (Cate c : cs) {
				Map<String, Object> o = new LinkedHashMap<String, Object>();
				o.put("cateId", c.cateId);
				o.put("cateName", c.cateName);
				o.put("cateDesc", c.cateDesc);
				o.put("cateImg", img(c.cateImg));
				o.put("isLock", u.lockCates.contains(c.cateId) ? 1 : 0);
				o.put("isBrowse", u.noBrowse.contains(c.cateId) ? 0 : 1);
				items.add(o);
			}
		} else if (op.equals("setLock.do")) {
			long id = num(p.get("id"));
			boolean on = "1".equals(p.get("action"));
			if ("0".equals(p.get("type"))) {
				if (d.cate(id) == null) return -3;
				toggle(u.lockCates, id, on);
			} else if ("1".equals(p.get("type"))) {
				if (d.ad(id) == null) return -3;
				toggle(u.lockAds, id, on);
			} else {
				return -1;
			}
		} else if (op.equals("setCateBrowse.do")) {
			long id = num(p.get("cateId"));
			if (d.cate(id) == null) return -3;
			toggle(u.noBrowse, id, !"1".equals(p.get("action")));
		} else if (op.equals("getAdList.do")) {
			long id = num(p.get("cateId"));
			for (AdItem a : d.ads) {
				if (a.cateId == id) items.add(ad(u, a, month));
			}
			page(items, p, 0);
		} else if (op.equals("getUserCollect.do")) {
			for (Long id : u.collect) items.add(ad(u, d.ad(id), month));
			page(items, p, 0);
		} else if (op.equals("collect.do")) {
			long id = num(p.get("adId"));
			if (d.ad(id) == null) return -3;
			// action is the ad's isCollect as the list showed it: 1 takes it out of the collection
			toggle(u.collect, id, !"1".equals(p.get("action")));
		} else if (op.equals("getLockedAdList.do")) {
			for (AdItem a : d.ads) {
				if (u.lockAds.contains(a.adId) || u.lockCates.contains(a.cateId)) items.add(ad(u, a, month));
			}
		} else if (op.equals("unlock.do") || op.equals("uploadBuyClick.do")) {
			long id = num(p.get("adId"));
			if (d.ad(id) == null) return -3;
			d.add((op.equals("unlock.do") ? "view|" : "buy|") + month + "|" + id, 1);
		} else if (op.equals("getRankingList.do")) {
			String kind = "1".equals(p.get("type")) ? "buy|" : "view|";
			List<AdItem> l = new ArrayList<AdItem>(d.ads);
			Map<AdItem, Integer> k = new HashMap<AdItem, Integer>();
			for (AdItem a : l) k.put(a, d.count(kind + month + "|" + a.adId));
			sortDesc(l, k);
			for (AdItem a : l) items.add(ad(u, a, month));
			page(items, p, 10);
		} else if (op.equals("getAdDetail.do")) {
			AdItem a = d.ad(num(p.get("adId")));
			if (a == null) return -3;
			d.add("view|" + month + "|" + a.adId, 1);
			r.putAll(ad(u, a, month));
			r.put("adId", String.valueOf(a.adId));
			r.put("adQuestion", a.question);
			r.put("adAnswerList", a.answers);
		} else if (op.equals("answerQuestion.do")) {
			AdItem a = d.ad(num(p.get("adId")));
			String answer = p.get("answer");
			if (a == null) return -3;
			if (answer == null) return -1;
			if (u.answered.contains(a.adId)) return -2;
			if (!answer.equals(a.right)) return 1;
			u.answered.add(a.adId);
			earn(u, a.coin);
		} else if (op.equals("search.do")) {
			String k = p.get("keyword");
			if (k == null) return -1;
			if (!d.hotKeywords.contains(k)) d.hotKeywords.add(k);
			d.add("hot|" + k, 1);
			for (AdItem a : d.ads) {
				if (a.adTitle.toLowerCase().contains(k.toLowerCase())) items.add(ad(u, a, month));
			}
			page(items, p, 0);
		} else if (op.equals("getHotKeywordList.do")) {
			List<String> ws = new ArrayList<String>(d.hotKeywords);
			Map<String, Integer> k = new HashMap<String, Integer>();
			for (String w : ws) k.put(w, d.count("hot|" + w));
			sortDesc(ws, k);
			for (String w : ws.subList(0, Math.min(20, ws.size()))) items.add(map("keyword", w));
		} else if (op.equals("getConfig.do")) {
			String names = p.get("configName");
			if (names == null) return -1;
			for (String n : names.split(",")) {
				String v = d.configs.get(n.trim());
				if (v != null) items.add(map("configName", n.trim(), "configValue", v));
			}
		} else if (op.equals("getAwardList.do")) {
			for (Award a : d.awards) {
				items.add(map("adId", a.adId, "name", a.name, "logoURL", img(a.logo),
						"logoURL2", img(a.logo2), "totalNum", a.totalNum, "rate", a.rate + "%", "winNum", a.winNum, "money", a.money));
			}
			page(items, p, 0);
		} else if (op.equals("award.do")) {
			AdItem ad = d.ad(num(p.get("adId")));
			if (ad == null) return -1;
			Award a = d.awardOf(ad.adId);
			if (a == null) return -5;
			if (u.coins < a.money) return -2;
			String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			if (d.count("draw|" + day + "|" + u.userId + "|" + a.awardId) >= d.maxDraw) return -3;
			if (a.winNum >= a.totalNum) return -6;
			u.coins -= a.money;
			d.add("draw|" + day + "|" + u.userId + "|" + a.awardId, 1);
			a.drawn++;
			// the rate-th part of the draws wins, spread evenly: rate 50 wins every second draw
			if (a.drawn * a.rate / 100 == (a.drawn - 1) * a.rate / 100) return -4;
			a.winNum++;
			msg(u, "获奖消息", "恭喜您在\"" + ad.adTitle + "\"抽奖中获得" + a.name);
		} else if (op.equals("getMessageList.do")) {
			items.addAll(u.msgs);
			page(items, p, 0);
		} else if (op.equals("getFrendRankList.do")) {
			List<User> fs = d.friends(u);
			Map<User, Integer> k = new HashMap<User, Integer>();
			for (User f : fs) k.put(f, monthEarned(f, month));
			sortDesc(fs, k);
			for (User f : fs) {
				items.add(map("msisdn", f.msisdn, "userName", f.userName, "sex", f.sex,
						"mMoney", "" + monthEarned(f, month), "tMoney", "" + f.earned));
			}
		} else if (op.equals("largess.do")) {
			int coin = (int) num(p.get("coin"));
			User to = m == null ? null : d.users.get(m);
			if (coin <= 0 || to == null || to == u) return -1;
			if (u.coins < coin) return -2;
			u.coins -= coin;
			to.coins += coin;
			Transfer t = new Transfer();
			t.from = u.msisdn;
			t.to = to.msisdn;
			t.month = month;
			t.coin = coin;
			d.transfers.add(t);
			msg(to, "赠送消息", u.userName + "(" + u.msisdn + ")赠送给您" + coin + "金币");
			msg(u, "赠送消息", "您赠送给" + to.userName + "(" + to.msisdn + ")" + coin + "金币");
		} else if (op.equals("getCharityList.do")) {
			for (Charity c : d.charities) {
				items.add(map("charityId", c.charityId, "name", c.name, "brief", c.brief, "detail", c.detail,
						"logoUrl", img(c.logo), "times", "" + c.received));
			}
		} else if (op.equals("donate.do")) {
			Charity c = d.charity(num(p.get("charityId")));
			if (c == null) return -3;
			int coin = (int) num(p.get("coin"));
			if (coin <= 0) return -1;
			if (u.coins < coin) return -2;
			u.coins -= coin;
			c.received += coin;
			msg(u, "捐赠消息", "您已向" + c.name + "捐赠" + coin + "金币, 谢谢您的爱心");
		} else if (op.equals("getFrendMonthList.do")) {
			Map<String, int[]> per = new LinkedHashMap<String, int[]>();	// partner -> {in, out}
			int in = 0, out = 0;
			for (Transfer t : d.transfers) {
				if (!t.month.equals(month)) continue;
				if (t.to.equals(u.msisdn)) {
					in += t.coin;
					partner(per, t.from)[0] += t.coin;
				} else if (t.from.equals(u.msisdn)) {
					out += t.coin;
					partner(per, t.to)[1] += t.coin;
				}
			}
			for (Map.Entry<String, int[]> e : per.entrySet()) {
				User f = d.users.get(e.getKey());
				items.add(map("userName", f.userName, "sex", f.sex,
						"mMoneyIn", "" + e.getValue()[0], "mMoneyOut", "" + e.getValue()[1]));
			}
			r.put("msisdn", u.msisdn);
			r.put("userName", u.userName);
			r.put("mMoneyIn", "" + in);
			r.put("mMoneyOut", "" + out);
			r.put("total", "" + monthEarned(u, month));
		} else if (op.equals("uploadFrend.do")) {
			if ("all".equals(p.get("action"))) u.contacts.clear();
			String list = p.get("frendList");
			for (String c : list == null ? new String[0] : list.split(";")) {
				int i = c.indexOf(':');
				String phone = (i < 0 ? c : c.substring(0, i)).replaceAll("[^0-9+]", "");
				if (phone.length() > 0) u.contacts.put(phone, i < 0 ? "" : c.substring(i + 1).trim());
			}
		} else if (op.equals("getFrendList.do")) {
			for (Map.Entry<String, String> e : u.contacts.entrySet()) {
				items.add(map("msisdn", e.getKey(), "userName", e.getValue(), "isReg", d.users.containsKey(e.getKey()) ? 1 : 0));
			}
			page(items, p, 10);
		} else if (op.equals("inviteFrend.do")) {
			if (m == null) return -1;
			if (!u.contacts.containsKey(m)) return -3;
			if (!u.invited.add(m)) return -2;
			log("SMS invitation to " + m + ": " + u.userName + "邀请您注册, 注册时填写推荐人" + u.msisdn);
		} else if (op.equals("getUserInfo.do")) {
			info(u, r);
		} else if (op.equals("updateUserInfo.do")) {
			if (p.get("userName") != null) u.userName = p.get("userName");
			if (p.get("aliPayAcount") != null) u.aliPayAcount = p.get("aliPayAcount");
			if (p.get("sex") != null) u.sex = p.get("sex");
			if (p.get("age") != null) u.age = p.get("age");
		} else if (op.equals("updatePWD.do")) {
			String old = p.get("oldPwd"), pwd = p.get("password");
			if (old == null || pwd == null) return -1;
			if (!pwdOk(u, old)) return -2;
			u.password = pwd;
			u.tempPwd = null;
		} else if (op.equals("getExchangeAdList.do")) {
			for (AdItem a : d.ads) {
				if (a.exchangeCoin != null && a.exchangeCoin.length() > 0) items.add(ad(u, a, month));
			}
			page(items, p, 0);
		} else if (op.equals("exchangeAdvert.do")) {
			AdItem a = d.ad(num(p.get("adId")));
			int q = p.get("quantity") == null ? 1 : (int) num(p.get("quantity"));
			if (a == null || a.exchangeCoin == null || a.exchangeCoin.length() == 0 || q < 1) return -1;
			int cost = q * Integer.parseInt(a.exchangeCoin);
			if (u.coins < cost) return -2;
			u.coins -= cost;
			String to = p.get("consignee") == null ? "" : ", 收货人" + p.get("consignee") + " " + p.get("deliveryAddress");
			msg(u, "兑换消息", "您用" + cost + "金币兑换了" + q + "件\"" + a.adTitle + "\"" + to);
		} else if (op.equals("exchangeAlipay.do") || op.equals("exchangeMobileFee.do")) {
			boolean alipay = op.equals("exchangeAlipay.do");
			String to = alipay ? (p.get("aliPayAcount") != null ? p.get("aliPayAcount") : u.aliPayAcount) : (m != null ? m : u.msisdn);
			int coin = (int) num(p.get("money"));
			if (to == null || coin <= 0) return -1;
			if (u.coins < coin) return -2;
			u.coins -= coin;
			msg(u, "兑换消息", "您用" + coin + "金币兑换了" + yuan(coin) + "元" + (alipay ? "支付宝现金, 账号" : "话费, 号码") + to);
		} else {
			return 404;
		}
		return 0;
	}

	private int getToken(Map<String, String> p, Map<String, Object> r) {
		String sign = p.get("sign");
		if (sign == null) return -1;
		// a value the app had as empty is left out of the request
		if (!md5("123456" + opt(p.get("msisdn")) + opt(p.get("imei")) + opt(p.get("imsi"))).toUpperCase().equals(sign)) {
			return -999;
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		d.tokens.put(token, null);
		r.put("token", token);
		return 0;
	}

	private static String opt(String v) {
		return v == null ? "" : v;
	}

	private Map<String, Object> ad(User u, AdItem a, String month) {
		return map("id", a.id, "adId", a.adId, "adTitle", a.adTitle, "adImg1", img(a.adImg1),
				"adImg2", img(a.adImg2), "introduction", a.introduction, "buyURL", a.buyURL,
				"exchangeCoin", a.exchangeCoin, "isAward", d.awardOf(a.adId) == null ? 0 : 1,
				"isLock", u.lockAds.contains(a.adId) ? 1 : 0, "isCollect", u.collect.contains(a.adId) ? 1 : 0,
				"browserCount", d.count("view|" + month + "|" + a.adId), "buyCount", d.count("buy|" + month + "|" + a.adId));
	}

	/** The user's fields that the my-info and wealth screens show; money is the coins' worth in yuan. */
	private void info(User u, Map<String, Object> r) {
		r.putAll(map("msisdn", u.msisdn, "userName", u.userName, "aliPayAcount", u.aliPayAcount,
				"sex", u.sex, "age", u.age, "cMoney", "" + u.coins, "money", yuan(u.coins)));
	}

	private static String yuan(int coins) {
		return coins % 10 == 0 ? "" + coins / 10 : coins / 10 + "." + coins % 10;
	}

	private int[] partner(Map<String, int[]> per, String msisdn) {
		if (!per.containsKey(msisdn)) per.put(msisdn, new int[2]);
		return per.get(msisdn);
	}

	private void earn(User u, int coin) {
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		u.coins += coin;
		u.earned += coin;
		u.monthEarned.put(month, monthEarned(u, month) + coin);
	}

	private static int monthEarned(User u, String month) {
		Integer n = u.monthEarned.get(month);
		return n == null ? 0 : n;
	}

	private void msg(User u, String title, String value) {
		u.msgs.add(0, map("msgTitle", title, "msgValue", value,
				"createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
	}

	private static boolean pwdOk(User u, String pwd) {
		return pwd.equalsIgnoreCase(u.password) || pwd.equalsIgnoreCase(u.tempPwd);
	}

	/** Sorts l by the numbers in key, largest first; equal ones keep their order. */
	private static <T> void sortDesc(List<T> l, final Map<T, Integer> key) {
		Collections.sort(l, new Comparator<T>() {
			public int compare(T a, T b) {
				return key.get(b) - key.get(a);
			}
		});
	}

	private static <T> void toggle(Set<T> set, T v, boolean on) {
		if (on) set.add(v); else set.remove(v);
	}

	/** Keeps one page of items when the request names a page size (perPage or pageSize). */
	private static void page(List<Object> items, Map<String, String> p, int size) {
		String s = p.get("perPage") != null ? p.get("perPage") : p.get("pageSize");
		String n = p.get("pageNo") != null ? p.get("pageNo") : p.get("page");
		if (s != null) size = (int) num(s);
		if (size <= 0) return;
		int from = Math.max(0, (n == null ? 1 : (int) num(n)) - 1) * size;
		List<Object> l = new ArrayList<Object>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
		items.clear();
		items.addAll(l);
	}

	private static long num(String v) {
		if (v == null) throw new IllegalArgumentException();
		return Long.parseLong(v.trim());	// NumberFormatException is an IllegalArgumentException: ret -1
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private String img(String name) {
		return name == null ? null : url + "img/" + name + ".png";
	}

	private String digits() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A plain one-colour PNG for a name the data holds, with Last-Modified and If-Modified-Since. */
	private void image(HttpExchange ex, String name) throws IOException {
		if (!images.contains(name)) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		ex.getResponseHeaders().set("Last-Modified", f.format(new Date(modified)));
		String since = ex.getRequestHeaders().getFirst("If-Modified-Since");
		try {
			if (since != null && f.parse(since).getTime() >= modified) {
				ex.sendResponseHeaders(304, -1);
				ex.close();
				return;
			}
		} catch (ParseException e) {
			// a date that does not parse is not a condition
		}
		byte[] b;
		synchronized (pngs) {
			b = pngs.get(name);
			if (b == null) {
				BufferedImage bi = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
				int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
				for (int y = 0; y < 160; y++) {
					for (int x = 0; x < 240; x++) bi.setRGB(x, y, rgb);
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(bi, "png", out);
				b = out.toByteArray();
				pngs.put(name, b);
			}
		}
		send(ex, 200, "image/png", b);
	}

	private static void form(String s, Map<String, String> p) throws IOException {
		if (s == null) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (kv.length() == 0) continue;
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
			String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8").trim();
			if (v.length() > 0) p.put(k, v);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
