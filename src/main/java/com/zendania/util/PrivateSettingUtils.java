/*
 * Helpers for chat and private-space screens. They match an account against the signed-in user,
 * verify the account password over the network, size voice bubbles and fit chat images into fixed
 * bounds. Two flags, new message and private space landed, are kept in the default shared
 * preferences held in a static field. verifyVicPwd reports through the listener passed in and
 * hides a loading view when the request ends.
 */
package com.zendania.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zendania.Application;
import com.zendania.dataprovider.FriendResultVO;
import com.zendania.dataprovider.RequestParams;
import com.zendania.dataprovider.ResponseResult;
import com.zendania.dataprovider.WhisperDataPrivoder;
import com.zendania.network.ResponseListener;
import com.zendania.zenassist.R;

public class PrivateSettingUtils {
	/**
	 * 是否有新的消息
	 */
	public static final String HAS_NEW_MSG = "hasNewMsg";
	public static final String ACTION = "action";
	public static final String FRD_ID = "frd_id";
	public static final String IS_LANDED_PRI_SPACE = "isLanded";
	/**
	 * View type code for an incoming item; setVoiceLayoutWidth aligns it left and any other type
	 * right.
	 */
	private static final int ITEM_VIEW_TYPE_IN = 1;

	/**
	 * Loaded once at class init from the application context; the new-message and landed flags
	 * live here.
	 */
	private static SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(Application.getContext());

	public static final int ACTION_DO_ENTER_CHAT =13;

	/**
	 * 判断是不是当前用户
	 * 
	 * @param account
	 * @param mContext
	 * @return
	 */
	public static boolean isTheCurrentUser(String account, Context mContext) {
		// The account matches if it equals any of the four stored identifiers; empty or null never
		// matches.
		String email = UserInfoUtil.getUserMail(mContext);
		String userVicId=UserInfoUtil.getVICid(mContext);
		String phoneNum=UserInfoUtil.getTelNum(mContext);
		String userId=UserInfoUtil.getUserId(mContext);
		return !TextUtils.isEmpty(account)
				&& (account.equals(email) || (account.equals(userVicId)||account.equals(phoneNum)||account.equals(userId)));
	}

	/**
	 * loadView is hidden on both outcomes. Status 2000 reports true; any other status reports
	 * false and then passes the status code as failure text. A network failure only calls
	 * onVerifyFailed.
	 */
	public static void verifyVicPwd(final Context mContext, String vicPwd, final UserInfoUtil.VerifyVicAccountListener mVerifyVicAccountListener,final View loadView){
		
		RequestParams mParams = new RequestParams(mContext);
		mParams.put("uid", UserInfoUtil.getUserId(mContext));
		mParams.put("vicid", UserInfoUtil.getVICid(mContext));
		mParams.put("password", vicPwd);
		WhisperDataPrivoder.executeNetworkApi("verifyVicPW", mParams, new ResponseListener() {
			
			@Override
			public void onResponse(ResponseResult result) {
				loadView.setVisibility(View.GONE);
				if (result.status == 2000) {
					mVerifyVicAccountListener.onVerifyResponse(true);
				} else {
					mVerifyVicAccountListener.onVerifyResponse(false);
					mVerifyVicAccountListener.onVerifyFailed(String.valueOf(result.status));
					
				}
			}
			
			@Override
			public void onFailure(int statusCode, String detailMessage) {
				loadView.setVisibility(View.GONE);
				mVerifyVicAccountListener.onVerifyFailed(detailMessage);

			}
		});
		
	}

	public static void setVoiceLayoutWidth(final Context mContext, final long recordTime,
			View voiceLayout,int type) {
		// On a 1080-pixel screen: max 720, base 72, remain 648, and a 30 s clip gives 324. Clips
		// of 16 s or less wrap their content instead.
		int screenWidth = LinxunUtil.getScreenResolutionWidth(mContext);
		int maxWidth = (screenWidth  * 2) / 3;
		int baseWidth = maxWidth * 1 / 10;
		int remainWidth = maxWidth - baseWidth;
		int timeWidth =(int) (remainWidth * recordTime / 60);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				recordTime <= 16 ? LinearLayout.LayoutParams.WRAP_CONTENT : timeWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if(type == ITEM_VIEW_TYPE_IN){
			mParams.gravity = Gravity.LEFT;
		}else{
			mParams.gravity = Gravity.RIGHT;
		}
		voiceLayout.setLayoutParams(mParams);
	}

	/**
	 * Returns false for every friend.
	 */
	public static boolean isFrdPrivate(FriendResultVO.FriendVO mFriendVO) {
		return false;
	}

	/**
	 * The context argument is not read; the value comes from the shared preferences field.
	 */
	public static boolean isShowNewMsgIv(Context mContext) {
		return mPreferences.getBoolean(HAS_NEW_MSG, false);
	}
	
	public static void setNewMsgIvVisible(boolean visible){
		// commit writes to disk before returning.
		mPreferences.edit().putBoolean(HAS_NEW_MSG, visible).commit();
	}
	
	public static void setIsPriSpaceLanded(boolean isLanded){
		mPreferences.edit().putBoolean(IS_LANDED_PRI_SPACE, isLanded).commit();
	}
	public static boolean getPriSpaceIsLanded(){
		return mPreferences.getBoolean( IS_LANDED_PRI_SPACE, false);	
	}
	
	
	
	/**
	 * The input may be recycled: each time a scaled or cropped copy is made, the previous bitmap
	 * is recycled, so callers must use only the returned bitmap. Images strictly inside all four
	 * bounds come back untouched.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap){
		final int minwidth = Application.getContext().getResources().getDimensionPixelSize(R.dimen.chat_content_min_width);
		final int minHeght = Application.getContext().getResources().getDimensionPixelSize(R.dimen.chat_content_min_height);
		final int maxHeight = Application.getContext().getResources().getDimensionPixelSize(R.dimen.chat_content_max_height);
		final int maxWidth = Application.getContext().getResources().getDimensionPixelSize(R.dimen.chat_content_max_width);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		
		// Bounds are inclusive here, so an edge exactly at a limit still enters. The width step
		// below only scales widths strictly below or above the limits.
		if(width<=minwidth||width>=maxWidth||height<=minHeght||height>=maxHeight){
			
			int svgWidth =width;
			int svgHeight = height;
			

			
			//相对于设置的最小值向上取整
			if(width<minwidth){
				
				svgWidth = minwidth; 
				
				// Dividing as float first keeps the ratio; with minwidth 100, a 50×80 image
				// becomes 100×160.
				svgHeight = (int)((float)minwidth/width*height);
				
			}
			//相对于设置的最大值向下取整
			else if(width>maxWidth){
				
				svgWidth = maxWidth; 
				
				svgHeight = (int)((float)maxWidth/width*height);
				
			}
				
			
			// A new bitmap is made only when the width step changed the width.
			if(width!=svgWidth){
				Bitmap temBitmap = Bitmap.createScaledBitmap(bitmap, svgWidth, svgHeight, false);
				bitmap.recycle();
				bitmap=temBitmap;
			}
		

			//大放
			if(bitmap.getHeight()<minHeght){
				
				svgHeight = minHeght; 
				// Width follows the same ratio as height; if the result exceeds maxWidth, the
				// right side is cropped.
				svgWidth = (int)((float)bitmap.getWidth()/bitmap.getHeight()*minHeght);
				Bitmap temBitmap = Bitmap.createScaledBitmap(bitmap, svgWidth, svgHeight, false);
				bitmap.recycle();
				bitmap=temBitmap;
				//按比例放大之后，又设置的最大宽度的大小之后，则进行裁剪裁图片，然后重新显示
				if(bitmap.getWidth()>maxWidth){
					Bitmap bitmapTemClip = Bitmap.createBitmap(bitmap, 0, 0, maxWidth, bitmap.getHeight());
					bitmap.recycle();
					bitmap= bitmapTemClip;
				}
			}
			
			// Any height still over maxHeight is cut from the bottom, keeping the top.
			if(bitmap.getHeight()>maxHeight){
				
				//将图片裁掉下部
				
				Bitmap bitmapTemClip = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), maxHeight);
				bitmap.recycle();
				bitmap= bitmapTemClip;

			}

		}
		return bitmap;
	}
	
}
