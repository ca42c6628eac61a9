/*
 * Plays and stops voice clips in chat rows and sizes their bubbles. playRecord toggles playback
 * through one shared MediaManager. That manager remembers the last started row, so a second tap on
 * that row stops playback and a tap on another row switches clips. The row icon is swapped for an
 * animation while a clip plays, and the optional proximity sensor is enabled on start and disabled
 * when a clip finishes. fitRecordLength parses a "resource|time:length" string with
 * splitResourceInfo and isValidSplittedResourceInfo, shows the length and picks a bubble width
 * from it.
 */
package com.zendania.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendania.common.GlobalVar;
import com.zendania.common.LxLog;
import com.zendania.zenassist.R;

public class LinxunCoreUiHelper {

	/**
	 * Stays null until setSensorManager is called, and each use checks for null first, so playback
	 * works without a sensor.
	 */
	private static ProximitySensorManager mProximitySensorManager = null;
	/**
	 * One player shared by every chat row; it also holds the last started row's position, icon
	 * view, animation and sender flag, which playRecord reads to tell a stop from a switch.
	 */
	private static MediaManager sMediaManager = new MediaManager(false);
	/**
	 * 播放录音（没有播放->开始播放；播放中->关闭播放）
	 * @param context
	 * @param recordFilePath
	 * @param recordPlayView
	 * @param isFriend
	 * @param currentPostion
	 */
	public static void playRecord(final Context context,final String recordFilePath,final ImageView recordPlayView,boolean isFriend,int currentPostion){

		final AnimationDrawable mChatBroadcastMeAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.chat_broadcast_me);
		final AnimationDrawable mChatBroadcastFriendAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.chat_broadcast_friend);
		// The still icon that is restored whenever the animation ends or playback fails; only the
		// animation matching isFriend is used.
		int temResId = isFriend?R.drawable.lx_icon_voice03:R.drawable.lx_icon_voice_green;
		AnimationDrawable temAnimation = isFriend?mChatBroadcastFriendAnimation:mChatBroadcastMeAnimation;
		// A tap while any clip plays always stops it first; the position check below then decides
		// between switching clips and a plain stop.
		if(sMediaManager.isPlaying()){

			LxLog.d("info","在播放，停止播放");
			sMediaManager.stopSound();
			GlobalVar.canRecordPlay=false;
			// Different row: start the new file, then reset the old row's icon using the sender
			// flag still stored for it, since the stored state is only overwritten after a
			// successful start.
			if(sMediaManager.getPrePostion()!=currentPostion){
				boolean result = sMediaManager.playSound(recordFilePath, context);
				if(sMediaManager.getPreImageView()!=null){
					sMediaManager.getPreImageView().setImageResource(sMediaManager.isFriend()?R.drawable.lx_icon_voice03:R.drawable.lx_icon_voice_green);
				}
				if(result){
					if(mProximitySensorManager!=null){
						mProximitySensorManager.enable();
						LxLog.d("info", "打开距离感应器");
					}
					recordPlayView.setImageDrawable(temAnimation);
					temAnimation.start();
					sMediaManager.setPreAnimationDrawble(temAnimation);
					sMediaManager.setPrePostion(currentPostion);
					sMediaManager.setPreImageView(recordPlayView);
					sMediaManager.setFriend(isFriend);
				}else{
					recordPlayView.setImageResource(temResId);
				}
			}else{
					// Same row tapped again: playback stays stopped, the icon is reset and the
					// stored state is cleared, with -1 meaning no row.
					recordPlayView.setImageResource(temResId);

				sMediaManager.setPreAnimationDrawble(null);
				sMediaManager.setPrePostion(-1);
				sMediaManager.setPreImageView(null);
				sMediaManager.setFriend(false);
			}
		}else{
		LxLog.d("info","没播放，开始播放");
			// State is stored before playSound here, so it is kept even when the start fails.
			sMediaManager.setPreAnimationDrawble(temAnimation);
			sMediaManager.setPrePostion(currentPostion);
			sMediaManager.setPreImageView(recordPlayView);
			sMediaManager.setFriend(isFriend);
			boolean result = sMediaManager.playSound(recordFilePath, context);
			Log.i("info", "result:"+result);
			if(result){
				if(mProximitySensorManager!=null){
					LxLog.d("info", "播放结果result:"+result);
					LxLog.d("info","没有播放：打开距离感应器");
					mProximitySensorManager.enable();
				}
				recordPlayView.setImageDrawable(temAnimation);
				temAnimation.start();
			}else{
				recordPlayView.setImageResource(temResId);
			}

		}

		// The listener is replaced on every call, so only the last tapped row's animation and icon
		// are restored when playback ends.
		sMediaManager.setOnPalyFinishListener(new MediaManager.OnPalyFinishListener() {

			@Override
			public void onFinish(MediaPlayer mp) {
				if(temAnimation!=null){
					temAnimation.stop();
					recordPlayView.setImageResource(temResId);
					if(mProximitySensorManager!=null){
						GlobalVar.canRecordPlay = false;
						mProximitySensorManager.disable(true);
						LxLog.d("info", "关闭距离感应器");
					}
				}
			}
		});
	}
	/**
	 * 停止播放音频
	 */
	public static void stopRecord() {
		if (sMediaManager != null) {
			sMediaManager.stopSound();
		}
	}
	/**
	 * 适应录音的长度
	 * @param context
	 * @param recordInfo
	 * @param timeView
	 * @param recordView
	 */
	public static void fitRecordLength(Context context,String recordInfo,TextView timeView,View recordView){
		// Any null argument makes the call a no-op.
		if(recordInfo==null || timeView ==null || recordView == null){
			return;
		}

		String[] sepInfos=splitResourceInfo(recordInfo);

		// Needs exactly two parts; otherwise the views keep their current text and width.
		if(!isValidSplittedResourceInfo(sepInfos))return;

		timeView.setText(sepInfos[1]);
		long recordTime = TimeRender.getSencond(sepInfos[1]);
		int width = LinxunUtil.getScreenResolutionWidth(context);
		ViewGroup.LayoutParams lp = recordView.getLayoutParams();
		if(lp == null){
			// When the view has no params yet, a wrap-content LinearLayout one is made and only
			// its width is set.
			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// Width by length: under 11 gives a quarter of the screen, 11–20 a third, 21–30 half,
		// longer three quarters; e.g. 15 on a 1080-pixel screen gives 360.
		if (recordTime < 11) {
			lp.width = width * 1 / 4;
		}else if (recordTime < 21) {
			lp.width = width * 1 / 3;
		}else if (recordTime < 31) {
			lp.width = width * 1 / 2;
		}else {
			lp.width = width * 3 / 4;
		}
		recordView.setLayoutParams(lp);
	}
	/**
	 * 分割资源的内容(图片，录音)
	 * @param resInfo
	 * @return
	 */
	public static String[] splitResourceInfo(String resInfo){
		// The pipe is escaped because split takes a regex; "a.amr|time:12" gives ["a.amr","12"],
		// and null input returns null.
		return resInfo != null?resInfo.split("\\|time:"):null;
	}
	/**
	 * 判断分割后的
	 * @param resInfos
	 * @return
	 */
	public static boolean isValidSplittedResourceInfo(String[] resInfos){
		// True only for exactly two parts; split drops trailing empty strings, so "a.amr|time:"
		// yields one part and fails.
		return resInfos == null?
				false:
					(resInfos.length == 2?true:false);
	}
	/**
	 * Callers set this to turn on sensor handling in playRecord; passing null turns it off.
	 */
	public static void setSensorManager(ProximitySensorManager pManager){
		mProximitySensorManager = pManager;
	}

	public static ProximitySensorManager getmProximitySensorManager(){
		return mProximitySensorManager;

	}

	public static  MediaManager getsMediaManager() {
		return sMediaManager;
	}


}
