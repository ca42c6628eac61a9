package com.calc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zendania.activity.LxBaseActivity;
import com.zendania.activity.WhisperMainActivity;
import com.zendania.util.PasscodeUtil;
import com.zendania.zenassist.R;

import roboguice.inject.InjectView;

/**
 * The launcher and the screen-protect screen. With a self-defined passcode enabled, confirm needs
 * it; with none, confirm passes. Opened with "isScreenProtect" it reveals the screen beneath,
 * otherwise it opens the main screen.
 */
public class MainActivity extends LxBaseActivity {

	@InjectView(R.id.main_passcode_edit)
	private EditText passcodeEdit;
	@InjectView(R.id.main_confirm_button)
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calc_main_layout);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (PasscodeUtil.passCodeIsSelfdefinePasscodeEnable()
				&& !PasscodeUtil.passCodeCompareSelfdefinePasscode(passcodeEdit.getText().toString())) {
			toast(getString(R.string.passcodeError));
			return;
		}
		if (!getIntent().getBooleanExtra("isScreenProtect", false)) {
			startActivity(new Intent(this, WhisperMainActivity.class));
		}
		finish();
	}

	/** Back hides the app rather than revealing what lies beneath. */
	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}
}
