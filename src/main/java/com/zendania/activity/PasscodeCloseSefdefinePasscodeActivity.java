/*
 * Turns off the custom passcode once the user re-enters it. onCreate sets the layout, initData
 * sets up the title bar with a confirm button, and setListener attaches the back and confirm
 * handlers. On confirm, an entry shorter than 4 characters opens a dialog. Otherwise
 * PasscodeUtil.passCodeCompareSelfdefinePasscode checks the entry: a match calls
 * passCodeSetSelfdefinePasscodeDisable and closes the screen, and a mismatch shows an error toast
 * and stays open.
 */
package com.zendania.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendania.util.PasscodeUtil;
import com.zendania.zenassist.R;

import roboguice.inject.InjectView;

/**
 * 密码锁关闭自定义密码界面
 * 
 */
public class PasscodeCloseSefdefinePasscodeActivity extends LxBaseActivity {

	@InjectView(R.id.whisper_mainactivity_top_left_iv)
	private ImageView leftIV;
	@InjectView(R.id.whisper_mainactivity_top_center_tv)
	private TextView centerTV;
	@InjectView(R.id.whisper_mainactivity_top_right_tv)
	private TextView rightTV;
	@InjectView(R.id.setup_new_passcode_edit)
	private EditText newPasscode;
	@InjectView(R.id.progressBar)
	private ProgressBar progressBar;
	@InjectView(R.id.new_code_correct)
	private ImageView new_code_correct;
	@InjectView(R.id.linear_error)
	private LinearLayout mError;
	@InjectView(R.id.alarm_linlayout)
	private LinearLayout alarm;
	/**
	 * mTvRight is bound to the same view as rightTV. initData hides that view and then shows it
	 * again, so the order of those two calls decides that it ends up visible.
	 */
	@InjectView(R.id.whisper_mainactivity_top_right_tv)
	private TextView mTvRight;

	/**
	 * Filled from the entry field each time confirm is pressed; nothing else reads it.
	 */
	private String firstInputPasscode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passcode_close_selfdefine_layout);
		initData();
		setListener();
	}

	private void initData() {
		leftIV.setImageResource(R.drawable.lx_btn_back_normal);
		centerTV.setText(getString(R.string.closeCustomizedPasscode));
		rightTV.setVisibility(View.GONE);
		mTvRight.setVisibility(View.VISIBLE);
		mTvRight.setText(getString(R.string.confirm));
	}

	private void setListener() {

		newPasscode.addTextChangedListener(mFirstInputWatcher);

		leftIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTvRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				firstInputPasscode = newPasscode.getText().toString();
				// This runs before any comparison; a three-character entry such as "abc" always
				// opens the dialog and never reaches PasscodeUtil.
				if (firstInputPasscode.length() < 4) {
					PassErrorShowDiaolog();
					return;
				}
				if (PasscodeUtil.passCodeCompareSelfdefinePasscode(firstInputPasscode)) {
					// Only a matching entry gets here. A wrong entry of at least 4 characters
					// skips this block, shows the error toast and leaves the custom passcode
					// enabled.
					PasscodeUtil.passCodeSetSelfdefinePasscodeDisable();
					toast(getString(R.string.setting_ok));
					finish();
					return;
				}
				toast(getString(R.string.passcodeError));
			}
		});
	}

	/**
	 * Registered on the entry field, but every callback is empty, so nothing changes while the
	 * user types.
	 */
	TextWatcher mFirstInputWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private void PassErrorShowDiaolog() {
		AlertDialogManager.DialogInfo mInfo = new AlertDialogManager.DialogInfo();
		mInfo.content = getString(R.string.passcode_bit_not_enough);
		mInfo.negativeButton = getString(R.string.PassOk);
		mInfo.callBackclass = getClass();
		// The dialog carries this class and request code 14, the same values used by the other
		// passcode screens' too-short dialog.
		mInfo.requestCode = 14;
		AlertDialogManager.showConfirmOrCancelDialog(this, mInfo);
	}

}
