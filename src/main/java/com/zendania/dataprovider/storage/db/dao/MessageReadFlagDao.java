/*
 * SQL that creates the message read flag table, with only an autoincrement key.
 */
package com.zendania.dataprovider.storage.db.dao;

public class MessageReadFlagDao {

	public static class MessageReadFlagModel {
		public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS message_read_flag_table (_id INTEGER PRIMARY KEY AUTOINCREMENT)";
	}
}
