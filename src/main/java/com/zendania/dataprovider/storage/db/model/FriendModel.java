/*
 * SQL that creates friend_table, with the userid and noteName columns that FriendDao reads.
 */
package com.zendania.dataprovider.storage.db.model;

public class FriendModel {
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS friend_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, noteName TEXT)";
}
