package com.zendania.network;

import com.zendania.dataprovider.ResponseResult;

/** Answer to a server call, delivered on the main thread. */
public interface ResponseListener {
	void onResponse(ResponseResult result);

	void onFailure(int statusCode, String detailMessage);
}
