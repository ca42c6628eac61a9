/*
 * SQL that creates the favorite table, with only an autoincrement key.
 */
package com.zendania.dataprovider.storage.db.model;

public class FavoriteModel {
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS favorite_table (_id INTEGER PRIMARY KEY AUTOINCREMENT)";
}
