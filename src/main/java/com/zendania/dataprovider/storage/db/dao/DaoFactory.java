package com.zendania.dataprovider.storage.db.dao;

import com.zendania.Application;

public class DaoFactory {

	private static FriendDao friendDao;

	/** One FriendDao over the app's database. */
	public static synchronized FriendDao getFriendDao() {
		if (friendDao == null) {
			friendDao = new FriendDao(new DBAdapter(Application.getContext()));
		}
		return friendDao;
	}
}
