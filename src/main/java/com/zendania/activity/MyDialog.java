/*
 * Shows a dimmed, transparent dialog-style screen offering to take a photo, pick one from local
 * storage, or cancel. The first two choices call doTakePhoto and doPickPhotoFromLocal on
 * SettingActivity.Setting. Every choice then closes this screen, and so does a press beyond its
 * window edges.
 */
package com.zendania.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.zendania.zenassist.R;

import roboguice.inject.InjectView;

public class MyDialog extends LxBaseActivity {

	@InjectView(R.id.textDia)
	private TextView textDia;
	@InjectView(R.id.textTel)
	private TextView textTel;
	@InjectView(R.id.textCancel)
	private TextView textCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.drawable.no);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		setContentView(R.layout.dialog_setting);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Half-strength dimming behind the window; it applies together with the FLAG_DIM_BEHIND
		// flag added below.
		lp.dimAmount=0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		textDia.setOnClickListener(this);
		textTel.setOnClickListener(this);
		textCancel.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& isOutOfBounds(this, event)) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * True when the touch lies more than the window touch slop outside the decor view's width or
	 * height, measured from the window's top-left corner.
	 */
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context)
				.getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textDia:
			SettingActivity.Setting.doTakePhoto();
			break;
		case R.id.textTel:
			SettingActivity.Setting.doPickPhotoFromLocal();
			break;
		case R.id.textCancel:
			finish();
			break;
		default:
			break;
		}
		// Runs for every button, so the dialog closes right after the photo action is triggered;
		// super.onClick is the empty base handler.
		finish();
		super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
