/*
 * Runs the settings screen. onCreate wires each row in ROWS to this activity, onClick opens the
 * screen at the same index in SCREENS, and any other click, the back icon, closes the screen.
 * Publishing itself in the static Setting lets other screens call doTakePhoto or
 * doPickPhotoFromLocal. Both start the system camera or gallery for result, and onActivityResult
 * shows the returned picture in the avatar view.
 */
package com.zendania.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendania.zenassist.R;

import roboguice.inject.InjectView;

/**
 * The settings screen: avatar, sex, login password, screen lock and bound phone. MyDialog reaches
 * this screen through Setting to take or pick the avatar photo.
 */
public class SettingActivity extends LxBaseActivity {

	/**
	 * These request codes let onActivityResult tell a camera answer from a gallery answer.
	 */
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_PICK_PHOTO = 2;

	public static SettingActivity Setting;

	@InjectView(R.id.whisper_mainactivity_top_left_iv)
	private ImageView leftIV;
	@InjectView(R.id.whisper_mainactivity_top_center_tv)
	private TextView centerTV;
	@InjectView(R.id.whisper_mainactivity_top_right_tv)
	private TextView rightTV;
	@InjectView(R.id.setting_avatar_iv)
	private ImageView avatarIV;

	/**
	 * ROWS and SCREENS are parallel arrays: the row at index i opens SCREENS[i], so entries must
	 * be added or removed in pairs at the same position.
	 */
	private static final int[] ROWS = { R.id.setting_avatar_layout, R.id.setting_sex_layout,
			R.id.setting_login_password_layout, R.id.setting_lock_layout,
			R.id.setting_bind_phone_layout };
	private static final Class<?>[] SCREENS = { MyDialog.class, SelectSexActivity.class,
			MakeLogPasswordActivity.class, SetLockPasswordActivity.class,
			NoBoundPhoneShowActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the layout is set, so other screens can reach this activity as soon as
		// it is created.
		Setting = this;
		setContentView(R.layout.setting_layout);
		leftIV.setImageResource(R.drawable.lx_btn_back_normal);
		leftIV.setOnClickListener(this);
		centerTV.setText(getString(R.string.setting));
		rightTV.setVisibility(View.GONE);
		for (int row : ROWS) {
			findViewById(row).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ROWS.length; i++) {
			if (v.getId() == ROWS[i]) {
				startActivity(new Intent(this, SCREENS[i]));
				return;
			}
		}
		finish();
	}

	public void doTakePhoto() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
	}

	public void doPickPhotoFromLocal() {
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or pick, or an answer with no data, leaves the avatar unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_TAKE_PHOTO) {
			// The capture intent gives no output location, so the camera returns only a small
			// thumbnail bitmap in the data extra.
			avatarIV.setImageBitmap((Bitmap) data.getParcelableExtra("data"));
		} else if (requestCode == REQUEST_PICK_PHOTO) {
			avatarIV.setImageURI(data.getData());
		}
	}
}
