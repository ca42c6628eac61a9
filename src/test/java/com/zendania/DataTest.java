/*
 * Robolectric tests that check the local database schema, friend rows and version-upgrade path,
 * the date and duration formatting helpers, the current-user match and two stored flags, and the
 * default request parameters. Each test works through the app's static helpers and the shared
 * application context. Tables, preferences and the signed-in user set by one step are what the
 * next assertion reads. The schema helper reads table and index names straight from SQLite's
 * catalog, so the check does not depend on the DAO code it compares against.
 */
package com.zendania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zendania.dataprovider.RequestParams;
import com.zendania.dataprovider.storage.db.dao.DBAdapter;
import com.zendania.dataprovider.storage.db.dao.DaoFactory;
import com.zendania.dataprovider.storage.db.dao.FriendDao;
import com.zendania.util.LxDateUtils;
import com.zendania.util.PrivateSettingUtils;
import com.zendania.util.UserInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

	/**
	 * Collects the name of every table and index in the open database, skipping SQLite's own
	 * objects (names starting with sqlite) and Android's locale table, so the result can be
	 * compared as a set with the names the adapter declares.
	 */
	private static Set<String> schema(DBAdapter db) {
		Set<String> names = new HashSet<String>();
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name NOT LIKE ? AND name <> ?",
				new String[] { "sqlite%", "android_metadata" });
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		// The set already holds the strings, so the cursor can be closed before returning.
		c.close();
		return names;
	}

	@Test
	public void databaseTablesRowsAndUpgrade() {
		// The expected schema is the adapter's declared table names plus the two index names. A
		// table or index added or dropped on one side only makes the set comparison fail.
		Set<String> expected = new HashSet<String>(Arrays.asList(DBAdapter.getTableNames()));
		expected.add("chat_record_index");
		expected.add("conversion_index");
		DBAdapter db = new DBAdapter(Application.getContext()).open();
		assertEquals(expected, schema(db));

		ContentValues row = new ContentValues();
		row.put("userid", "f1");
		row.put("noteName", "Bob");
		// insert returns the new row id, which is positive on success.
		assertTrue(db.insert("friend_table", null, row) > 0);
		// The DAO reads the same database the adapter wrote to, so the note name inserted raw must
		// be visible through it.
		FriendDao friends = DaoFactory.getFriendDao();
		assertEquals("Bob", friends.getFriendInfo("f1").getNoteName());
		friends.updateFriendNoteName("f1", "Rob");
		assertEquals("Rob", friends.getFriendInfo("f1").getNoteName());
		assertTrue(db.delete("friend_table", "userid = ?", new String[] { "f1" }));
		assertNull(friends.getFriendInfo("f1"));
		// A second delete of the same row must report false, so delete's result says whether any
		// row matched.
		assertFalse(db.delete("friend_table", "userid = ?", new String[] { "f1" }));

		db.insert("friend_table", null, row);
		// Lowering the stored version by one makes the next open take the upgrade path. After
		// reopening, the test expects the same schema back and the friend row gone.
		db.getWritableDatabase().setVersion(DBAdapter.DATABASE_VERSION - 1);
		db.close();
		db = new DBAdapter(Application.getContext()).open();
		assertEquals(expected, schema(db));
		assertNull(friends.getFriendInfo("f1"));
		db.close();
	}

	/**
	 * Returns 12:05 local time on the day that lies the given number of days before today. Midday
	 * keeps the result on the intended calendar day whatever the current time, and the fixed
	 * minutes give a known HH:mm string.
	 */
	private static long daysAgoAtNoon(int days) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 5);
		c.add(Calendar.DAY_OF_MONTH, -days);
		return c.getTimeInMillis();
	}

	@Test
	public void datesReadAsTodayYesterdayWeekdayOrDate() {
		int chat = LxDateUtils.DATE_TYPE_CHAT_RECORD;
		int single = LxDateUtils.DATE_TYPE_SINGLE_CHAT;
		// Four days back is expected to be shown by its weekday name. That name is computed here
		// with the default-locale pattern, so the test follows the machine's locale.
		long week = daysAgoAtNoon(4);
		long old = daysAgoAtNoon(365); // last year: its day of the year is near today's
		String weekday = new SimpleDateFormat("EEEE").format(week);
		String date = new SimpleDateFormat("yyyy/MM/dd").format(old);
		// The chat-record type shows today's time as 12:05, while the single-chat type shows today
		// as the word Today.
		assertEquals("12:05", LxDateUtils.getFormatTime(daysAgoAtNoon(0), chat));
		assertEquals("Today", LxDateUtils.getFormatTime(daysAgoAtNoon(0), single));
		assertEquals("Yesterday", LxDateUtils.getFormatTime(daysAgoAtNoon(1), chat));
		assertEquals(weekday, LxDateUtils.getFormatTime(week, chat));
		assertEquals(weekday, LxDateUtils.getFormatTime(week, single));
		assertEquals(date, LxDateUtils.getFormatTime(old, single));

		// The homepage variant takes epoch seconds as a decimal string, hence the division by
		// 1000. Today gives only the time, yesterday prefixes the word, and older dates prefix
		// yyyy/MM/dd.
		assertEquals("12:05", LxDateUtils.getFormatTimeForCommunityHomepage("" + daysAgoAtNoon(0) / 1000));
		assertEquals("Yesterday 12:05",
				LxDateUtils.getFormatTimeForCommunityHomepage("" + daysAgoAtNoon(1) / 1000));
		assertEquals(date + " 12:05", LxDateUtils.getFormatTimeForCommunityHomepage("" + old / 1000));
		// Empty or non-numeric input yields an empty string rather than an exception.
		assertEquals("", LxDateUtils.getFormatTimeForCommunityHomepage(""));
		assertEquals("", LxDateUtils.getFormatTimeForCommunityHomepage("12ab"));

		// 65 seconds is 1 minute 5 seconds, shown as 01:05. 3725 seconds is 1 hour 2 minutes 5
		// seconds, shown with an hour part as 01:02:05.
		assertEquals("01:05", LxDateUtils.formatSeconds(65));
		assertEquals("01:02:05", LxDateUtils.formatSeconds(3725));
	}

	@Test
	public void privateSettingKnowsTheUserAndKeepsFlags() {
		Context app = Application.getContext();
		// Signs in as u1, then stores a mail, a vic id and a phone number in the user preferences,
		// so each of the four identifiers should count as the current user.
		TestUsers.signIn("u1", "k1");
		app.getSharedPreferences(UserInfoUtil.PREFS_NAME, 0).edit().putString(UserInfoUtil.KEY_MAIL, "a@b.c")
				.putString(UserInfoUtil.KEY_VIC_ID, "v1").putString(UserInfoUtil.KEY_TEL, "555").commit();
		for (String account : new String[] { "a@b.c", "v1", "555", "u1" }) {
			assertTrue(account, PrivateSettingUtils.isTheCurrentUser(account, app));
		}
		// An unknown id and an empty string are both rejected.
		assertFalse(PrivateSettingUtils.isTheCurrentUser("u2", app));
		assertFalse(PrivateSettingUtils.isTheCurrentUser("", app));

		// Each flag is set and then cleared, to show the setter carries both values.
		PrivateSettingUtils.setNewMsgIvVisible(true);
		PrivateSettingUtils.setIsPriSpaceLanded(true);
		assertTrue(PrivateSettingUtils.isShowNewMsgIv(app));
		assertTrue(PrivateSettingUtils.getPriSpaceIsLanded());
		PrivateSettingUtils.setNewMsgIvVisible(false);
		PrivateSettingUtils.setIsPriSpaceLanded(false);
		assertFalse(PrivateSettingUtils.isShowNewMsgIv(app));
		assertFalse(PrivateSettingUtils.getPriSpaceIsLanded());
	}

	@Test
	public void requestParamsKeepTheirDefaults() {
		TestUsers.signIn("u1", "k1");
		// A fresh params object comes pre-filled with format, API version, the signed-in session
		// key, the user id under two keys, and an app tag.
		RequestParams params = new RequestParams();
		assertEquals("json", params.get("fmt"));
		assertEquals("3.3", params.get("v"));
		assertEquals("k1", params.get("sessionkey"));
		assertEquals("u1", params.get("userid"));
		assertEquals("u1", params.get("uid"));
		assertEquals("za", params.get("app"));

		// Overriding a default works. clear() then restores the defaults and drops keys the caller
		// added, as the next two assertions show.
		params.put(RequestParams.VERSION, "3.0");
		params.put("password", "p");
		assertEquals("3.0", params.get("v"));
		params.clear();
		assertEquals("3.3", params.get("v"));
		assertNull(params.get("password"));

		// removeDefaltParams removes exactly three entries: fmt, v and os.
		int size = params.size();
		params.removeDefaltParams();
		assertEquals(size - 3, params.size());
		assertFalse(params.containsKey("fmt") || params.containsKey("v") || params.containsKey("os"));
	}
}
