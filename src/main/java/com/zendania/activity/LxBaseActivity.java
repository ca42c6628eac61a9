/*
 * Base screen for the other activities: it removes the title bar and builds a reusable header with
 * left, center and right text views, which the protected setters configure. It also offers toast,
 * progress-dialog and alert helpers. Each instance registers its own screen-off receiver in
 * onCreate and unregisters it in onDestroy. When the screen turns off and the current activity
 * reported by Application is not one of the exempt screens, the receiver may open MainActivity
 * with isScreenProtect set, depending on the PasscodeUtil settings. onStop scans running processes
 * and clears isActive only when no foreground process of this package remains.
 */
package com.zendania.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.calc.MainActivity;
import com.zendania.Application;
import com.zendania.common.LxLog;
import com.zendania.util.AppInfoUtil;
import com.zendania.util.LinxunUtil;
import com.zendania.util.PasscodeUtil;
import com.zendania.zenassist.R;

import java.util.List;

import roboguice.activity.RoboActivity;

public class LxBaseActivity extends RoboActivity implements OnClickListener {

	/**
	 * Dialog id handled by onCreateDialog; showDefaultDialog and dismissDefaultDialog both use it.
	 */
	protected static final int DIALOG_DEFAULT = 1;
	/**
	 * Assigned in onCreateDialog when DIALOG_DEFAULT is first created, and reused by later
	 * showDialog calls for the same id.
	 */
	protected ProgressDialog progressDialog;

	protected String TAG = "LxBaseActivity";

	protected boolean mBackgroundCreated = false;
	protected boolean isActive = false;

	// 头信息文本视图定义
	private TextView tvLeftFunctionView;

	private TextView tvCenterTextView;

	private TextView tvRightFunctionView;

	// 头信息视图
	private View headView = null;

	// 注册屏幕锁屏广播接收者对象
	private ScreenActionReceiver screenActionReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content is set; subclasses call setContentView only after
		// super.onCreate, so the request lands in time.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Replaces the default tag with the concrete subclass name, so logs from subclasses carry
		// their own class name.
		TAG = this.getClass().getSimpleName();

		// 实例化头视图
		headView = getLayoutInflater().inflate(R.layout.common_head_view, null);

		// The header is inflated without a parent and is not attached here. Subclasses fetch it
		// with getHeadView and place it themselves, and the setters below change it even when it
		// is not on screen.
		tvLeftFunctionView = (TextView) headView
				.findViewById(R.id.tv_head_left_button);
		tvRightFunctionView = (TextView) headView
				.findViewById(R.id.tv_head_right_button);
		tvCenterTextView = (TextView) headView
				.findViewById(R.id.tv_head_textView);

		// 注册监听屏幕状态的广播
		IntentFilter screenIntentFilter = new IntentFilter();
		// Only screen-off is requested here, so the SCREEN_ON branch of the receiver runs only
		// after registerScreenActionReceiver adds that action.
		screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);

		screenActionReceiver = new ScreenActionReceiver();

		// Registered per activity instance, so every live subclass instance receives the
		// screen-off broadcast; onDestroy undoes this registration.
		registerReceiver(screenActionReceiver, screenIntentFilter);
	}

	public View getHeadView() {
		return headView;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared on every stop, whether or not the app stays in front.
		mBackgroundCreated = false;
		// The check scans running processes rather than counting stopped activities; see
		// isAppOnForeground.
		if (!isAppOnForeground()) {
			// 全部都stop后才置为false
			isActive = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Function: 设置头左右按钮是否显示
	 */
	void setHeadFuctionVisible(boolean isleft, boolean isright) {
		// Hidden buttons use GONE, so they give up their space in the header layout.
		if (isleft) {
			tvLeftFunctionView.setVisibility(View.VISIBLE);
		} else {
			tvLeftFunctionView.setVisibility(View.GONE);
		}
		if (isright) {
			tvRightFunctionView.setVisibility(View.VISIBLE);
		} else {
			tvRightFunctionView.setVisibility(View.GONE);
		}
	}

	protected void setHeadTitle(String title) {
		// A null title leaves the current header text unchanged.
		if (title != null) {
			tvCenterTextView.setText(title);
		}
	}

	/**
	 * 
	 * @Title: setLeftFuctionForBg
	 * @Description: 设置左边按钮的背景图片与事件
	 * @param left
	 * @param listener
	 */

	protected void setLeftFuctionForBg(int left, OnClickListener listener) {
		// The resource is always applied. A null listener keeps whatever listener the button
		// already had, and every left and right setter here follows that rule.
		tvLeftFunctionView.setBackgroundResource(left);
		if (listener != null) {
			tvLeftFunctionView.setOnClickListener(listener);
		}
	}

	/**
	 * 
	 * @Title: setLeftFuctionForBg
	 * @Description: 设置图片后的监听
	 * @param left
	 * @param listener
	 */

	protected void setLeftFuctionForBg(Drawable left, OnClickListener listener) {
		// A null drawable keeps the current background instead of clearing it.
		if (left != null) {
			tvLeftFunctionView.setBackgroundDrawable(left);
		}
		if (listener != null) {
			tvLeftFunctionView.setOnClickListener(listener);
		}
	}

	/**
	 * 设置左边按钮显示的文本与事件
	 * 
	 * @param left
	 * @param listener
	 */
	protected void setLeftFuctionForText(String left, OnClickListener listener) {
		if (left != null) {
			tvLeftFunctionView.setText(left);
		}
		if (listener != null) {
			tvLeftFunctionView.setOnClickListener(listener);
		}
	}

	protected void setRightFuctionForBg(int resourceId, OnClickListener listener) {
		tvRightFunctionView.setBackgroundResource(resourceId);
		if (listener != null) {
			tvRightFunctionView.setOnClickListener(listener);
		}
	}

	/**
	 * 设置右边按钮显示文本与事件
	 * 
	 * @param right
	 * @param listener
	 */
	protected void setRightFuctionForText(String right, OnClickListener listener) {
		if (right != null) {
			tvRightFunctionView.setText(right);
		}
		if (listener != null) {
			tvRightFunctionView.setOnClickListener(listener);
		}
	}

	/**
	 * 
	 * @Title: setRightFuctionForBg
	 * @Description: 设置右边图片后的事件
	 * @param right
	 * @param listener
	 */

	protected void setRightFuctionForBg(Drawable right, OnClickListener listener) {
		if (right != null) {
			tvRightFunctionView.setBackgroundDrawable(right);
		}
		if (listener != null) {
			tvRightFunctionView.setOnClickListener(listener);
		}
	}

	protected void toast(int rid) {
		if (Build.VERSION.SDK_INT < 14) {
			LinxunUtil.toastShow(this, rid);
		} else {
			LinxunUtil.toastShow(this, rid);

		}
	}

	public void toast(String msg) {
		// Below API level 14 the message goes through the overload that takes no context.
		if (Build.VERSION.SDK_INT < 14) {
			LinxunUtil.toastShow(msg);
		} else {
			LinxunUtil.toastShow(this, msg);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dia = null;
		switch (id) {
			case DIALOG_DEFAULT:
				// A new ProgressDialog is stored in the field so showDefaultDialog can set its
				// message after showDialog returns; any other id yields no dialog.
				progressDialog = new ProgressDialog(this);
				dia = progressDialog;
				break;
			default:
				dia = null;
		}
		return dia;
	}

	/**
	 * 显示默认的进度对话框
	 * 
	 * @param res
	 */
	protected void showDefaultDialog(int res) {
		// showDialog builds the dialog through onCreateDialog before setMessage runs, so
		// progressDialog is set by then. Any exception is swallowed, and the caller gets no error.
		try {
			showDialog(DIALOG_DEFAULT);
			progressDialog.setMessage(getString(res));
		} catch (Exception x) {

		}
	}

	/**
	 * 关闭默认的进度对话框
	 */
	protected void dismissDefaultDialog() {
		try {
			// dismissDialog throws IllegalArgumentException for a dialog that was never shown; the
			// catch lets callers dismiss without checking first.
			dismissDialog(DIALOG_DEFAULT);
		} catch (Exception x) {

		}
	}

	public void alertOk(String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		// The listener body is empty; the button only closes the dialog through AlertDialog's
		// default behaviour.
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Empty default, so subclasses can register this activity as a click listener and still call
	 * super.onClick.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * 判断网络是否连接
	 */
	public boolean isConnected() {
		return AppInfoUtil.isNetworkAvailable(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销监听屏幕状态的广播
		if (screenActionReceiver != null) {
			// The field is set in onCreate, so the null check only matters for an activity
			// destroyed before that point.
			unregisterReceiver(screenActionReceiver);
		}
	}

	/**
	 * 
	 * @ClassName: ScreenActionReceiver
	 * @Description: 监听屏幕状态的广播(使用动态注册)
	 * 
	 */
	public class ScreenActionReceiver extends BroadcastReceiver {

		private String TAG = "LxBase-ScreenActionReceiver";

		/**
		 * Tracks only registrations made through the two methods below; the registration in
		 * LxBaseActivity.onCreate does not set it.
		 */
		private boolean isRegisterReceiver = false;

		/**
		 * As an inner class, the runOnUiThread and startActivity calls below act on the enclosing
		 * activity.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_SCREEN_ON)) {// 亮屏
				LxLog.d(TAG, "屏幕解锁广播...");
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {// 灭屏/锁屏
				LxLog.d(TAG, "屏幕加锁广播...");

				// 获取最上层的Activity对象
				Activity activity = Application.getInstance()
						.getCurrentActivity();
				// 判断最上层的Activity不能属于以下几个
				if ((activity instanceof MainActivity)
						|| (activity instanceof StartupActivity)
						|| (activity instanceof LXIncomingCallActivity)
						|| (activity instanceof OutGoingCallActivity)) {
					// No screen-protect launch happens while one of these screens is on top.
					return;
				} else {
					// 判断是否设置过应用密码
					if (PasscodeUtil.isPassCodeGetUserInfo()) {
						// 已设置
						// 判断是否设置为每次启动都启动
						if (PasscodeUtil.passCodeIsPasscodeEnable()) {
							// 启动
							LxLog.d("qlf_Application", "LxBase-passCodePasscodeEnable");
							// Reached only when passcode info exists and the passcode is enabled;
							// with info present but disabled, nothing is launched.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Intent intent = new Intent(Application.getContext(),
											MainActivity.class);
									// Same flag and isScreenProtect extra as in the no-passcode
									// branch below, so MainActivity gets identical intents from
									// both paths.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("isScreenProtect", true);
									startActivity(intent);
								}
							});
						}
					} else {
						// 无设置密码
						// 启动屏幕保护密码设置
						LxLog.d("qlf_Application", "LxBase-passCodePasscodeEnable else");
						// Without stored passcode info, MainActivity is opened as well, with the
						// same flag and extra.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Intent intent = new Intent(Application.getContext(), MainActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("isScreenProtect", true);
								startActivity(intent);
							}
						});
					}

				}
			}
		}

		/**
		 * 注册监听屏幕变化的广播接收者
		 * 
		 * @param mContext
		 */
		public void registerScreenActionReceiver(Context mContext) {
			// A second call while registered does nothing, so this method never registers the
			// receiver twice.
			if (isRegisterReceiver) {
				return;
			} else {
				isRegisterReceiver = true;
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				filter.addAction(Intent.ACTION_SCREEN_ON);

				LxLog.d(TAG, "注册屏幕解锁、加锁广播接收者...");

				// Unlike onCreate, this filter also includes SCREEN_ON, which enables the unlock
				// branch of onReceive.
				mContext.registerReceiver(this, filter);
			}
		}

		/**
		 * 注销监听屏幕变化的广播接收者
		 * 
		 * @param mContext
		 */
		public void unRegisterScreenActionReceiver(Context mContext) {
			// Returns early unless registered through registerScreenActionReceiver, so
			// unregisterReceiver is not called for a receiver this method never registered.
			if (isRegisterReceiver) {
				isRegisterReceiver = false;

				LxLog.d(TAG, "注销屏幕解锁、加锁广播接收者...");

				mContext.unregisterReceiver(this);
			} else {
				return;
			}
		}
	}

	public void startScreenProtect() {
		// Three outcomes. With passcode info present and enabled, MainActivity opens with
		// CLEAR_TOP. With info present but disabled, nothing happens. With no info, MainActivity
		// opens without flags or the isScreenProtect extra.
		if (PasscodeUtil.isPassCodeGetUserInfo()) {
			// 启动屏幕保护设置密码
			if (PasscodeUtil.passCodeIsPasscodeEnable()) {
				final Intent intent = new Intent(Application.getContext(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(Application.getContext(), MainActivity.class);
			startActivity(intent);
		}

	}

	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// getRunningAppProcesses can return null; that case counts as not in the foreground.
		if (appProcesses == null)
			return false;

		// Only the process whose name equals the package name counts, so a differently named
		// process of the app being in front does not make this true.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}

	public boolean moveTaskToFront() {
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		am.moveTaskToFront(getTaskId(), 0);
		// The move is requested first and the foreground check runs right after it, so the result
		// reflects process importance at that moment.
		return isAppOnForeground();
	}
}
