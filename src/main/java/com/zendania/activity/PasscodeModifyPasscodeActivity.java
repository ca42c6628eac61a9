/*
 * Changes the stored passcode. The user types the current passcode, a new one and a confirmation.
 * Two watchers give live feedback: a tick once the new entry reaches 4 characters, and a correct
 * or error icon on the confirmation. On confirm, the new entry and the confirmation must match, be
 * at least 4 long and differ from the current entry, and the current entry must pass
 * passCodeCompareSelfdefinePasscode. Only then are both enable flags set and the confirmation
 * saved through PasscodeUtil. Any failed check shows a toast or dialog and keeps the screen open.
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
 * 密码锁修改密码界面
 * 
 */
public class PasscodeModifyPasscodeActivity extends LxBaseActivity {

	@InjectView(R.id.whisper_mainactivity_top_left_iv)
	private ImageView leftIV;
	@InjectView(R.id.whisper_mainactivity_top_center_tv)
	private TextView centerTV;
	@InjectView(R.id.whisper_mainactivity_top_right_tv)
	private TextView rightTV;
	@InjectView(R.id.now_passcode_edit)
	private EditText nowPasscode;
	@InjectView(R.id.new_passcode_edit)
	private EditText newpasscode;
	@InjectView(R.id.confirm_passcode_edit)
	private EditText confirmpasscode;
	@InjectView(R.id.progressBar)
	private ProgressBar progressBar;
	@InjectView(R.id.new_word_correct)
	private ImageView new_word_correct;
	@InjectView(R.id.confirm_passcode_correct)
	private ImageView confirm_passcode_correct;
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
	 * Both are set from the fields on each confirm click; the confirm watcher declares its own
	 * fields with the same names, which hide these inside it.
	 */
	private String firstInputcode;
	private String againInputcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passcode_modify_passcode_layout);
		initData();
		setListener();
	}

	private void initData() {
		leftIV.setImageResource(R.drawable.lx_btn_back_normal);
		centerTV.setText(getString(R.string.modifyPasscode));
		rightTV.setVisibility(View.GONE);
		mTvRight.setVisibility(View.VISIBLE);
		mTvRight.setText(getString(R.string.confirm));
	}

	private void setListener() {
		confirmpasscode.addTextChangedListener(mAgainInputWatcher);
		newpasscode.addTextChangedListener(mFirstInputWatcher);

		leftIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTvRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// All three entries are used exactly as typed, as the passcode was stored.
				String oldpasscode = nowPasscode.getText().toString();
				firstInputcode = newpasscode.getText().toString();
				againInputcode = confirmpasscode.getText().toString();

				// Matching is checked before length, so "12" and "13" give the not-equal toast,
				// while "12" and "12" give the too-short dialog.
				if (!firstInputcode.equals(againInputcode)) {
					toast(getString(R.string.passcode_not_equal));
					return;
				}

				if (firstInputcode.length() < 4) {
					PassErrorShowDiaolog();
					return;
				}

				// This runs before the current entry is verified, so a current entry of "1234"
				// with new "1234" shows firstPass_identical even if "1234" is not the stored
				// passcode.
				if(firstInputcode.equals(oldpasscode)){
					toast(getString(R.string.firstPass_identical));
					return;
				}

				if (PasscodeUtil.passCodeCompareSelfdefinePasscode(oldpasscode)) {
					// Both enable calls run on every successful change, whatever the flags were
					// before, and only then is the new passcode stored.
					PasscodeUtil.passCodeSetPasscodeEnable();
					PasscodeUtil.passCodeSetSelfdefinePasscodeEnable();
					// againInputcode equals firstInputcode here, because the check above returned
					// on any difference.
					PasscodeUtil.passCodeSetSelfdefinePasscode(againInputcode);
					toast(getString(R.string.setting_ok));
					finish();
					return;
				}
				toast(getString(R.string.passcodeError));
			}
		});
	}

	TextWatcher mFirstInputWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The tick appears at 4 characters, the same minimum the confirm click enforces.
			if (s.length() >= 4) {
				new_word_correct.setVisibility(View.VISIBLE);
				return;
			}
			new_word_correct.setVisibility(View.GONE);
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
		// These hide the activity's fields of the same names, so the watcher never changes the
		// values the confirm click reads.
		private String firstInputcode;
		private String againInputcode;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Both fields are read, not just s, so the icon reflects the pair. Only typing in the
			// confirmation field triggers this, so later edits to the new entry leave the icon
			// unchanged.
			firstInputcode = newpasscode.getText().toString();
			againInputcode = confirmpasscode.getText().toString();
			// Four or more characters that equal the new entry show the correct icon; the inner
			// check already holds in this branch. For example, new "12345" with confirmation
			// "12345" gives correct, while "1234" gives error.
			if (s.length() > 3 && firstInputcode.equals(againInputcode)) {
				confirm_passcode_correct.setVisibility(View.VISIBLE);
				if (firstInputcode.equals(againInputcode)) {
					confirm_passcode_correct.setImageResource(R.drawable.lx_icon_correct);
				} else {
					confirm_passcode_correct.setImageResource(R.drawable.lx_icon_error_setting);
				}
			} else {
				// Short or unequal input still shows the icon, with the error image; once the
				// confirmation has been edited, the icon stays visible.
				confirm_passcode_correct.setVisibility(View.VISIBLE);
				confirm_passcode_correct.setImageResource(R.drawable.lx_icon_error_setting);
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

	private void PassErrorShowDiaolog() {
		AlertDialogManager.DialogInfo mInfo = new AlertDialogManager.DialogInfo();
		mInfo.content = getString(R.string.passcode_bit_not_enough);
		mInfo.negativeButton = getString(R.string.PassOk);
		mInfo.callBackclass = getClass();
		mInfo.requestCode = 14;
		// Uses this class and request code 14, matching the too-short dialogs of the two
		// close-passcode screens.
		AlertDialogManager.showConfirmOrCancelDialog(this, mInfo);
	}

}
