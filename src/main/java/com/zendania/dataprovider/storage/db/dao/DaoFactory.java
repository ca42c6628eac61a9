package com.zendania.dataprovider.storage.db.dao;

import com.zendania.Application;

public class DaoFactory {

	/** A FriendDao over the app's database. */
	public static FriendDao getFriendDao() {
		return new FriendDao(new DBAdapter(Application.getContext()));
	}
}
