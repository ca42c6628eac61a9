/*
 * SQL that creates the black list table, with only an autoincrement key.
 */
package com.zendania.dataprovider.storage.db.model;

public class BlackListModel {
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS black_list_table (_id INTEGER PRIMARY KEY AUTOINCREMENT)";
}
