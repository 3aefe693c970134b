/*
 * Stand-in for the app's server (the real one can't be had): the state of stub.server.AdServer,
 * seeded from data.json beside this class and kept in memory, one copy per running stand-in.
 */
package stub.server;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Data {
	// seed, as read from data.json
	int regCoin, recommendCoin, maxDraw;
	List<Cate> categories = new ArrayList<Cate>();
	List<AdItem> ads = new ArrayList<AdItem>();
	List<Award> awards = new ArrayList<Award>();
	List<Charity> charities = new ArrayList<Charity>();
	Map<String, String> configs = new LinkedHashMap<String, String>();
	List<String> hotKeywords = new ArrayList<String>();

	// state built while running
	transient Map<String, User> users;		// by msisdn
	transient Map<String, User> tokens;		// token -> logged-in user (null until auth/login.do)
	transient Map<String, String> authCodes;	// msisdn -> last registration code
	transient Map<String, Integer> counts;		// "view|month|adId", "buy|month|adId", "draw|day|user|award", "hot|keyword"
	transient List<Transfer> transfers;
	transient long nextId;

	static class Cate {
		long cateId;
		String cateName, cateDesc, cateImg;
	}

	static class AdItem {
		long id, adId, cateId;
		String adTitle, adImg1, adImg2, introduction, question, answers, right, buyURL, exchangeCoin;
		int coin;
		boolean index;
	}

	static class Award {
		long awardId, adId;
		String name, logo, logo2;
		int totalNum, rate, money, winNum, drawn;
	}

	static class Charity {
		long charityId;
		String name, brief, detail, logo;
		int received;
	}

	static class User {
		long userId;
		String msisdn, userName, password, tempPwd, aliPayAcount, sex, age;
		int coins, earned;
		Map<String, Integer> monthEarned = new HashMap<String, Integer>();
		Set<Long> lockAds = new LinkedHashSet<Long>(), lockCates = new LinkedHashSet<Long>(),
				noBrowse = new HashSet<Long>(), collect = new LinkedHashSet<Long>(), answered = new HashSet<Long>();
		Map<String, String> contacts = new LinkedHashMap<String, String>();	// phone -> name
		Set<String> invited = new HashSet<String>();
		List<Map<String, Object>> msgs = new ArrayList<Map<String, Object>>();	// newest first
	}

	static class Transfer {
		String from, to, month;
		int coin;
	}

	/** Reads data.json from the class path, or from stubs/src/main/resources when run from the project. */
	static Data load() throws Exception {
		InputStream in = Data.class.getResourceAsStream("data.json");
		if (in == null) {
			in = new FileInputStream(new File("stubs/src/main/resources/stub/server/data.json"));
		}
		try {
			Data d = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Data.class);
			d.users = new LinkedHashMap<String, User>();
			d.tokens = new HashMap<String, User>();
			d.authCodes = new HashMap<String, String>();
			d.counts = new HashMap<String, Integer>();
			d.transfers = new ArrayList<Transfer>();
			d.nextId = 1;
			return d;
		} finally {
			in.close();
		}
	}

	int count(String key) {
		Integer n = counts.get(key);
		return n == null ? 0 : n;
	}

	void add(String key, int n) {
		counts.put(key, count(key) + n);
	}

	AdItem ad(long adId) {
		for (AdItem a : ads) {
			if (a.adId == adId) return a;
		}
		return null;
	}

	Cate cate(long cateId) {
		for (Cate c : categories) {
			if (c.cateId == cateId) return c;
		}
		return null;
	}

	Award awardOf(long adId) {
		for (Award a : awards) {
			if (a.adId == adId) return a;
		}
		return null;
	}

	Charity charity(long id) {
		for (Charity c : charities) {
			if (c.charityId == id) return c;
		}
		return null;
	}

	/** Registered users that have the user in their contacts, or whom the user has in his. */
	List<User> friends(User u) {
		List<User> l = new ArrayList<User>();
		for (User o : users.values()) {
			if (o != u && (u.contacts.containsKey(o.msisdn) || o.contacts.containsKey(u.msisdn))) l.add(o);
		}
		return l;
	}

	Set<String> imageNames() {
		Set<String> s = new HashSet<String>();
		for (Cate c : categories) s.add(c.cateImg);
		for (AdItem a : ads) { s.add(a.adImg1); s.add(a.adImg2); }
		for (Award a : awards) { s.add(a.logo); s.add(a.logo2); }
		for (Charity c : charities) s.add(c.logo);
		s.remove(null);
		return s;
	}
}
