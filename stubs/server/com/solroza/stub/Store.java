/*
 * In-memory state of the stand-in backend server (see StubServer). Loaded from seed.json by
 * StubServer.reset(); tests read it through the public fields.
 */
package com.solroza.stub;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Store {

	public static class Subject { public int id; public String name = "", picture = ""; }

	public static class Teacher {
		public int id;
		public String mobile = "", nickname = "", picture = "", sex = "1", senior = "0", teachertype = "2", major = "", teachercharacter = "", addr = "";
		public double latitude, longitude;
		public List<Map<String, String>> experience = new ArrayList<Map<String, String>>(), achievements = new ArrayList<Map<String, String>>();
	}

	/** One sellable course row: a teacher's subject, grade and class type with its price and weekly hours. */
	public static class Course {
		public int id, teacherid, subjectid, lessonhours, num;
		public String gradename = "", classtype = "1", teachtype = "1", isfree = "0", teachertimeinfo = "";
		public double price;
		/** monday..sunday → comma list of start hours 8..21 */
		public Map<String, String> schedule = new HashMap<String, String>();
	}

	public static class Student {
		public int id, credit;
		public String mobile = "", pass = "", token = "", nickname = "", name = "", picture = "", sex = "1", province = "", city = "", county = "",
				address = "", schoolname = "", gradename = "", studeninfo = "";
		public boolean disabled;
	}

	public static class Code { public String sessionId, mobile, code; public int type; public long time; }

	/** type: 1 unpaid, 2 in progress, 3 to rate, 4 finished, 6 not started */
	public static class Order {
		public int id, studentid, courseid, teacherid, subjectid, type, classhours;
		public double price;
		public String gradename = "", begintime = "", endtime = "", time = "", paytime;
		public Map<String, String> schedule = new HashMap<String, String>();
	}

	/** A class hour of an order; type: 1 attended, 2 on leave, 3 pending, 4 rated. */
	public static class Hour {
		public int id, orderid, hour, type = 3;
		public String date, leave, studenttype, studentcontent, teachertype, teachercontent;
		public long studenttime, teachertime;
	}

	/** A student's review of a course. */
	public static class Praise { public int id, courseid, studentid, orderid, hourid; public String type, content; public long time; }

	public static class Collection { public int studentid, courseid; }

	public static class Score { public int studentid, subjectid, type; public String time, score, rank; }

	public static class Advice { public int studentid; public String content, createtime; }

	public static class Sign { public int studentid, points; public String date; }

	/** Points record; type "1" sign-in, "2" answer adopted, other gift; credittype "1" plus, "2" minus. */
	public static class Point { public int studentid, score; public String type, credittype, time; }

	public static class Wallet { public int studentid, orderid; public double price; public String time; }

	public static class Answer { public int id, teacherid; public String content, isaccept = "0"; public long time; }

	public static class Question {
		public int id, studentid, subjectid, score;
		public String gradename = "", content = "", picture = "", createtime, status = "01";
		public List<Answer> answers = new ArrayList<Answer>();
	}

	public static class Video {
		public int id, studentid, teacherid, view;
		public String url, description = "", auditstatus = "3";
		public long updatetime;
		public List<Integer> likes = new ArrayList<Integer>();
	}

	public static class Comment { public int id, videoid, studentid, teacherid; public String content; public long updatetime; }

	public static class Charge { public String id, channel, orderNo; public long amount, created; }

	public static class Version { public String version, url, log; }

	public int seq = 9000;
	public List<Subject> subjects = new ArrayList<Subject>();
	public List<Teacher> teachers = new ArrayList<Teacher>();
	public List<Course> courses = new ArrayList<Course>();
	public List<Student> students = new ArrayList<Student>();
	public List<Code> codes = new ArrayList<Code>();
	public List<Order> orders = new ArrayList<Order>();
	public List<Hour> hours = new ArrayList<Hour>();
	public List<Praise> praises = new ArrayList<Praise>();
	public List<Collection> collections = new ArrayList<Collection>();
	public List<Score> scores = new ArrayList<Score>();
	public List<Advice> advice = new ArrayList<Advice>();
	public List<Sign> signs = new ArrayList<Sign>();
	public List<Point> points = new ArrayList<Point>();
	public List<Wallet> wallet = new ArrayList<Wallet>();
	public List<Question> questions = new ArrayList<Question>();
	public List<Video> videos = new ArrayList<Video>();
	public List<Comment> comments = new ArrayList<Comment>();
	public List<Charge> charges = new ArrayList<Charge>();
	public Version version = new Version();
	/** Uploaded and generated files served at /powerplant/files/&lt;name&gt;. */
	public Map<String, byte[]> files = new HashMap<String, byte[]>();

	static Store load(String path) throws IOException {
		Store s = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Store.class);
		s.files.put(s.version.url.substring(s.version.url.lastIndexOf('/') + 1), apk());
		return s;
	}

	/** A zip of 64 KB of fixed pseudo-random bytes standing in for the release apk. */
	private static byte[] apk() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bos);
		byte[] b = new byte[64 * 1024];
		new Random(1).nextBytes(b);
		ZipEntry e = new ZipEntry("classes.dex");
		e.setTime(0);
		zip.putNextEntry(e);
		zip.write(b);
		zip.close();
		return bos.toByteArray();
	}

	public int next() { return seq++; }

	static <T> T find(List<T> l, Predicate<T> p) {
		for (T t : l) if (p.test(t)) return t;
		return null;
	}

	public Student student(final String mobile) { return find(students, u -> u.mobile.equals(mobile)); }
	public Student studentById(final int id) { return find(students, u -> u.id == id); }
	public Teacher teacher(final int id) { return find(teachers, t -> t.id == id); }
	public Course course(final int id) { return find(courses, c -> c.id == id); }
	public Order order(final int id) { return find(orders, o -> o.id == id); }
	public Hour hour(final int id) { return find(hours, h -> h.id == id); }
	public Question question(final int id) { return find(questions, q -> q.id == id); }
	public Video video(final int id) { return find(videos, v -> v.id == id); }
	public String subjectName(final int id) { Subject s = find(subjects, x -> x.id == id); return s == null ? "" : s.name; }

	/** Checks a code made by getCode for this session and mobile; a matching code is used up. */
	public boolean checkCode(String sessionId, String code, String mobile) {
		for (Code c : codes) {
			if (c.sessionId.equals(sessionId) && c.code.equals(code) && c.mobile.equals(mobile)) {
				codes.remove(c);
				return true;
			}
		}
		return false;
	}
}
