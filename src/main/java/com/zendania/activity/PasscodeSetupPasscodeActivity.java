/*
 * Lets the user choose a new passcode by typing it twice. The passcode is saved only when the
 * top-right Confirm label is tapped. Two text watchers only switch the tick and error icons next
 * to the fields. The click handler reads both fields again and saves only if the first has at
 * least four characters and both match. After saving through PasscodeUtil the screen closes, and
 * the back arrow closes it without saving.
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

import com.zendania.util.PasscodeUtil;
import com.zendania.zenassist.R;

import roboguice.inject.InjectView;

public class PasscodeSetupPasscodeActivity extends LxBaseActivity {

	@InjectView(R.id.whisper_mainactivity_top_left_iv)
	private ImageView leftIV;

	@InjectView(R.id.whisper_mainactivity_top_center_tv)
	private TextView centerTV;

	@InjectView(R.id.progressBar)
	private ProgressBar progressBar;

	@InjectView(R.id.whisper_mainactivity_top_right_tv)
	private TextView rightTV;

	@InjectView(R.id.linear_error)
	private LinearLayout mError;

	@InjectView(R.id.new_code_correct)
	private ImageView new_code_correct;

	@InjectView(R.id.confirm_passcode_correct)
	private ImageView confirm_passcode_correct;

	@InjectView(R.id.setup_new_passcode_edit)
	private EditText newPasscode;

	@InjectView(R.id.confirm_passcode_edit)
	private EditText confirmPasscode;

	@InjectView(R.id.alarm_linlayout)
	private LinearLayout alarm;

	@InjectView(R.id.whisper_mainactivity_top_right_tv)
	private TextView mTvRight;

	private String firstInputPasscode;
	private String confirmInputPasscode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RoboGuice fills the @InjectView fields when the content view is set, so initData and
		// setListener must run after this call or they would find null views.
		setContentView(R.layout.passcode_setup_passcode_layout);
		initData();
		setListener();
	}

	private void initData() {
		leftIV.setImageResource(R.drawable.lx_btn_back_normal);
		centerTV.setText(getString(R.string.setLockPassword));
		// rightTV and mTvRight are bound to the same view, so the VISIBLE call below wins and the
		// Confirm label shows.
		rightTV.setVisibility(View.GONE);
		mTvRight.setVisibility(View.VISIBLE);
		mTvRight.setText(getString(R.string.confirm));
	}

	private void setListener() {
		// Each watcher fires only for edits to its own field, so changing the new passcode after
		// the confirm field is filled does not refresh the confirm icon.
		confirmPasscode.addTextChangedListener(mAgainInputWatcher);
		newPasscode.addTextChangedListener(mFirstInputWatcher);
		leftIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				firstInputPasscode = newPasscode.getText().toString();
				confirmInputPasscode = confirmPasscode.getText().toString();
				// Empty input or "123" opens the short-passcode dialog. "1234" with a confirm of
				// "1243" shows the not-equal toast instead, and in both cases nothing is stored.
				if (firstInputPasscode.length() < 4) {
					PassErrorShowDiaolog();
				} else if (!firstInputPasscode.equals(confirmInputPasscode)) {
					toast(getString(R.string.passcode_not_equal));
				} else {
					// These three calls run only once both checks pass: two enable switches, then
					// the typed value itself.
					PasscodeUtil.passCodeSetPasscodeEnable();
					PasscodeUtil.passCodeSetSelfdefinePasscodeEnable();
					PasscodeUtil
							.passCodeSetSelfdefinePasscode(firstInputPasscode);
					toast(getString(R.string.setting_ok));
					finish();
				}
			}
		});
	}

	/**
	 * failed to set passcode
	 */
	private void PassErrorShowDiaolog() {
		// Only a negative button is set. The request code and callback class go to
		// AlertDialogManager, which decides how the dialog result is routed.
		AlertDialogManager.DialogInfo mInfo = new AlertDialogManager.DialogInfo();
		mInfo.content = getString(R.string.passcode_bit_not_enough);
		mInfo.negativeButton = getString(R.string.PassOk);
		mInfo.callBackclass = getClass();
		mInfo.requestCode = 14;
		AlertDialogManager.showConfirmOrCancelDialog(
				PasscodeSetupPasscodeActivity.this, mInfo);
	}

	/*
	 * TextWatcher to inject into the first input cell
	 */
	TextWatcher mFirstInputWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The four-character threshold matches the click handler's length check, so the tick
			// shows exactly when the first field would pass that check.
			if (s.length() >= 4) {
				new_code_correct.setVisibility(View.VISIBLE);
			} else {
				new_code_correct.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	TextWatcher mAgainInputWatcher = new TextWatcher() {
		private String firstInputCode;
		private String againInputCode;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			firstInputCode = newPasscode.getText().toString();
			againInputCode = confirmPasscode.getText().toString();
			// "s.length() > 3" is the same as at least four characters. The confirm icon is always
			// made visible, and it shows the error image while the confirm field is short or
			// different. For example, new "12345" with confirm "1234" shows an error, and typing
			// "5" turns it into a tick.
			if (s.length() > 3 && firstInputCode.equals(againInputCode)) {
				confirm_passcode_correct.setVisibility(View.VISIBLE);
				if (firstInputCode.equals(againInputCode)) {
					confirm_passcode_correct
							.setImageResource(R.drawable.lx_icon_correct);
				} else {

					confirm_passcode_correct
							.setImageResource(R.drawable.lx_icon_error_setting);
				}
			} else {
				confirm_passcode_correct.setVisibility(View.VISIBLE);
				confirm_passcode_correct
						.setImageResource(R.drawable.lx_icon_error_setting);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

}
