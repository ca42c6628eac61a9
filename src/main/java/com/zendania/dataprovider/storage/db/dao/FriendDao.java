/*
 * Looks up a friend by userid and rewrites the friend's note name, calling the adapter's open for
 * each call. Both statements pass userid as a bound argument, not spliced into the SQL.
 */
package com.zendania.dataprovider.storage.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendania.dataprovider.FriendResultVO;

/** The friends stored in friend_table. */
public class FriendDao {

	private final DBAdapter adapter;

	public FriendDao(DBAdapter adapter) {
		this.adapter = adapter;
	}

	/** The stored friend, or null. */
	public FriendResultVO.FriendVO getFriendInfo(String userid) {
		Cursor cursor = adapter.open().rawQuery(
				"SELECT userid, noteName FROM friend_table WHERE userid = ?", new String[] { userid });
		try {
			// Only the first matching row is read. With no match the result is null, and the
			// finally block closes the cursor in both cases.
			return cursor.moveToFirst() ? new FriendResultVO.FriendVO(cursor.getString(0),
					cursor.getString(1)) : null;
		} finally {
			cursor.close();
		}
	}

	public void updateFriendNoteName(String userid, String noteName) {
		ContentValues values = new ContentValues();
		values.put("noteName", noteName);
		adapter.open().update("friend_table", values, "userid = ?", new String[] { userid });
	}
}
