package com.zendania.dataprovider;

/** A server reply. Status 2000 is success; 9001 means the session has expired. */
public class ResponseResult {
	public int status;
}
