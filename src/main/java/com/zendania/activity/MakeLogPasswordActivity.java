/*
 * Lets the user change the login password using current, new and confirm fields. Two text watchers
 * drive check icons next to the new and confirm fields while the user types. The confirm button
 * validates the input in a fixed order. Only when all checks pass does it send the alterPassword
 * request with the user id and both passwords. Status 2000 reports success and closes the screen;
 * any other status or a network failure reports failure and keeps it open.
 */
package com.zendania.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendania.dataprovider.RequestParams;
import com.zendania.dataprovider.ResponseResult;
import com.zendania.dataprovider.WhisperDataPrivoder;
import com.zendania.network.ResponseListener;
import com.zendania.util.UserInfoUtil;
import com.zendania.zenassist.R;

import roboguice.inject.InjectView;

/**
 * @ClassName: MakeLogPasswordActivity.java
 * @Description: 设置登录密码页面
 * 
 */
public class MakeLogPasswordActivity extends LxBaseActivity {

	@InjectView(R.id.whisper_mainactivity_top_left_iv)
	private ImageView leftIV;
	@InjectView(R.id.whisper_mainactivity_top_center_tv)
	private TextView centerTV;
	/**
	 * rightTV and mTvRight are injected from the same view, so the later VISIBLE call in initData
	 * is the one that takes effect.
	 */
	@InjectView(R.id.whisper_mainactivity_top_right_tv)
	private TextView rightTV;
	@InjectView(R.id.whisper_mainactivity_top_right_tv)
	private TextView mTvRight;
	@InjectView(R.id.alarm_linlayout)
	private LinearLayout alarm;
	@InjectView(R.id.now_password_edit)
	private EditText nowPasswodr;
	@InjectView(R.id.new_password_edit)
	private EditText newPassword;
	@InjectView(R.id.confirm_password_edit)
	private EditText confirmPassword;
	@InjectView(R.id.new_word_correct)
	private ImageView new_word_correct;
	@InjectView(R.id.confirm_password_correct)
	private ImageView confirm_password_correct;
	@InjectView(R.id.progressBar)
	private ProgressBar progressBar;
	/**
	 * Set from the fields on each confirm press; the confirm watcher uses its own fields of the
	 * same names and does not touch these.
	 */
	private String firstInputPwd;
	private String againInputPwd;
	@InjectView(R.id.linear_error)
	private LinearLayout mError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Injected views are filled in when the content view is set, so initData and setListener
		// must follow this call.
		setContentView(R.layout.make_log_password_layout);
		initData();
		setListener();
	}

	private void initData() {
		leftIV.setImageResource(R.drawable.lx_btn_back_normal);
		centerTV.setText(getString(R.string.make_log_password));
		rightTV.setVisibility(View.GONE);
		mTvRight.setVisibility(View.VISIBLE);
		mTvRight.setText(getString(R.string.confirm));
	}

	private void setListener() {
		confirmPassword.addTextChangedListener(mAgainInputWatcher);
		newPassword.addTextChangedListener(mFirstInputWatcher);
		leftIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the current password is trimmed; the new and confirm values are compared as
				// typed, so spaces count.
				final String oldPassword = nowPasswodr.getText().toString()
						.trim();
				firstInputPwd = newPassword.getText().toString();
				againInputPwd = confirmPassword.getText().toString();

				// Checks run in order: the two new entries must match, be at least 6 characters
				// long, and differ from the trimmed current password. Example: new and confirm
				// both "abc12" pass the first check and stop at the length check, which shows the
				// error dialog.
				if (!firstInputPwd.equals(againInputPwd)) {
					toast(getString(R.string.againPassNo));

				} else if (firstInputPwd.length() < 6) {
					PassErrorShowDiaolog();
					mError.setVisibility(View.GONE);
				} else if (firstInputPwd.equals(oldPassword)) {
					toast(getString(R.string.firstPass_identical));
				} else {
					// 密码设置
					RequestParams params = new RequestParams(
							getBaseContext());
					// The request carries the stored user id, the trimmed old password and the
					// untrimmed new password.
					params.put("userid",
							UserInfoUtil.getUserId(getBaseContext()));
					params.put("oldpassword", oldPassword);
					params.put("newpassword", firstInputPwd);

					WhisperDataPrivoder
							.executeNetworkApi(
									"alterPassword",
									params, new ResponseListener() {

										@Override
										public void onResponse(
												ResponseResult result) {
											// Only status 2000 counts as success; both outcomes
											// hide the progress bar.
											if (result.status == 2000) {
												 progressBar.setVisibility(View.GONE);
												toast(getString(R.string.setting_ok));
												finish();
												
											} else {
												toast(getString(R.string.setting_faile));
												progressBar.setVisibility(View.GONE);
											}
											
										}

										@Override
										public void onFailure(int statusCode,
												String detailMessage) {
											// Network failures show the same message as a rejected
											// status.
											toast(getString(R.string.setting_faile));
											progressBar.setVisibility(View.GONE);
										}
										
										
									});
				}
			}
		});

	}

	/**
	 * Shows the short-password notice through AlertDialogManager, passing this class and request
	 * code 14 as its callback information.
	 */
	private void PassErrorShowDiaolog() {
		AlertDialogManager.DialogInfo mInfo = new AlertDialogManager.DialogInfo();
		mInfo.content = getString(R.string.pass_error);
		mInfo.negativeButton = getString(R.string.PassOk);
		mInfo.callBackclass = MakeLogPasswordActivity.this.getClass();
		mInfo.requestCode = 14;
		AlertDialogManager.showConfirmOrCancelDialog(
				MakeLogPasswordActivity.this, mInfo);
	}

	TextWatcher mFirstInputWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Uses the same 6-character threshold as the confirm check, so the tick appears
			// exactly when the length rule would pass.
			if (s.length() >= 6) {
				new_word_correct.setVisibility(View.VISIBLE);
			} else {
				new_word_correct.setVisibility(View.GONE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};
	TextWatcher mAgainInputWatcher = new TextWatcher() {

		// These shadow the activity fields of the same names, so updates here never reach the
		// confirm handler.
		private String firstInputPwd;
		private String againInputPwd;

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			firstInputPwd = newPassword.getText().toString();
			againInputPwd = confirmPassword.getText().toString();
			// Reacts only to edits in the confirm field. With more than 5 characters and a match
			// with the new entry it shows the correct icon, otherwise the error icon, and the icon
			// stays visible either way. Example: new "abcdef" with confirm "abcdef" shows correct,
			// while confirm "abcde" shows error. Later edits to the new field do not refresh this
			// icon.
			if ((s.length() > 5) && (firstInputPwd.equals(againInputPwd))) {
				confirm_password_correct.setVisibility(View.VISIBLE);
				if (firstInputPwd.equals(againInputPwd)) {
					confirm_password_correct
					.setImageResource(R.drawable.lx_icon_correct);
				} else {
					confirm_password_correct
					.setImageResource(R.drawable.lx_icon_error_setting);
				}
			} else {
				confirm_password_correct.setVisibility(View.VISIBLE);
				confirm_password_correct
						.setImageResource(R.drawable.lx_icon_error_setting);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

}
