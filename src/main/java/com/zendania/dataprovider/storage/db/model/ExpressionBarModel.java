/*
 * SQL that creates expression_bar_list_table, with only an autoincrement key.
 */
package com.zendania.dataprovider.storage.db.model;

public class ExpressionBarModel {
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS expression_bar_list_table (_id INTEGER PRIMARY KEY AUTOINCREMENT)";
}
