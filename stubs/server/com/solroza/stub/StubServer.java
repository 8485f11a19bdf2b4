/*
 * Stand-in for the app's backend server ("powerplant" API), for tests and local runs only.
 * One HTTPS server answers every host the app uses (api.example, server.example, app.example,
 * pay.example, api.host.example; all mapped to 127.0.0.1 by stubs/hosts), on 127.0.0.1:8080
 * (override with -Dstub.host=ADDR, -Dstub.port=N or the first argument). Its self-signed certificate
 * (stubs/server/stub.p12, password "stubpass", names the five hosts) is the test JVM's trust store. State lives in memory (Store), seeded
 * from stubs/server/seed.json (override with -Dstub.seed=path).
 *
 * Envelope: {"res":{"resCode":1,"resMessage":"..."},"resList":[...]} (resCode −1 = refused with
 * a message; list endpoints always send resList). Everything is a GET with query parameters,
 * except the uploads:
 *   POST /powerplant/video/upload   multipart, part "file" (video, FragmentHome)
 *   POST /powerplant/upload/image   multipart, part "file" (image, for image.UploadImageThread)
 * both answer {"res":{"resCode":"1","url":"https://server.example:8080/powerplant/files/<name>"}}
 * and the stored file is served by GET /powerplant/files/<name> (Range supported).
 * App update: GET /powerplant/version/appVersion →
 *   {"res":{"resCode":1},"resList":[{"version":"1.1","url":"https://server.example:8080/powerplant/files/student.apk","log":"..."}]}
 *
 * Test API: StubServer.start() (idempotent, returns the instance), StubServer.stop(),
 * StubServer.reset() (reseeds, returns the new Store), StubServer.store() (current Store).
 */
package com.solroza.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	public static final String FILES_URL = "https://server.example:8080/powerplant/files/";
	static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
	static final int SIGN_POINTS = 5, PAGE_SIZE = 10;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Random RND = new Random();
	private static final Object LOCK = new Object();
	private static StubServer instance;
	private static Store store;

	private final HttpsServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();

	interface Route { Object run(Q q, Store s) throws Exception; }

	/** Decoded query parameters. */
	static class Q extends HashMap<String, String> {
		String s(String k) { return get(k); }
		boolean has(String k) { return get(k) != null && !get(k).isEmpty(); }
		double d(String k) { return has(k) ? Double.parseDouble(get(k).trim()) : 0; }
		int i(String k) { return (int) d(k); }
	}

	public static void main(String[] args) throws Exception {
		if (args.length > 0) System.setProperty("stub.port", args[0]);
		start();
		System.out.println("stub server on 127.0.0.1:" + Integer.getInteger("stub.port", 8080));
		Thread.currentThread().join();
	}

	public static StubServer start() throws IOException {
		synchronized (LOCK) {
			if (store == null) reset();
			if (instance == null) instance = new StubServer(Integer.getInteger("stub.port", 8080));
			return instance;
		}
	}

	public static void stop() {
		synchronized (LOCK) {
			if (instance != null) instance.http.stop(0);
			instance = null;
		}
	}

	public static Store reset() throws IOException {
		synchronized (LOCK) {
			store = Store.load(System.getProperty("stub.seed", "stubs/server/seed.json"));
			return store;
		}
	}

	public static Store store() {
		synchronized (LOCK) {
			return store;
		}
	}

	private StubServer(int port) throws IOException {
		routes();
		http = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.host", "127.0.0.1"), port), 0);
		http.setHttpsConfigurator(new HttpsConfigurator(tls()));
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::handle);
		http.start();
	}

	/** TLS with the certificate in stubs/server/stub.p12. */
	private static SSLContext tls() throws IOException {
		try (InputStream in = new FileInputStream("stubs/server/stub.p12")) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, "stubpass".toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "stubpass".toCharArray());
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "application/json;charset=UTF-8";
		byte[] out;
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/powerplant", "").replaceAll("/+$", "");
			Object res;
			synchronized (LOCK) {
				Store s = store;
				if (path.startsWith("/files/")) {
					String name = path.substring(7);
					byte[] f = s.files.get(name);
					if (f == null) {
						send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
						return;
					}
					String range = ex.getRequestHeaders().getFirst("Range");
					int from = 0, to = f.length - 1;
					if (range != null && range.startsWith("bytes=")) {
						String[] r = range.substring(6).split("-", 2);
						from = Integer.parseInt(r[0].trim());
						if (r.length > 1 && !r[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(r[1].trim()));
						code = 206;
						ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + f.length);
					}
					out = Arrays.copyOfRange(f, from, Math.max(from, to + 1));
					String ct = URLConnection.guessContentTypeFromName(name);
					type = ct != null ? ct : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
				} else {
					if (path.equals("/video/upload") || path.equals("/upload/image")) {
						res = upload(ex, s);
					} else {
						Route r = routes.get(path);
						if (r == null) {
							code = 404;
							res = fail("no such endpoint: " + path);
						} else {
							res = r.run(query(ex.getRequestURI().getRawQuery()), s);
						}
					}
					out = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = GSON.toJson(env(0, "server error: " + e, null)).getBytes(StandardCharsets.UTF_8);
		}
		send(ex, code, type, out);
	}

	static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** Query as UTF-8; empty pairs and empty keys (the app's "?&key=") are skipped. */
	static Q query(String raw) {
		Q q = new Q();
		if (raw == null) return q;
		for (String p : raw.split("&")) {
			int e = p.indexOf('=');
			String k = e < 0 ? p : p.substring(0, e);
			if (!k.isEmpty()) q.put(dec(k), e < 0 ? "" : dec(p.substring(e + 1)));
		}
		return q;
	}

	static String dec(String v) {
		try {
			return URLDecoder.decode(v, "UTF-8");
		} catch (Exception e) {
			return v;
		}
	}

	// ---- envelopes -------------------------------------------------------------------------

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> env(Object code, String msg, List<?> list) {
		Map<String, Object> m = m("res", m("resCode", code, "resMessage", msg));
		if (list != null) m.put("resList", list);
		return m;
	}

	static Object ok(String msg) { return env(1, msg, null); }
	static Object list(List<?> l) { return env(1, null, l); }
	static Object body(Object o) { return env(1, null, Collections.singletonList(o)); }
	static Object fail(String msg) { return env(-1, msg, null); }
	/** Video envelope (net/BaseModel): resCode as a string. */
	static Object vres(String code, String msg, List<?> l) { return env(code, msg, l); }

	// ---- helpers ---------------------------------------------------------------------------

	static String fmt(String f, Date d) { return new SimpleDateFormat(f).format(d); }
	static String now() { return fmt("yyyy-MM-dd HH:mm", new Date()); }
	static String today() { return fmt("yyyy-MM-dd", new Date()); }
	static String ms(long t) { return t == 0 ? null : String.valueOf(t); }

	static String num(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static List<Integer> hoursOf(String list) {
		List<Integer> l = new ArrayList<Integer>();
		if (list != null) for (String h : list.split(",")) if (!h.trim().isEmpty()) l.add(toInt(h));
		Collections.sort(l);
		return l;
	}

	static Calendar monday(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) c.add(Calendar.DATE, -1);
		return c;
	}

	static String hourTime(Store.Hour h) { return h.date + " " + h.hour + ":00-" + (h.hour + 1) + ":00"; }

	static boolean paid(Store.Order o) { return o.type != 1; }

	/** Course has a weekly slot overlapping [begin, end) on begin's weekday. */
	static boolean freeAt(Store.Course c, String begin, String end) throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar b = Calendar.getInstance();
		b.setTime(f.parse(begin));
		int from = b.get(Calendar.HOUR_OF_DAY), to = from + 1;
		if (end != null && !end.isEmpty()) {
			Calendar e = Calendar.getInstance();
			e.setTime(f.parse(end));
			to = Math.max(to, e.get(Calendar.HOUR_OF_DAY) + (e.get(Calendar.MINUTE) > 0 ? 1 : 0));
		}
		for (int h : hoursOf(c.schedule.get(DAYS[(b.get(Calendar.DAY_OF_WEEK) + 5) % 7]))) if (h >= from && h < to) return true;
		return false;
	}

	static int buycount(Store s, Store.Course c) {
		Set<Integer> l = new HashSet<Integer>();
		for (Store.Order o : s.orders) if (o.courseid == c.id && paid(o)) l.add(o.studentid);
		return l.size();
	}

	static double praiserate(Store s, Store.Course c) {
		int all = 0, good = 0;
		for (Store.Praise p : s.praises) if (p.courseid == c.id) { all++; if ("1".equals(p.type)) good++; }
		return all == 0 ? 0 : (double) good / all;
	}

	static Map<String, Object> courseRow(Store s, Store.Course c) {
		Store.Teacher t = s.teacher(c.teacherid);
		int count = 0;
		for (Store.Praise p : s.praises) if (p.courseid == c.id) count++;
		return m("id", c.id, "teachername", t.nickname, "senior", t.senior, "picture", t.picture, "subjectname", s.subjectName(c.subjectid),
				"price", num(c.price), "subjectid", String.valueOf(c.subjectid), "lessonhours", String.valueOf(c.lessonhours), "teachtype", c.teachtype,
				"gradename", c.gradename, "praisecount", String.valueOf(count), "praiserate", String.format(Locale.US, "%.2f", praiserate(s, c)),
				"classtype", c.classtype, "teacherid", String.valueOf(t.id), "mobile", t.mobile, "teachertype", t.teachertype,
				"teachertimeinfo", c.teachertimeinfo, "sex", t.sex, "buycount", buycount(s, c), "num", c.num);
	}

	static Map<String, Object> orderRow(Store s, Store.Order o) {
		Store.Course c = s.course(o.courseid);
		Store.Teacher t = s.teacher(o.teacherid);
		return m("id", String.valueOf(o.id), "mobile", t.mobile, "tname", t.nickname, "tpicture", t.picture, "subjecttype", c.classtype,
				"subjectname", s.subjectName(o.subjectid), "type", String.valueOf(o.type), "teachtype", c.teachtype, "taddress", t.addr,
				"time", o.time, "buytype", o.price == 0 ? "试听" : "购买", "subjecthours", String.valueOf(o.classhours), "price", o.price);
	}

	static Map<String, Object> userRow(Store s, Store.Student u) {
		Set<Integer> subjects = new HashSet<Integer>();
		int hours = 0;
		for (Store.Order o : s.orders) if (o.studentid == u.id && paid(o)) { subjects.add(o.subjectid); hours += o.classhours; }
		return m("id", u.id, "token", u.token, "nickname", u.nickname, "name", u.name, "mobile", u.mobile, "picture", u.picture, "sex", u.sex,
				"province", u.province, "city", u.city, "county", u.county, "address", u.address, "schoolname", u.schoolname,
				"gradename", u.gradename, "studeninfo", u.studeninfo, "subjectnum", String.valueOf(subjects.size()),
				"lessonhours", String.valueOf(hours), "credit", String.valueOf(u.credit));
	}

	static Map<String, Object> videoRow(Store s, Store.Video v, int viewer) {
		int review = 0;
		String isreview = "0";
		for (Store.Comment c : s.comments) if (c.videoid == v.id) { review++; if (c.teacherid > 0) isreview = "1"; }
		Store.Student u = s.studentById(v.studentid);
		return m("id", v.id, "url", v.url, "islike", v.likes.contains(viewer) ? 1 : 0, "description", v.description,
				"stusent", u == null ? "" : u.nickname, "updatetime", v.updatetime, "isreview", isreview, "review", review,
				"like", v.likes.size(), "view", v.view, "auditstatus", v.auditstatus, "spicture", u == null ? "" : u.picture);
	}

	/** Paid order status from its hours: any pending → 2, else any attended unrated → 3, else 4. */
	static void refresh(Store s, Store.Order o) {
		if (!paid(o)) return;
		boolean pending = false, unrated = false;
		for (Store.Hour h : s.hours) if (h.orderid == o.id) { pending |= h.type == 3; unrated |= h.type == 1; }
		o.type = pending ? 2 : unrated ? 3 : 4;
	}

	static void addPoints(Store s, Store.Student u, String type, boolean plus, int score) {
		Store.Point p = new Store.Point();
		p.studentid = u.id;
		p.type = type;
		p.credittype = plus ? "1" : "2";
		p.score = score;
		p.time = now();
		s.points.add(p);
		u.credit += plus ? score : -score;
	}

	static Object upload(HttpExchange ex, Store s) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
		byte[] body = bos.toByteArray(), data = body;
		String filename = "upload";
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		int bi = ct == null ? -1 : ct.indexOf("boundary=");
		if (bi >= 0) {
			String b = ct.substring(bi + 9).split(";")[0].replace("\"", "").trim();
			String text = new String(body, StandardCharsets.ISO_8859_1);
			String delim = "--" + b;
			data = null;
			for (int pos = text.indexOf(delim); pos >= 0 && data == null; ) {
				int start = pos + delim.length(), next = text.indexOf(delim, start);
				int head = text.indexOf("\r\n\r\n", start);
				if (next < 0 || head < 0) break;
				String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
				if (headers.contains("name=\"file\"")) {
					Matcher mt = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
					if (mt.find()) filename = mt.group(1);
					data = Arrays.copyOfRange(body, head + 4, next - 2);
				}
				pos = next;
			}
			if (data == null) return vres("-1", "没有文件", null);
		}
		String name = s.next() + "_" + filename.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "");
		s.files.put(name, data);
		return m("res", m("resCode", "1", "url", FILES_URL + name));
	}

	private void r(String path, Route route) { routes.put(path, route); }

	/** selectvideo: the student's own videos; list: all videos; by time or by likes. */
	static Route videos(final boolean mine) {
		return (q, s) -> {
			List<Store.Video> l = new ArrayList<Store.Video>();
			for (Store.Video v : s.videos) if (!mine || v.studentid == q.i("studentId")) l.add(v);
			Collections.sort(l, "like".equals(q.s("orderby")) ? (a, b) -> b.likes.size() - a.likes.size() : (a, b) -> Long.compare(b.updatetime, a.updatetime));
			List<Object> out = new ArrayList<Object>();
			for (Store.Video v : l) out.add(videoRow(s, v, q.i("studentId")));
			return vres("1", null, out);
		};
	}

	// ---- endpoints -------------------------------------------------------------------------

	private void routes() {
		// verify
		r("/student/getCode", (q, s) -> {
			String mobile = q.s("mobile");
			boolean exists = s.student(mobile) != null;
			if (q.i("type") == 2 && !exists) return fail("该手机号未注册");
			if (q.i("type") != 2 && exists) return fail("该手机号已注册");
			Store.Code c = new Store.Code();
			c.mobile = mobile;
			c.type = q.i("type");
			c.code = String.format("%06d", RND.nextInt(1000000));
			c.sessionId = UUID.randomUUID().toString().replace("-", "");
			c.time = System.currentTimeMillis();
			s.codes.add(c);
			return body(m("sessionId", c.sessionId)); // the code goes by SMS only; register, losePass and updateMobile check it
		});
		r("/student/register", (q, s) -> {
			if (s.student(q.s("mobile")) != null) return fail("该手机号已注册");
			if (!s.checkCode(q.s("sessionid"), q.s("code"), q.s("mobile"))) return fail("验证码错误");
			Store.Student u = new Store.Student();
			u.id = s.next();
			u.mobile = q.s("mobile");
			u.pass = q.s("pass");
			u.nickname = u.mobile;
			u.token = u.mobile + ":" + UUID.randomUUID();
			s.students.add(u);
			return ok("注册成功");
		});
		r("/student/login", (q, s) -> {
			Store.Student u = s.student(q.s("mobile"));
			if (u == null || !u.pass.equals(q.s("pass"))) return fail("手机号或密码错误");
			if (u.disabled) return fail("该账号已被管理员禁用");
			return ok("登录成功");
		});
		r("/student/losePass", (q, s) -> {
			Store.Student u = s.student(q.s("mobile"));
			if (u == null) return fail("该手机号未注册");
			if (!s.checkCode(q.s("sessionid"), q.s("code"), q.s("mobile"))) return fail("验证码错误");
			u.pass = q.s("pass");
			return ok("密码已重置");
		});
		// user
		r("/student/selectUserInfo", (q, s) -> {
			Store.Student u = s.student(q.s("mobile"));
			return u == null ? fail("用户不存在") : body(userRow(s, u));
		});
		r("/student/updateUserInfo", (q, s) -> {
			Store.Student u = s.studentById(q.i("id"));
			if (u == null) return fail("用户不存在");
			for (String k : new String[]{"nickname", "name", "sex", "schoolname", "gradename", "studeninfo", "pass", "picture", "province", "city", "county", "address"})
				if (q.containsKey(k)) Store.Student.class.getField(k).set(u, q.s(k));
			return ok("保存成功");
		});
		r("/student/updateMobile", (q, s) -> {
			Store.Student u = s.studentById(q.i("id"));
			if (u == null || !u.mobile.equals(q.s("mobile"))) return fail("用户不存在");
			if (s.student(q.s("phone")) != null) return fail("该手机号已注册");
			if (!s.checkCode(q.s("sessionid"), q.s("code"), q.s("phone"))) return fail("验证码错误");
			u.mobile = q.s("phone");
			return ok("手机号已更换");
		});
		r("/student/saveScore", (q, s) -> {
			Store.Score sc = new Store.Score();
			sc.studentid = q.i("studentid");
			sc.subjectid = q.i("subjectid");
			sc.time = q.s("time");
			sc.score = q.s("score");
			sc.rank = q.s("rank");
			sc.type = 1;
			for (Store.Score p : s.scores)
				if (p.studentid == sc.studentid && p.subjectid == sc.subjectid) sc.type = toInt(sc.rank) <= toInt(p.rank) ? 1 : 2;
			s.scores.add(sc);
			return ok("保存成功");
		});
		r("/student/selectScore", (q, s) -> {
			List<Object> l = new ArrayList<Object>();
			for (Store.Score sc : s.scores)
				if (sc.studentid == q.i("id")) l.add(0, m("createtime", sc.time, "subjectname", s.subjectName(sc.subjectid), "rank", sc.rank, "type", sc.type));
			return list(l);
		});
		r("/student/saveAdvice", (q, s) -> {
			Store.Advice a = new Store.Advice();
			a.studentid = q.i("studentid");
			a.content = q.s("content");
			a.createtime = q.s("createtime");
			s.advice.add(a);
			return ok("感谢您的反馈");
		});
		r("/student/selectOrders", (q, s) -> {
			List<Object> l = new ArrayList<Object>();
			for (Store.Order o : s.orders) {
				if (o.studentid != q.i("id") || q.i("type") > 0 && o.type != q.i("type")) continue;
				if (q.i("teachertype") > 0 && !s.course(o.courseid).classtype.equals(String.valueOf(q.i("teachertype")))) continue;
				l.add(0, orderRow(s, o));
			}
			return list(l);
		});
		r("/student/selectCollection", (q, s) -> {
			List<Object> l = new ArrayList<Object>();
			for (Store.Collection c : s.collections) {
				if (c.studentid != q.i("id")) continue;
				Store.Course course = s.course(c.courseid);
				Store.Teacher t = s.teacher(course.teacherid);
				l.add(m("nickname", t.nickname, "subjectname", s.subjectName(course.subjectid), "picture", t.picture));
			}
			return list(l);
		});
		Route credit = (q, s) -> {
			List<Object> l = new ArrayList<Object>();
			for (Store.Order o : s.orders) {
				if (o.studentid != q.i("id")) continue;
				Store.Teacher t = s.teacher(o.teacherid);
				for (Store.Hour h : s.hours)
					if (h.orderid == o.id && h.teachertype != null && (q.i("type") == 0 || h.teachertype.equals(String.valueOf(q.i("type")))))
						l.add(m("picture", t.picture, "ftime", ms(h.teachertime), "fteacher", t.nickname, "ftype", h.teachertype,
								"fcontent", h.teachercontent, "buytime", o.time));
			}
			return list(l);
		};
		r("/student/selectCredit", credit);
		r("/student/selectMyCredit", credit);
		r("/student/selectQuestion", (q, s) -> {
			List<Object> l = new ArrayList<Object>();
			for (Store.Question x : s.questions)
				if (x.studentid == q.i("id"))
					l.add(0, m("id", x.id, "gradename", x.gradename, "subjectname", s.subjectName(x.subjectid), "content", x.content,
							"createtime", x.createtime, "answer", x.answers.size(), "status", x.status));
			return list(l);
		});
		r("/student/selectQuestionDetail", (q, s) -> {
			Store.Question x = s.question(q.i("qid"));
			if (x == null) return fail("问题不存在");
			Store.Student u = s.studentById(x.studentid);
			List<Object> l = new ArrayList<Object>();
			for (Store.Answer a : x.answers) {
				Store.Teacher t = s.teacher(a.teacherid);
				l.add(m("id", String.valueOf(a.id), "tname", t.nickname, "ttime", String.valueOf(a.time), "tcontent", a.content,
						"isaccept", a.isaccept, "picture", t.picture));
			}
			return body(m("status", x.status, "studentpicture", u == null ? "" : u.picture, "answerlist", l));
		});
		r("/student/chooseAnwser", (q, s) -> {
			Store.Question x = s.question(q.i("qid"));
			Store.Student u = s.studentById(q.i("id"));
			if (x == null || u == null || x.studentid != u.id) return fail("问题不存在");
			if ("02".equals(x.status)) return fail("该问题已采纳答案");
			for (Store.Answer a : x.answers) {
				if (String.valueOf(a.id).equals(q.s("aid"))) {
					a.isaccept = "1";
					x.status = "02";
					addPoints(s, u, "2", false, x.score);
					return ok("采纳成功");
				}
			}
			return fail("答案不存在");
		});
		r("/student/selectMyScore", (q, s) -> {
			List<Object> l = new ArrayList<Object>();
			for (Store.Point p : s.points)
				if (p.studentid == q.i("id")) l.add(0, m("type", p.type, "credittype", p.credittype, "score", p.score, "time", p.time));
			return list(l);
		});
		r("/student/selectStudentPrice", (q, s) -> {
			List<Object> l = new ArrayList<Object>();
			for (Store.Wallet w : s.wallet) if (w.studentid == q.i("id")) l.add(0, m("price", num(w.price), "time", w.time));
			return list(l);
		});
		// home
		r("/student/selectSubject", (q, s) -> list(s.subjects));
		r("/student/selectTeacher", (q, s) -> {
			List<Store.Course> l = new ArrayList<Store.Course>();
			for (Store.Course c : s.courses) {
				Store.Teacher t = s.teacher(c.teacherid);
				if (q.i("subjectid") > 0 && c.subjectid != q.i("subjectid")) continue;
				if (q.has("gradename") && !c.gradename.equals(q.s("gradename"))) continue;
				if (q.i("sex") > 0 && !t.sex.equals(String.valueOf(q.i("sex")))) continue;
				if (q.i("teachertype") > 0 && !t.teachertype.equals(String.valueOf(q.i("teachertype")))) continue;
				if (q.i("isfree") == 1 && !"1".equals(c.isfree)) continue;
				if (q.i("classtype") > 0 && !c.classtype.equals(String.valueOf(q.i("classtype")))) continue;
				if (q.i("address") > 0 && !c.teachtype.equals(String.valueOf(q.i("address")))) continue;
				if (q.has("begintime") && !freeAt(c, q.s("begintime"), q.s("endtime"))) continue;
				if (q.d("beginprice") > 0 && (c.price < q.d("beginprice") || q.has("endprice") && c.price > q.d("endprice"))) continue;
				if (q.has("teachername") && !t.nickname.contains(q.s("teachername"))) continue;
				l.add(c);
			}
			Comparator<Store.Course> order = null;
			switch (q.i("ordertype")) {
				case 2: order = (a, b) -> Double.compare(praiserate(s, b), praiserate(s, a)); break;
				case 3: order = (a, b) -> toInt(s.teacher(b.teacherid).senior) - toInt(s.teacher(a.teacherid).senior); break;
				case 4: order = (a, b) -> buycount(s, b) - buycount(s, a); break;
			}
			if (q.has("latitude") && q.has("longtitude")) {
				final double lat = q.d("latitude"), lng = q.d("longtitude");
				order = Comparator.comparingDouble(c -> Math.hypot(s.teacher(c.teacherid).latitude - lat, s.teacher(c.teacherid).longitude - lng));
			}
			if (order != null) Collections.sort(l, order);
			List<Object> page = new ArrayList<Object>();
			for (int i = q.i("limit") * PAGE_SIZE; i < l.size() && page.size() < PAGE_SIZE; i++) page.add(courseRow(s, l.get(i)));
			return page.isEmpty() ? env(-1, "没有更多老师了", page) : list(page);
		});
		r("/student/selectCourse", (q, s) -> {
			Store.Course c = s.course(q.i("id"));
			if (c == null) return fail("课程不存在");
			Store.Teacher t = s.teacher(c.teacherid);
			List<Object> classes = new ArrayList<Object>();
			for (Store.Course o : s.courses)
				if (o.teacherid == c.teacherid && o.subjectid == c.subjectid && o.gradename.equals(c.gradename))
					classes.add(m("type", o.classtype, "teachtype", o.teachtype, "price", num(o.price)));
			Set<Integer> students = new HashSet<Integer>();
			for (Store.Order o : s.orders) if (o.teacherid == t.id && paid(o)) students.add(o.studentid);
			boolean fav = false;
			for (Store.Collection f : s.collections) fav |= f.courseid == c.id && f.studentid == q.i("uid");
			return body(m("isCollection", fav ? "1" : "2", "addr", t.addr, "teachercharacter", t.teachercharacter,
					"studentcount", students.size(), "classlist", classes, "experience", t.experience, "achievements", t.achievements));
		});
		r("/student/selectPraise", (q, s) -> {
			List<Object> l = new ArrayList<Object>();
			for (Store.Praise p : s.praises) {
				if (p.courseid != q.i("id") || q.i("type") > 0 && !p.type.equals(String.valueOf(q.i("type")))) continue;
				Store.Student u = s.studentById(p.studentid);
				l.add(0, m("nickname", u == null ? "" : u.nickname, "praisetype", p.type, "content", p.content,
						"time", fmt("yyyy-MM-dd HH:mm", new Date(p.time)), "praisetime", String.valueOf(p.time), "picture", u == null ? "" : u.picture));
			}
			return list(l);
		});
		r("/student/selectAllTeacher", (q, s) -> {
			List<Object> l = new ArrayList<Object>();
			for (Store.Teacher t : s.teachers) l.add(m("mobile", t.mobile, "nickname", t.nickname, "picture", t.picture));
			return list(l);
		});
		r("/student/saveCollection", (q, s) -> {
			if (s.course(q.i("courseid")) == null) return fail("课程不存在");
			for (Store.Collection c : s.collections) if (c.studentid == q.i("studentid") && c.courseid == q.i("courseid")) return ok("已收藏");
			Store.Collection c = new Store.Collection();
			c.studentid = q.i("studentid");
			c.courseid = q.i("courseid");
			s.collections.add(c);
			return ok("收藏成功");
		});
		r("/student/deleteCollection", (q, s) -> {
			s.collections.removeIf(c -> c.studentid == q.i("studentid") && c.courseid == q.i("courseid"));
			return ok("已取消收藏");
		});
		r("/teacher/selectTeacherCourse", (q, s) -> {
			Store.Course c = s.course(q.i("courseid")), pick = null;
			for (Store.Course o : s.courses)
				if (c != null && o.teacherid == c.teacherid && o.subjectid == c.subjectid && o.gradename.equals(c.gradename)
						&& o.classtype.equals(q.s("type")) && (pick == null || o == c)) pick = o;
			if (pick == null) pick = c;
			if (pick == null) return fail("课程不存在");
			Map<String, Object> m = m("isfree", pick.isfree);
			for (String d : DAYS) m.put(d, pick.schedule.containsKey(d) ? pick.schedule.get(d) : "");
			return body(m);
		});
		r("/student/saveOrder", (q, s) -> {
			Store.Course c = s.course(q.i("id"));
			Store.Student u = s.studentById(q.i("studentid"));
			if (c == null || u == null) return fail("下单失败");
			Store.Order o = new Store.Order();
			o.id = s.next();
			o.studentid = u.id;
			o.courseid = c.id;
			o.teacherid = c.teacherid;
			o.subjectid = q.i("subjectid") > 0 ? q.i("subjectid") : c.subjectid;
			o.gradename = q.has("gradename") ? q.s("gradename") : c.gradename;
			o.classhours = q.i("classhours");
			o.price = q.d("price");
			o.begintime = q.has("begintime") ? q.s("begintime") : today();
			o.endtime = q.s("endtime");
			o.type = 1;
			o.time = now();
			for (String d : DAYS) o.schedule.put(d, q.has(d) ? q.s(d) : "");
			// class hours on the weekly slots, week after week from the order's week
			Calendar mon = monday(new SimpleDateFormat("yyyy-MM-dd").parse(o.begintime));
			int n = 0;
			for (int w = 0; w < 52 && n < o.classhours; w++) {
				for (int d = 0; d < 7; d++) {
					for (int h : hoursOf(o.schedule.get(DAYS[d]))) {
						if (n++ >= o.classhours) break;
						Calendar day = (Calendar) mon.clone();
						day.add(Calendar.DATE, w * 7 + d);
						Store.Hour hr = new Store.Hour();
						hr.id = s.next();
						hr.orderid = o.id;
						hr.date = fmt("yyyy-MM-dd", day.getTime());
						hr.hour = h;
						s.hours.add(hr);
					}
				}
			}
			s.orders.add(o);
			return body(m("orderid", String.valueOf(o.id)));
		});
		r("/student/updateOrder", (q, s) -> {
			Store.Order o = s.order(q.i("id"));
			if (o == null || o.studentid != q.i("uid")) return fail("订单不存在");
			if (paid(o)) return fail("订单已支付");
			o.type = 2;
			o.paytime = now();
			Store.Wallet w = new Store.Wallet();
			w.studentid = o.studentid;
			w.orderid = o.id;
			w.price = o.price;
			w.time = o.paytime;
			s.wallet.add(w);
			return ok("支付成功");
		});
		// course
		r("/student/selectClass", (q, s) -> {
			Calendar day = monday(new Date());
			day.add(Calendar.DATE, 7 * q.i("limit"));
			Map<String, Object> week = new LinkedHashMap<String, Object>();
			for (String dayName : DAYS) {
				String date = fmt("yyyy-MM-dd", day.getTime());
				day.add(Calendar.DATE, 1);
				List<Object> l = new ArrayList<Object>();
				for (Store.Order o : s.orders) {
					if (o.studentid != q.i("id") || !paid(o)) continue;
					List<Object> ct = new ArrayList<Object>();
					int first = 99, last = 0;
					for (Store.Hour h : s.hours) {
						if (h.orderid != o.id || !h.date.equals(date)) continue;
						ct.add(m("cid", String.valueOf(o.id), "id", String.valueOf(h.id), "isleave", h.type, "teacherbegintime", h.hour, "time", hourTime(h)));
						first = Math.min(first, h.hour);
						last = Math.max(last, h.hour);
					}
					if (ct.isEmpty()) continue;
					Store.Course c = s.course(o.courseid);
					Store.Teacher t = s.teacher(o.teacherid);
					l.add(m("id", o.id, "isleave", 1, "teacherid", t.id, "classtype", c.teachtype, "subjectname", s.subjectName(o.subjectid),
							"type", c.classtype, "teachertype", t.teachertype, "teacherbegintime", first + ":00", "teacherendtime", (last + 1) + ":00",
							"teacharea", t.addr, "teacherpicture", t.picture, "teachername", t.nickname, "classtime", ct));
				}
				week.put(dayName, l);
			}
			return body(week);
		});
		r("/student/savePraise", (q, s) -> {
			Store.Hour h = s.hour(q.i("id"));
			if (h == null) return fail("课时不存在");
			Store.Order o = s.order(h.orderid);
			h.type = 4;
			h.studenttype = String.valueOf(q.i("type"));
			h.studentcontent = q.has("content") ? q.s("content") : "";
			h.studenttime = System.currentTimeMillis();
			Store.Praise p = new Store.Praise();
			p.id = s.next();
			p.courseid = o.courseid;
			p.studentid = q.i("uid");
			p.orderid = o.id;
			p.hourid = h.id;
			p.type = h.studenttype;
			p.content = h.studentcontent;
			p.time = h.studenttime;
			s.praises.add(p);
			refresh(s, o);
			return ok("评价成功");
		});
		r("/student/updateClassTime", (q, s) -> {
			Store.Hour h = s.hour(q.i("id"));
			if (h == null) return fail("课时不存在");
			h.type = q.i("type");
			if (h.type == 2) h.leave = q.s("content");
			refresh(s, s.order(h.orderid));
			return ok(h.type == 2 ? "请假成功" : "操作成功");
		});
		r("/teacher/selectOrdersDetail", (q, s) -> {
			List<Object> l = new ArrayList<Object>();
			int n = 0;
			for (Store.Hour h : s.hours)
				if (h.orderid == q.i("id"))
					l.add(m("id", String.valueOf(h.id), "type", String.valueOf(h.type), "studenttype", h.studenttype, "studentcontent", h.studentcontent,
							"studenttime", ms(h.studenttime), "teachertype", h.teachertype, "teachertime", ms(h.teachertime),
							"teachercontent", h.teachercontent, "classname", "第" + (++n) + "课时 " + hourTime(h)));
			return list(l);
		});
		r("/student/selectTeacherClassTime", (q, s) -> {
			List<Object> l = new ArrayList<Object>();
			for (Store.Hour h : s.hours)
				if (h.orderid == q.i("orderid"))
					l.add(m("id", h.id, "cid", String.valueOf(h.orderid), "orderid", h.orderid, "name", "第" + (l.size() + 1) + "课时",
							"type", String.valueOf(h.type), "time", hourTime(h)));
			return list(l);
		});
		// find
		r("/student/selectSign", (q, s) -> {
			for (Store.Sign g : s.signs) if (g.studentid == q.i("id") && g.date.equals(today())) return ok("今日已签到");
			return fail("今日还未签到");
		});
		r("/student/saveSign", (q, s) -> {
			Store.Student u = s.studentById(q.i("id"));
			if (u == null) return fail("用户不存在");
			for (Store.Sign g : s.signs) if (g.studentid == u.id && g.date.equals(today())) return fail("今日已签到");
			Store.Sign g = new Store.Sign();
			g.studentid = u.id;
			g.date = today();
			g.points = SIGN_POINTS;
			s.signs.add(g);
			addPoints(s, u, "1", true, SIGN_POINTS);
			return body(m("score", SIGN_POINTS, "credit", String.valueOf(u.credit)));
		});
		r("/student/saveQuestion", (q, s) -> {
			if (s.studentById(q.i("id")) == null) return fail("用户不存在");
			Store.Question x = new Store.Question();
			x.id = s.next();
			x.studentid = q.i("id");
			x.subjectid = q.i("subjectid");
			x.score = q.i("score");
			x.content = q.s("content");
			x.picture = q.has("picture") ? q.s("picture") : "";
			x.gradename = q.has("gradename") ? q.s("gradename") : "";
			x.createtime = now();
			s.questions.add(x);
			return ok("提问成功");
		});
		// charge (Ping++-style charge object, sent as its JSON text)
		r("/student/selectCharge", (q, s) -> {
			Store.Charge c = new Store.Charge();
			c.id = "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
			c.channel = q.has("channel") ? q.s("channel") : "alipay";
			c.amount = Math.round(q.d("amount") * 100);
			c.orderNo = String.valueOf(s.next());
			c.created = System.currentTimeMillis() / 1000;
			s.charges.add(c);
			Map<String, Object> charge = m("id", c.id, "object", "charge", "created", c.created, "livemode", false, "paid", false,
					"refunded", false, "app", "app_stub", "channel", c.channel, "order_no", c.orderNo, "client_ip", "127.0.0.1",
					"amount", c.amount, "currency", "cny", "subject", "课时费", "body", "课时费",
					"credential", m("object", "credential", c.channel, m("orderInfo", "order_no=" + c.orderNo + "&amount=" + c.amount)));
			return body(m("charge", GSON.toJson(charge)));
		});
		// videos (server.example)
		r("/video/selectvideo", videos(true));
		r("/video/list", videos(false));
		r("/video/selectreview", (q, s) -> {
			Store.Video v = s.video(q.i("videoId"));
			List<Object> l = new ArrayList<Object>();
			for (Store.Comment c : s.comments) {
				if (v == null || c.videoid != v.id) continue;
				Store.Teacher t = s.teacher(c.teacherid);
				Store.Student u = s.studentById(c.studentid);
				l.add(m("id", c.id, "content", c.content, "videoid", c.videoid, "updatetime", c.updatetime, "tname", t == null ? "" : t.nickname,
						"teacherid", c.teacherid, "video_des", v.description, "sname", u == null ? "" : u.nickname, "studentid", c.studentid,
						"spicture", u == null ? "" : u.picture, "tpicture", t == null ? "" : t.picture));
			}
			return vres("1", null, l);
		});
		r("/video/updatevideo", (q, s) -> {
			Store.Video v = s.video(q.i("videoId"));
			if (v == null) return vres("-1", "视频不存在", null);
			Integer who = q.i("studentId");
			if (q.i("like") > 0 && !v.likes.contains(who)) v.likes.add(who);
			if (q.i("like") < 0) v.likes.remove(who);
			if (q.i("view") > 0) v.view++;
			return vres("1", null, null);
		});
		r("/video/addreview", (q, s) -> {
			if (s.video(q.i("videoId")) == null) return vres("-1", "视频不存在", null);
			Store.Comment c = new Store.Comment();
			c.id = s.next();
			c.videoid = q.i("videoId");
			c.studentid = q.i("studentId");
			c.content = q.s("content");
			c.updatetime = System.currentTimeMillis();
			s.comments.add(c);
			return vres("1", null, null);
		});
		r("/video/save", (q, s) -> {
			Store.Video v = new Store.Video();
			v.id = s.next();
			v.studentid = q.i("studentId");
			v.teacherid = q.i("teacherId");
			v.url = q.s("url");
			v.description = q.has("description") ? q.s("description") : "";
			v.updatetime = System.currentTimeMillis();
			s.videos.add(v);
			return vres("1", null, null);
		});
		r("/student/selectReviewTeacher", (q, s) -> {
			List<Object> l = new ArrayList<Object>();
			for (Store.Teacher t : s.teachers)
				if (!q.has("teachertype") || t.teachertype.equals(q.s("teachertype")))
					l.add(m("teacherid", t.id, "picture", t.picture, "name", t.nickname, "major", t.major));
			return vres("1", null, l);
		});
		// app update
		r("/version/appVersion", (q, s) -> list(Collections.singletonList(s.version)));
	}
}
