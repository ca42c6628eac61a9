/*
 * A reply whose data holds the VIP grade and the expiry. NetworkDataService parses getUserGrade
 * replies into this type, and Gson fills the private fields.
 */
package com.zendania.dataprovider;

/** Reply of "getUserGrade". */
public class UserGradeVO extends ResponseResult {

	private UserGrade data;

	public UserGrade getData() {
		return data;
	}

	public static class UserGrade {
		private String vipGrade;
		/** Membership expiry, epoch milliseconds. */
		private String expirdTime;

		public String getVipGrade() {
			return vipGrade;
		}

		public String getExpirdTime() {
			return expirdTime;
		}
	}
}
