/*
 * Sends named API calls through NetworkDataService and wraps the caller's listener in a common
 * result handler. A null result is turned into a failure. On the main path, status 9001 logs the
 * user out and shows a toast before the result is still passed on. The test variant targets a
 * given URL and skips the 9001 handling. The caller's listener may be null.
 */
package com.zendania.dataprovider;

import android.widget.Toast;

import com.zendania.Application;
import com.zendania.network.NetworkDataService;
import com.zendania.network.ResponseListener;
import com.zendania.util.UserInfoUtil;
import com.zendania.zenassist.R;

public class WhisperDataPrivoder {
    


    private final static String TAG = WhisperDataPrivoder.class
            .getSimpleName();


    public static void executeNetworkApi(final String apiName,
            final RequestParams params, final ResponseListener listener) {

        NetworkDataService.getNetworkDataService().callServerInterface(apiName,params, new ResponseListener() {
            
            public void onResponse(ResponseResult result) { //common result process
                // Reporting a null result as onFailure(0, "") means the caller's onResponse only
                // ever receives a non-null result.
                if (result == null) {
                    if (listener != null) {
                        listener.onFailure(0, "");
                    }
                } else {
                    // 9001: session is no longer valid
                    if (9001 == result.status) {
                        // Logout and toast use the application context because no Context is
                        // passed in. The result is still forwarded afterwards, so the caller also
                        // sees status 9001.
                        UserInfoUtil.logout(Application.getContext(),false);
                        Toast.makeText(Application.getContext(),
                                R.string.msg_api_session_err,
                                Toast.LENGTH_LONG).show();
                    }
                    if (listener != null) {
                        listener.onResponse(result);
                    }
                }
            }
            
            public void onFailure(int statusCode, String info) {
                if (listener != null) {
                    listener.onFailure(statusCode, info);
                }
            }
           
        });
        
    }
    
    /**
     * Same null-to-failure mapping as executeNetworkApi, but the URL is passed through, and a 9001
     * status is forwarded without logging out.
     */
    public static void executeNetworkApiForTest(final String url,final String apiName,
            final RequestParams params, final ResponseListener listener) {

        
        NetworkDataService.getNetworkDataService().callServerInterfaceForTest(url,apiName,params, new ResponseListener() {
            
            public void onResponse(ResponseResult result) { //common result process
                if (result == null) {
                    if (listener != null) {
                        listener.onFailure(0, "");
                    }
                } else {
                    if (listener != null) {
                        listener.onResponse(result);
                    }
                }
            }
            
            public void onFailure(int statusCode, String info) {
                if (listener != null) {
                    listener.onFailure(statusCode, info);
                }
            }
           
        });
        
    }

}
