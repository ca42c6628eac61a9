/*
 * Shows the main screen with a title bar that carries only the app name; the back icon and the
 * right-hand text are hidden. The settings row is the only view given this activity as click
 * listener, so every click that onClick receives opens SettingActivity.
 */
package com.zendania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendania.zenassist.R;

import roboguice.inject.InjectView;

/**
 * The main screen, opened once MainActivity lets the user in. Its one row opens the settings.
 */
public class WhisperMainActivity extends LxBaseActivity {

	@InjectView(R.id.whisper_mainactivity_top_left_iv)
	private ImageView leftIV;
	@InjectView(R.id.whisper_mainactivity_top_center_tv)
	private TextView centerTV;
	@InjectView(R.id.whisper_mainactivity_top_right_tv)
	private TextView rightTV;
	@InjectView(R.id.whisper_main_setting_row)
	private TextView settingRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whisper_main_layout);
		leftIV.setVisibility(View.GONE);
		rightTV.setVisibility(View.GONE);
		centerTV.setText(getString(R.string.app_name));
		settingRow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// No view check is needed because settingRow is the only view registered.
		startActivity(new Intent(this, SettingActivity.class));
	}
}
