/*
 * Checks the non-UI code under Robolectric: the city database and its province → city → county
 * lookups, pinyin conversion and sort letters, the chat message store reached through DaoMaster,
 * and CourseUtil's label and time helpers. The tests share no state. The chat test opens its
 * database with a null name, which SQLiteOpenHelper treats as in-memory, so no rows carry over
 * between runs.
 */
package com.solroza.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solroza.app.application.AppContext;
import com.solroza.app.db.DaoMaster;
import com.solroza.app.db.city.City;
import com.solroza.app.db.city.CityDBHelper;
import com.solroza.app.db.dao.ChatMessage;
import com.solroza.app.db.dao.ChatMsgDao;
import com.solroza.app.util.course.CourseUtil;
import com.solroza.app.util.py.CharacterParser;
import com.solroza.app.util.py.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data layer that the screens rest on: city database, chat store, course rules, pinyin. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	@Test
	public void cityDatabaseIsInstalledAndQueried() {
		// The helper is fetched from the application context; the province is found by name, then
		// the test walks down one level to its cities and another to counties.
		CityDBHelper db = CityDBHelper.getInstatnce(AppContext.getInstance());
		List<City> provinces = db.queryAllProvince();
		City jiangsu = null;
		for (City p : provinces) {
			if ("江苏省".equals(p.getName())) {
				jiangsu = p;
			}
		}
		// queryCityByPId takes a parent id, so the same call serves province → city and city →
		// county.
		List<City> cities = db.queryCityByPId(jiangsu.getId());
		List<String> names = new ArrayList<String>();
		for (City c : cities) {
			names.add(c.getName());
		}
		assertTrue(names.contains("南京市"));
		// counties hang under the city's code
		City nanjing = cities.get(names.indexOf("南京市"));
		assertFalse(db.queryCityByPId(nanjing.getId()).isEmpty());

		List<City> all = db.queryAllCity();
		Collections.sort(all, new PinyinComparator());
		for (City c : all) {
			// After sorting, every city's sort letter must equal its pinyin's first letter
			// upper-cased, e.g. 南京市 → nanjingshi → N.
			assertEquals(CharacterParser.getInstance().getSelling(c.getName()).substring(0, 1).toUpperCase(), c.getSortLetters());
		}
		// Ordering is checked only end to end: the first sort letter must not come after the last.
		assertTrue(all.get(0).getSortLetters().compareTo(all.get(all.size() - 1).getSortLetters()) <= 0);
	}

	@Test
	public void pinyinOfCityNames() {
		CharacterParser parser = new CharacterParser();
		assertEquals("nanjingshi", parser.getSelling("南京市"));
		// getSelling joins syllables with no separator and passes characters that are not Chinese
		// through unchanged.
		assertEquals("a1", parser.getSelling("a1"));

		City hash = new City();
		hash.setSortLetters("#");
		City b = new City();
		b.setSortLetters("B");
		City a = new City();
		a.setSortLetters("A");
		List<City> list = new ArrayList<City>();
		Collections.addAll(list, hash, b, a);
		// PinyinComparator puts "#" after every letter even though '#' comes before 'A' in plain
		// string order: #, B, A sorts to A, B, #.
		Collections.sort(list, new PinyinComparator());
		assertEquals("A", list.get(0).getSortLetters());
		assertEquals("#", list.get(2).getSortLetters());
	}

	@Test
	public void chatStoreThroughDaoSession() {
		DaoMaster master = new DaoMaster(new DaoMaster.DevOpenHelper(AppContext.getInstance(), null).getWritableDatabase());
		ChatMsgDao dao = master.newSession().getChatMsgDao();
		for (int i = 0; i < 25; i++) {
			// Twenty-five messages in group 7, timed 10:10 to 10:34; the first three have status
			// 1, which the unread counts below pick up, and each image version equals its index.
			dao.insert(message(7, 100 + i, "2026-01-01 10:" + (10 + i), i < 3 ? 1 : 0, i));
		}
		dao.insert(message(8, 500, "2026-01-01 11:00", 2, 9));

		List<ChatMessage> history = dao.queryHistory(7);
		// queryHistory returns a page of 20 with the latest message (10:34) last, and
		// queryHistoryMore from offset 20 returns the remaining 5.
		assertEquals(20, history.size());
		assertEquals("2026-01-01 10:34", history.get(19).getTime());
		assertEquals(5, dao.queryHistoryMore(7, 20).size());
		// a message left sending is marked failed before history is read
		assertEquals(3, dao.load(dao.queryBuilder().where(ChatMsgDao.Properties.CHAT_GROUPID.eq(8L)).list().get(0).get_id()).getStatus());

		assertEquals(3, dao.queryUnReadMsg(7));
		assertEquals(Integer.valueOf(3), dao.queryUnReadMsg().get(7L));
		assertEquals(3, dao.queryAllUnReadMsgNum());
		// The 9 comes from the group-8 message, which also has creator id 7, so this lookup is not
		// limited to group 7.
		assertEquals(9, dao.queryFriendHeadVer(7));
		dao.updateAllMsgStatus(7);
		assertEquals(0, dao.queryUnReadMsg(7));

		// sendMsgError marks a message, found by chat id, as failed (status 3); updateClientId
		// then swaps that chat id for 9005 and resets its status to 0.
		dao.sendMsgError(105);
		assertEquals(3, dao.queryBuilder().where(ChatMsgDao.Properties.CHAT_ID.eq(105L)).unique().getStatus());
		dao.updateClientId(105, 9005);
		ChatMessage sent = dao.queryBuilder().where(ChatMsgDao.Properties.CHAT_ID.eq(9005L)).unique();
		assertEquals(0, sent.getStatus());
		assertEquals(9005, sent.getChatId());

		// a message typed and saved: its row id is kept, its text comes back as typed, it can be updated and reread
		ChatMessage named = message(9, 600, "2026-01-01 12:00", 0, 0);
		named.setCreateName("张老师");
		dao.insert(named);
		ChatMessage mine = message(9, 601, "2026-01-01 12:01", 2, 0);
		mine.setContent("007");
		dao.insert(mine);
		ChatMessage copy = dao.load(mine.get_id());
		mine.setStatus(0);
		dao.update(mine);
		// refresh rereads the row into copy, so it sees the status written through mine, the
		// content with its leading zeros, and a null creator name, since none was set on this
		// message.
		dao.refresh(copy);
		assertEquals(0, copy.getStatus());
		assertEquals("007", copy.getContent());
		assertEquals(null, copy.getCreateName());
	}

	private static ChatMessage message(long group, long chatId, String time, int status, int imageVersion) {
		// Builds a message with creator 7 and user 0; its content is "m" plus the chat id, so each
		// content differs.
		ChatMessage m = new ChatMessage();
		m.setGroupId(group);
		m.setChatId(chatId);
		m.setCreateId(7);
		m.setTime(time);
		m.setStatus(status);
		m.setImageVersion(imageVersion);
		m.setContent("m" + chatId);
		m.setUserId(0);
		return m;
	}

	@Test
	public void courseRules() {
		// getCourseTypeById maps ids to class-size labels; getClassTypeById and getAddrTypeById
		// turn ids into place text, with the address passed in included.
		assertEquals("一对一", CourseUtil.getCourseTypeById("1"));
		assertEquals("一对三", CourseUtil.getCourseTypeById("3"));
		assertEquals("班课", CourseUtil.getCourseTypeById("4"));
		assertEquals("学生上门", CourseUtil.getClassTypeById("2", "x"));
		assertTrue(CourseUtil.getAddrTypeById("3", "鼓楼区图书馆").contains("鼓楼区图书馆"));
		long now = System.currentTimeMillis();
		// A minute back reads 1小时之前, two days and a second back reads 2天之前, and ten days back
		// switches to a yyyy-MM-dd date.
		assertEquals("1小时之前", CourseUtil.getAnswerTime(String.valueOf(now - 60000)));
		assertEquals("2天之前", CourseUtil.getAnswerTime(String.valueOf(now - 2 * 86400000L - 1000)));
		assertTrue(CourseUtil.getAnswerTime(String.valueOf(now - 10 * 86400000L)).matches("\\d{4}-\\d{2}-\\d{2} .*"));
		int day = CourseUtil.getCurrWeekDay();
		// The weekday is checked only for its 1–7 range.
		assertTrue(day >= 1 && day <= 7);
	}
}
