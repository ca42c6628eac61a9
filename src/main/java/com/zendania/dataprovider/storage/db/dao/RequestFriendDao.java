/*
 * SQL that creates the friend request table, with only an autoincrement key.
 */
package com.zendania.dataprovider.storage.db.dao;

public class RequestFriendDao {

	public static class RequestFriendModel {
		public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS request_friend_table (_id INTEGER PRIMARY KEY AUTOINCREMENT)";
	}
}
