/*
 * Shows a screen saying no phone is bound yet, with a back arrow that closes it and a button that
 * opens BindPhoneActivity. onCreate sets the layout, then initData fills the title bar, then
 * setListener attaches the two click handlers.
 */
package com.zendania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendania.zenassist.R;

import roboguice.inject.InjectView;

/**
 * 未绑定手机界面
 * 
 */
public class NoBoundPhoneShowActivity extends LxBaseActivity {

	@InjectView(R.id.whisper_mainactivity_top_left_iv)
	private ImageView leftIV;
	@InjectView(R.id.whisper_mainactivity_top_center_tv)
	private TextView centerTV;
	@InjectView(R.id.whisper_mainactivity_top_right_tv)
	private TextView rightTV;
	@InjectView(R.id.no_bound_phone_show_button)
	private LinearLayout noboundlingbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected view fields are used by initData and setListener, so the layout is set
		// before either of them runs.
		setContentView(R.layout.no_bound_phone_show_layout);
		initData();
		setListener();

	}

	/**
	 * 绑定监听器
	 */
	private void setListener() {
		leftIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		noboundlingbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoBoundPhoneShowActivity.this,
						BindPhoneActivity.class);
				NoBoundPhoneShowActivity.this.startActivity(intent);
				// This screen closes once the bind screen has been started, so pressing Back there
				// does not return to it.
				finish();

			}
		});
	}

	private void initData() {

		leftIV.setImageResource(R.drawable.lx_btn_back_normal);
		centerTV.setText(getString(R.string.bind_tel));
		rightTV.setVisibility(View.GONE);
	}

}
