/*
 * Shows a confirm-or-cancel dialog as its own activity. showConfirmOrCancelDialog packs the
 * DialogInfo texts into intent extras and starts the activity for result. onCreate reads each
 * extra back into a view through show, and onClick turns the button pressed into the result code
 * that the caller receives in onActivityResult.
 */
package com.zendania.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendania.zenassist.R;

/**
 * A small confirm-or-cancel dialog screen, started for result: the positive button answers
 * RESULT_OK, the negative one or Back RESULT_CANCELED.
 */
public class AlertDialogManager extends Activity implements View.OnClickListener {

	/**
	 * Texts for one dialog, plus the request code that the caller gets back in onActivityResult.
	 */
	public static class DialogInfo {
		public String title;
		public String content;
		public String positiveButton;
		public String negativeButton;
		public Class<?> callBackclass;
		public int requestCode;
	}

	public static void showConfirmOrCancelDialog(Activity activity, DialogInfo info) {
		Intent intent = new Intent(activity, AlertDialogManager.class);
		intent.putExtra("title", info.title);
		intent.putExtra("content", info.content);
		intent.putExtra("positiveButton", info.positiveButton);
		intent.putExtra("negativeButton", info.negativeButton);
		// The request code comes back with the result, so a caller with several dialogs tells them
		// apart by info.requestCode.
		activity.startActivityForResult(intent, info.requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog_layout);
		show(R.id.alert_dialog_title, "title");
		show(R.id.alert_dialog_content, "content");
		// Both buttons share one listener. A button whose text extra is empty is hidden by show.
		show(R.id.alert_dialog_positive, "positiveButton").setOnClickListener(this);
		show(R.id.alert_dialog_negative, "negativeButton").setOnClickListener(this);
	}

	/** Shows the extra's text in the view, or hides the view when there is none. */
	private TextView show(int viewId, String extra) {
		TextView view = (TextView) findViewById(viewId);
		String text = getIntent().getStringExtra(extra);
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		return view;
	}

	@Override
	public void onClick(View button) {
		// Any click that is not on the positive button, which here can only be the negative one,
		// cancels.
		setResult(button.getId() == R.id.alert_dialog_positive ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
