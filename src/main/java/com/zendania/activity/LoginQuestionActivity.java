/*
 * Shows a dimmed, transparent dialog-style screen with three choices. It closes itself after any
 * choice, or after a press outside its window. The two non-cancel choices open RegisterActivity
 * with different extras. Each of them adds an AutoLogin extra only when this screen was itself
 * started with one, so that flag is carried into the next screen.
 */
package com.zendania.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.zendania.Application;
import com.zendania.zenassist.R;

import roboguice.inject.InjectView;

public class LoginQuestionActivity extends LxBaseActivity {

	@InjectView(R.id.textDia)
	private TextView textDia;
	@InjectView(R.id.textTel)
	private TextView textTel;
	@InjectView(R.id.textCancel)
	private TextView textCancel;
	private String mStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The transparent background set next replaces this one, so the window ends up see-through
		// around the dialog layout.
		getWindow().setBackgroundDrawableResource(R.drawable.no);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		setContentView(R.layout.question_dialog_login);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims what lies behind the window to half strength; the dim amount only takes effect
		// together with the FLAG_DIM_BEHIND flag added below.
		lp.dimAmount=0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		textDia.setOnClickListener(this);
		textTel.setOnClickListener(this);
		textCancel.setOnClickListener(this);
		// Stays null when the launching intent has no AutoLogin extra, and then onClick adds no
		// AutoLogin extra to the next intent.
		mStr = getIntent().getStringExtra("AutoLogin");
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
	 * Treats a touch as outside when it lies more than the window touch slop beyond any edge of
	 * the decor view. Example: with slop 16 and width 600, x = -20 is outside, while x = 610 is
	 * still inside because 610 is not above 616.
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
			Intent intentRetrieve = new Intent();
			intentRetrieve.setClass(Application.getContext(),
					RegisterActivity.class);
			intentRetrieve.putExtra(
					"retrievePass",
					getString(R.string.title_retrievePass));

			if (mStr != null) {

				intentRetrieve.putExtra("AutoLogin",
						getString(R.string.title_retrievePass));
			}

			startActivity(intentRetrieve);

			break;
		case R.id.textTel:

			final Intent intent = new Intent(Application.getContext(),
					RegisterActivity.class);
			intent.putExtra("phonelogin", "phonelogin");

			if (mStr != null) {

				intent.putExtra("AutoLogin", "Auto");
			}

			startActivity(intent);

			break;
		case R.id.textCancel:

			break;
		}
		// Runs for every button, Cancel included, so the dialog always closes once a choice is
		// made.
		finish();
		super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
