/*
 * SQL that creates the chat record and conversation tables, each with an index on userid. IF NOT
 * EXISTS lets each statement run again on an existing database without error.
 */
package com.zendania.dataprovider.storage.db.dao;

public class ChatRecordDao {

	public static class ChatRecordModel {
		public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS chat_record_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT)";
		public static final String CREATE_INDEX_SQL = "CREATE INDEX IF NOT EXISTS chat_record_index ON chat_record_table (userid)";
	}

	public static class ConversationModel {
		public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS conversion_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT)";
		public static final String CREATE_INDEX_SQL = "CREATE INDEX IF NOT EXISTS conversion_index ON conversion_table (userid)";
	}
}
