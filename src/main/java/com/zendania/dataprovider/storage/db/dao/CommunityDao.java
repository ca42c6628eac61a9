/*
 * SQL that creates the community table, whose only column is an autoincrement key.
 */
package com.zendania.dataprovider.storage.db.dao;

public class CommunityDao {

	public static class CommunityModel {
		public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS community_table (_id INTEGER PRIMARY KEY AUTOINCREMENT)";
	}
}
