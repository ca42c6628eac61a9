/*
 * A server reply type with a nested, immutable friend record of user id and note name, which
 * FriendDao also builds from rows.
 */
package com.zendania.dataprovider;

public class FriendResultVO extends ResponseResult {

	public static class FriendVO {
		private String userid;
		private String noteName;

		public FriendVO(String userid, String noteName) {
			this.userid = userid;
			this.noteName = noteName;
		}

		public String getUserid() {
			return userid;
		}

		public String getNoteName() {
			return noteName;
		}
	}
}
