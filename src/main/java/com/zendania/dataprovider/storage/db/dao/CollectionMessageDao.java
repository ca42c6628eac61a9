/*
 * SQL that creates the collection message table, whose only column is an autoincrement key.
 */
package com.zendania.dataprovider.storage.db.dao;

public class CollectionMessageDao {

	public static class CollectionMessageModel {
		public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS collection_message_table (_id INTEGER PRIMARY KEY AUTOINCREMENT)";
	}
}
