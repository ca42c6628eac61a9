/*
 * Settings screen for the app lock passcode, with one switch for the passcode itself and one for a
 * self-defined passcode. A switch change either starts a setup, close or modify activity, or in
 * one case disables the passcode directly. The stored state is read back from PasscodeUtil each
 * time rather than kept in fields. onResume re-syncs both switches and the visibility of
 * passcodeGroup and the modify row, so the screen reflects whatever those activities changed.
 */
package com.zendania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendania.util.PasscodeUtil;
import com.zendania.zenassist.R;
import com.test.wison.MySwitch;

import roboguice.inject.InjectView;

public class SetLockPasswordActivity extends LxBaseActivity{

    
    @InjectView(R.id.whisper_mainactivity_top_center_tv)
    private TextView centerTV;
    @InjectView(R.id.whisper_mainactivity_top_left_iv)
    private ImageView leftIV;
    @InjectView(R.id.whisper_mainactivity_top_right_tv)
    private TextView rightTV;
    
    @InjectView(R.id.set_lock_password_switch)
    private MySwitch mSwitch;
    private LinearLayout passCode;
    private LinearLayout passcodeGroup;
    private LinearLayout modifySefdefinePasscode;
    private LinearLayout selfdefinePasscode;
    private MySwitch selfPasswordSwitch;
    
    /**
     * This has the same view id as rightTV, so both refer to the same top-right view.
     */
    @InjectView(R.id.whisper_mainactivity_top_right_tv)
    private TextView mTvRight;
    
    private void initViews(){
        passCode = (LinearLayout)findViewById(R.id.passcode);
        passcodeGroup = (LinearLayout)findViewById(R.id.passcode_group);
        modifySefdefinePasscode = (LinearLayout) findViewById(R.id.modify_sefdefine_passcode);
        selfdefinePasscode = (LinearLayout) findViewById(R.id.selfdefine_passcode);
        selfPasswordSwitch = (MySwitch) findViewById(R.id.set_sef_password_switch);
    }
    
    private void initData(){
        leftIV.setImageResource(R.drawable.lx_btn_back_normal);
        centerTV.setText(getString(R.string.setLockPassword));
        rightTV.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);
    }
    
    private void setListener(){
        leftIV.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                SetLockPasswordActivity.this.finish();
            }
        });
    }
    
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_lock_password);
        initViews();
        initData();
        setListener();
        // Uses the same visibility rules as refresh(): the group is shown only when a passcode is
        // enabled, and the modify row only when a self-defined passcode is also enabled.
        if(PasscodeUtil.passCodeIsPasscodeEnable()){
            passcodeGroup.setVisibility(View.VISIBLE);
            if(PasscodeUtil.passCodeIsSelfdefinePasscodeEnable()){
                modifySefdefinePasscode.setVisibility(View.VISIBLE);
            }else{
                modifySefdefinePasscode.setVisibility(View.GONE);
            }
        }else{
            passcodeGroup.setVisibility(View.GONE);
        }
        
        // The switches are set before their listeners are attached, so restoring their state here
        // starts no activity.
        mSwitch.setChecked(PasscodeUtil.passCodeIsPasscodeEnable());
        selfPasswordSwitch.setChecked(PasscodeUtil.passCodeIsSelfdefinePasscodeEnable());
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                    // The listener only acts when the switch and the stored state disagree. This
                    // keeps the setChecked calls in onResume from relaunching a flow.
                    if (isChecked) {
                        //添加密码
                        if (!PasscodeUtil.passCodeIsPasscodeEnable())
                        {
                            Intent mIntent = new Intent();
                            mIntent.setClass(SetLockPasswordActivity.this, PasscodeSetupPasscodeActivity.class);
                            startActivity(mIntent);
                        }
                    }else{
                    //取消密码
                    if (PasscodeUtil.passCodeIsPasscodeEnable())
                    {
                        //是否有自定义密码
                        if (PasscodeUtil.passCodeIsSelfdefinePasscodeEnable())
                        {
                            // With a self-defined passcode set, turning the passcode off goes
                            // through PasscodeClosePasscodeActivity. Otherwise it is disabled at
                            // once and the layout is refreshed here, since no other activity is
                            // opened and onResume does not run.
                            Intent mIntent = new Intent();
                            mIntent.setClass(SetLockPasswordActivity.this, PasscodeClosePasscodeActivity.class);
                            startActivity(mIntent);
                        }else{
                            //关闭passcode密码流程
                            PasscodeUtil.passCodeSetPasscodeDisable();
                            refresh();
                        }
                    }
                }
            }
        });
        
        // Turning this switch on starts the same PasscodeSetupPasscodeActivity as the main switch.
        // Turning it off goes through PasscodeCloseSefdefinePasscodeActivity, but only when a
        // self-defined passcode is stored.
        selfPasswordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 开启自定义密码
                if (isChecked) {
                    if (!PasscodeUtil.passCodeIsSelfdefinePasscodeEnable())
                    {
                        Intent mIntent = new Intent();
                        mIntent.setClass(SetLockPasswordActivity.this, PasscodeSetupPasscodeActivity.class);
                        startActivity(mIntent);
                    }
                }else{
                    if (PasscodeUtil.passCodeIsSelfdefinePasscodeEnable())
                    {
                        Intent mIntent = new Intent();
                        mIntent.setClass(SetLockPasswordActivity.this, PasscodeCloseSefdefinePasscodeActivity.class);
                        startActivity(mIntent);
                    }
                }
            }
        });
        
        // This row is reachable only while it is visible, which refresh() allows only when both
        // passcodes are enabled.
        modifySefdefinePasscode.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(SetLockPasswordActivity.this, PasscodeModifyPasscodeActivity.class);
                startActivity(mIntent);
            }
        });
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Example: the user turns the main switch on and leaves the setup screen without saving.
        // Here setChecked(false) fires the listener with isChecked false, and since the passcode
        // is still disabled nothing is started, so the switch simply returns to off.
        mSwitch.setChecked(PasscodeUtil.passCodeIsPasscodeEnable());
        selfPasswordSwitch.setChecked(PasscodeUtil.passCodeIsSelfdefinePasscodeEnable());
        refresh();
    }
    
    /**
     * Recomputes only the visibility of passcodeGroup and the modify row from PasscodeUtil; switch
     * states are left as they are.
     */
    private void refresh(){
        if(PasscodeUtil.passCodeIsPasscodeEnable()){
            passcodeGroup.setVisibility(View.VISIBLE);
            if(PasscodeUtil.passCodeIsSelfdefinePasscodeEnable()){
                modifySefdefinePasscode.setVisibility(View.VISIBLE);
            }else{
                modifySefdefinePasscode.setVisibility(View.GONE);
            }
        }else{
            passcodeGroup.setVisibility(View.GONE);
        }
    }
    
}
