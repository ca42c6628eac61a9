/*
 * Lets the user edit the note name shown for one friend. initData reads the friend id from the
 * launching intent's "uid" extra and loads that friend through FriendDao. It then fills the editor
 * and the counter, and wires the title-bar buttons. The right button sends the trimmed name with
 * the friend's id to "/rest/3.3/friend/entitle". Only a status of 2000 writes the same name to the
 * local database and closes the screen; any other status or a network failure shows a failure
 * toast and leaves the screen open.
 */
package com.zendania.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendania.dataprovider.FriendResultVO;
import com.zendania.dataprovider.RequestParams;
import com.zendania.dataprovider.ResponseResult;
import com.zendania.dataprovider.WhisperDataPrivoder;
import com.zendania.dataprovider.storage.db.dao.DaoFactory;
import com.zendania.dataprovider.storage.db.dao.FriendDao;
import com.zendania.network.ResponseListener;
import com.zendania.util.CustomByteLengthFilter;
import com.zendania.zenassist.R;

import roboguice.inject.InjectView;

public class NotenameActivity extends LxBaseActivity {
	@InjectView(R.id.progressBar)
	private ProgressBar progressBar;
	@InjectView(R.id.whisper_mainactivity_top_left_iv)
	private ImageView leftIV;
	@InjectView(R.id.whisper_mainactivity_top_center_tv)
	private TextView centerTV;
	@InjectView(R.id.whisper_mainactivity_top_right_tv)
	private TextView rightTV;
	@InjectView(R.id.user_set_nickname_Edt)
	private EditText editor;
	@InjectView(R.id.inputconunt)
	private TextView writeMaxTV;
	/**
	 * Loaded once in initData; its user id is the key for both the server request and the local
	 * update.
	 */
	private FriendResultVO.FriendVO friendVO;
	private FriendDao fiendDao;
	private String someoneId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setnotename_layout);
		initData();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// The screen needs a "uid" extra; if the intent carries no extras at all, bundle is null
		// and this line throws.
		someoneId = bundle.getString("uid");
		fiendDao = DaoFactory.getFriendDao();
		// friendVO is used without a null check here and in the click handler.
		friendVO = fiendDao.getFriendInfo(someoneId);
		leftIV.setImageResource(R.drawable.lx_btn_back_normal);
		rightTV.setText(getString(R.string.ok));
		centerTV.setText(getString(R.string.note_name));
		editor.setText(friendVO.getNoteName());
		// The counter shows the current length against 20; a stored note name "Amy" shows "3/20".
		writeMaxTV.setText(editor.getText().length() + "/20");
		// Moves the cursor to the end of the pre-filled name so typing appends to it.
		editor.setSelection(editor.getText().length());
		rightTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RequestParams params = new RequestParams(getBaseContext());
				params.put("frdId", friendVO.getUserid());
				// The name is trimmed before sending, so leading and trailing spaces reach neither
				// the server nor the local copy.
				params.put("noteName", editor.getText().toString().trim());
				WhisperDataPrivoder.executeNetworkApi(
						"/rest/3.3/friend/entitle", params,
						new ResponseListener() {
							@Override
							public void onResponse(ResponseResult result) {
								if (result.status == 2000) {
									toast(getString(R.string.setting_ok));
									progressBar.setVisibility(View.GONE);
									// The local copy changes only after the server has accepted
									// the name. The editor is read again here, so it is the text
									// present when the response arrives that gets stored.
									fiendDao.updateFriendNoteName(friendVO.getUserid(), editor.getText().toString().trim());
									finish();
								} else {
									toast(getString(R.string.setting_faile));
									progressBar.setVisibility(View.GONE);
								}
							}

							@Override
							public void onFailure(int statusCode,
									String detailMessage) {
								toast(getString(R.string.setting_faile));
								progressBar.setVisibility(View.GONE);
							}
						});
			}
		});

		leftIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		editor.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				String temp = editor.toString(); 
				String tem = temp.substring(temp.length()-1, temp.length());
				int mid = tem.toCharArray()[0];
				// The counter is refreshed only when the last character of temp is in the range 32
				// to 126. The number shown is the editor text's length in chars.
				if(mid >= 32 && mid <= 126){  
					int i = editor.getText().toString().length();
					writeMaxTV.setText(i + "/" + 20);}
			}
		});
		// The filter is installed after setText, so the pre-filled name is not cut by it.
		editor.setFilters(new InputFilter[]{new CustomByteLengthFilter(20)});

		
	}

}
