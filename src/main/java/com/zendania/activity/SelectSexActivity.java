/*
 * Lets the user change their stored sex. The radio buttons are preset from UserInfoUtil; a change
 * on the male button then sends the new value to the updateUserInfo endpoint and, on status 2000,
 * saves it locally with UserInfoUtil.setUserSex. Without a network, a hint layout is shown instead
 * and no request is sent.
 */
package com.zendania.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.zendania.dataprovider.RequestParams;
import com.zendania.dataprovider.ResponseResult;
import com.zendania.dataprovider.WhisperDataPrivoder;
import com.zendania.network.ResponseListener;
import com.zendania.util.AppInfoUtil;
import com.zendania.util.LinxunUtil;
import com.zendania.util.UserInfoUtil;
import com.zendania.zenassist.R;

import roboguice.inject.InjectView;

public class SelectSexActivity extends LxBaseActivity{
	private RadioButton mMaleRadioButton;
	private RadioButton mFemaleRadioButton;
	private String sex = "";
	@InjectView(R.id.progressBar)
	private ProgressBar progressBar;
	private LinearLayout network_error_hint_friend_layout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_sex_layou);
		mMaleRadioButton = (RadioButton) findViewById(R.id.male_btn);
		mFemaleRadioButton = (RadioButton) findViewById(R.id.female_btn);
		initData();
	}
	
	
	private void initData(){
	  // The buttons are set before the listener is attached, so preselecting one does not start a
	  // request. Any stored value other than MALE checks the female button.
	  if (UserInfoUtil.MALE.equals(UserInfoUtil.getUserSex(getBaseContext()))) {
        mMaleRadioButton.setChecked(true);
      } else {
        mFemaleRadioButton.setChecked(true);
      }
	  
	  // Only the male button has a listener. The value sent comes from that button's checked state
	  // at callback time ("1" when checked, "2" otherwise), not from the isChecked argument.
	  mMaleRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			    // The hint layout is looked up on each change rather than once in onCreate.
			    network_error_hint_friend_layout = (LinearLayout) findViewById(R.id.network_error_hint_friend_layout);
			           if (AppInfoUtil.isNetworkAvailable(getApplicationContext())) {
                        network_error_hint_friend_layout.setVisibility(View.GONE);
                        if (mMaleRadioButton.isChecked()) {
                          sex = "1";
                        } else {
                          sex = "2";
                        }
                        progressBar.setVisibility(View.VISIBLE);
                        RequestParams params = new RequestParams(getBaseContext());
                        params.put("userid", UserInfoUtil.getUserId(getBaseContext()));
                        params.put("sex", sex);
                        WhisperDataPrivoder.executeNetworkApi(
                            "/rest/3.3/user/updateUserInfo", params,
                            new ResponseListener() {

                              @Override
                              public void onResponse(ResponseResult result) {
                                // Any status other than 2000 is reported as a failure, but the
                                // screen still closes. The local value is written only on 2000.
                                if (result.status == 2000) {
                                  UserInfoUtil.setUserSex(getBaseContext(), sex);
                                  toast(getString(R.string.setting_ok));
                                  progressBar.setVisibility(View.GONE);
                                  finish();
                                } else {
                                  toast(getString(R.string.setting_faile));
                                  progressBar.setVisibility(View.GONE);
                                  finish();
                                }
                              }

                              @Override
                              public void onFailure(int statusCode, String detailMessage) {
                                progressBar.setVisibility(View.GONE);
                                toast(getString(R.string.setting_faile));
                              }
                            });

                      } else {
                        network_error_hint_friend_layout.setVisibility(View.VISIBLE);
                        LinxunUtil.dismissHintAfterTime(network_error_hint_friend_layout, 2000);
                      }
		}
	});
	  
	 
	}

}
