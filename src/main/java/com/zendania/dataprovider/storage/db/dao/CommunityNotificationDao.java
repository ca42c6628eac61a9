/*
 * SQL that creates the community notification table, whose only column is an autoincrement key.
 */
package com.zendania.dataprovider.storage.db.dao;

public class CommunityNotificationDao {

	public static class CommunityNotificationModel {
		public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS community_notification_table (_id INTEGER PRIMARY KEY AUTOINCREMENT)";
	}
}
