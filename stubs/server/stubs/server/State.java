// Part of the stand-in for the app's servers: the data files it ships (stubs/server/data/) and the
// state it keeps while it runs (users and device keys, trade numbers, purchases, push
// registrations and messages).
package stubs.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class State {
	/** A registered device: its key, the user id the logon signs with, status 1 active or B withdrawn. */
	static class User {
		String key, id, status, date, name, phone;
		int chats;
	}

	final Path dir;
	/** The web site's address, "http://127.0.0.1:port/", once it listens. */
	String web = "";
	private final Map<String, String[]> versions = new HashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final List<String[]> notices;
	private final Map<String, String> products = new HashMap<>();
	private final Map<String, String[]> trades = new HashMap<>();
	public final List<String[]> purchases = Collections.synchronizedList(new ArrayList<>());
	public final List<String> orders = Collections.synchronizedList(new ArrayList<>());
	/** Alarm settings by "user\tcode": {receiving "1" or "0", the settings block PIKOPSET W sent}. */
	final Map<String, String[]> alarms = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> registrations = new HashMap<>();
	private final List<String[]> messages;
	/** The wide notices (WMSG): {key, from, until, time, text}; a session gets those of the day after its login's PIKOMPOP. */
	public final List<String[]> wides;
	private final Map<String, Set<String>> deleted = new HashMap<>();
	private final Map<String, Set<String>> delivered = new HashMap<>();
	private int nextUser;
	private int nextTrade = 1;

	State(Path dir) {
		this.dir = dir;
		for (String[] row : rows("version.tsv"))
			versions.put(row[0], new String[] {row[1], row[2]});
		for (String[] row : rows("users.tsv")) {
			User user = new User();
			user.key = row[0];
			user.id = row[1];
			user.status = row[2];
			user.date = row[3];
			user.name = row[4];
			user.phone = row[5];
			user.chats = Integer.parseInt(row[6]);
			users.put(user.key, user);
		}
		nextUser = users.size() + 1;
		notices = rows("notices.tsv");
		for (String[] row : rows("products.tsv"))
			products.put(row[0], row[1]);
		messages = rows("push.tsv");
		wides = Collections.synchronizedList(rows("wide.tsv"));
	}

	/** The tab-separated rows of a data file; blank lines and lines starting with # are left out. */
	List<String[]> rows(String name) {
		List<String[]> rows = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(dir.resolve(name), StandardCharsets.UTF_8)) {
				if (!line.isBlank() && !line.startsWith("#"))
					rows.add(line.split("\t", -1));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return rows;
	}

	static String today(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** The version the server offers an app: {version, update url}, or null for an unknown app. */
	public synchronized String[] version(String app) {
		return versions.get(app);
	}

	/** Sets the version the server offers, e.g. above the app's own to force an update. */
	public synchronized void setVersion(String app, String version) {
		versions.put(app, new String[] {version, versions.get(app)[1]});
	}

	synchronized User user(String key) {
		return users.get(key);
	}

	/** Registers a new device: a fresh key and user id. */
	synchronized User register(String phone) {
		User user = new User();
		user.key = UUID.randomUUID().toString();
		user.id = String.format("fsa%09d", nextUser++);
		user.status = "1";
		user.date = today("yyyyMMdd");
		user.name = "";
		user.phone = phone;
		users.put(user.key, user);
		return user;
	}

	/** The newest notice still shown today: {seq, date, time, until, flag, url, text}, or null. */
	synchronized String[] notice() {
		String today = today("yyyyMMdd");
		String[] newest = null;
		for (String[] n : notices) {
			if (n[1].compareTo(today) <= 0 && n[3].compareTo(today) >= 0
					&& (newest == null || Integer.parseInt(n[0]) > Integer.parseInt(newest[0])))
				newest = n;
		}
		return newest;
	}

	/** Issues a trade number for a product the server sells; null for an unknown item. */
	synchronized String trade(String item, String key) {
		if (!products.containsKey(item))
			return null;
		String juno = String.format("%09d", nextTrade++);
		trades.put(juno, new String[] {key, item});
		return juno;
	}

	/** The trade a purchase names: {device key, item}, or null. */
	synchronized String[] tradeOf(String juno) {
		return trades.get(juno);
	}

	/** Stores a push registration request; returns false without a unique user id. */
	synchronized boolean registerPush(Map<String, Object> request) {
		String unique = Json.text(request, "uniqueUserID");
		if (unique.isEmpty())
			return false;
		Map<String, Object> known = registrations.computeIfAbsent(unique, k -> new HashMap<>());
		for (Map.Entry<String, Object> e : request.entrySet()) {
			if (!String.valueOf(e.getValue()).isEmpty())
				known.put(e.getKey(), e.getValue());
		}
		return true;
	}

	public synchronized Map<String, Object> registration(String unique) {
		return registrations.get(unique);
	}

	/** A user's alarm on a code: {receiving "1" or "0", settings block}, or null. */
	public String[] alarm(String user, String code) {
		synchronized (alarms) {
			return alarms.get(user + "\t" + code);
		}
	}

	/**
	 * The push messages of a user, newest first, without those deleted:
	 * {to, searchKey, msgGubn, date, time, code, hnam, title, body, context, imageURL}.
	 */
	public synchronized List<String[]> messages(String unique) {
		List<String[]> list = new ArrayList<>();
		Set<String> gone = deleted.getOrDefault(unique, new HashSet<>());
		for (String[] m : messages) {
			if ((m[0].equals("*") || m[0].equals(unique)) && !gone.contains(m[1]))
				list.add(m);
		}
		list.sort((a, b) -> (b[3] + b[4]).compareTo(a[3] + a[4]));
		return list;
	}

	/** Sends a new message to a user (or "*" for all) now, as the push server does; returns its searchKey. */
	public synchronized String send(String to, String msgGubn, String code, String hnam, String title, String body,
			String context, String imageUrl) {
		String key = today("yyyyMMdd") + String.format("%05d", messages.size() + 1);
		messages.add(new String[] {to, key, msgGubn, today("yyyyMMdd"), today("HHmmss"), code, hnam, title, body, context, imageUrl});
		return key;
	}

	synchronized void delete(String unique, List<?> keys) {
		for (Object key : keys)
			deleted.computeIfAbsent(unique, k -> new HashSet<>()).add(String.valueOf(key));
	}

	synchronized boolean markDelivered(String unique, String searchKey) {
		return delivered.computeIfAbsent(unique, k -> new HashSet<>()).add(searchKey);
	}

	synchronized boolean isDelivered(String unique, String searchKey) {
		return delivered.getOrDefault(unique, new HashSet<>()).contains(searchKey);
	}
}
