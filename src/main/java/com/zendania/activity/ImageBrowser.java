/*
 * Lists the pictures passed in the img_list extra one after another in a linear layout.
 * UriUtil.CheckUri gives bare paths a file scheme, and the image loader then fills each view. The
 * back icon and the confirm text share one click handler, and only confirm hands the list back.
 */
package com.zendania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendania.util.UriUtil;
import com.zendania.zenassist.R;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * Shows the chosen pictures. Confirm answers RESULT_OK with the same "img_list"; back closes
 * without an answer.
 */
public class ImageBrowser extends LxBaseActivity {

	@InjectView(R.id.whisper_mainactivity_top_left_iv)
	private ImageView leftIV;
	@InjectView(R.id.whisper_mainactivity_top_center_tv)
	private TextView centerTV;
	@InjectView(R.id.whisper_mainactivity_top_right_tv)
	private TextView rightTV;
	@InjectView(R.id.image_browser_list)
	private LinearLayout imageList;

	private ArrayList<String> images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_browser_layout);
		leftIV.setImageResource(R.drawable.lx_btn_back_normal);
		leftIV.setOnClickListener(this);
		centerTV.setText(getString(R.string.picture_browse));
		rightTV.setText(getString(R.string.confirm));
		rightTV.setOnClickListener(this);
		// The caller must supply img_list. A missing extra gives null, and the loop below then
		// throws a NullPointerException.
		images = getIntent().getStringArrayListExtra("img_list");
		for (String image : images) {
			ImageView view = new ImageView(this);
			// Each view is added before its image loads, so the rows appear in list order whatever
			// order the loads finish in.
			imageList.addView(view);
			ImageLoader.getInstance().displayImage(UriUtil.CheckUri(image), view);
		}
	}

	@Override
	public void onClick(View v) {
		// Any other click, in practice the back icon, closes without setting a result, so the
		// caller sees RESULT_CANCELED.
		if (v == rightTV) {
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("img_list", images));
		}
		finish();
	}
}
