/*
 * SQL that creates contract_table, whose only column is an autoincrement key.
 */
package com.zendania.dataprovider.storage.db.dao;

public class ContractsDao {

	public static class ContractModel {
		public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS contract_table (_id INTEGER PRIMARY KEY AUTOINCREMENT)";
	}
}
