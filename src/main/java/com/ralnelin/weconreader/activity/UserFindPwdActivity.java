/*
 * Password-reset screen: the user gets a code sent to a mobile number, then submits the number,
 * the code and a new password typed twice. Both requests run as background tasks that reply to
 * getHandler, and handleMessage sorts the replies by msg.what after hiding the loading indicator.
 * The edit fields and their labels are bound as two parallel four-element arrays whose positions
 * the click handler relies on: 0 mobile, 1 code, 2 new password, 3 confirmation. A success reply
 * shows a toast and closes the screen.
 */
package com.ralnelin.weconreader.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.logic.FindPasswordTask;
import com.ralnelin.weconreader.logic.SendCodeTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.AuthCodeCountDownTimer;

/**
 * 忘记密码界面
 *
 */
public class UserFindPwdActivity extends BaseActivity {

    /**
     * Created on the first get-code click whose number passes validation, then reused; onDestroy
     * cancels it only if it exists.
     */
    private CountDownTimer authCodeTimer;

    @BindView(R.id.commonToolbar)
    View commonTbLl;
    /**
     * Order matters: onMenuClick reads index 0 as the mobile, 1 as the code, 2 as the password and
     * 3 as the confirmation, and tvViews and iconResIds follow the same rows.
     */
    @BindViews({R.id.ed_Mobile, R.id.ed_AuthCode, R.id.ed_password, R.id.affirm_password})
    EditText[] edViews;
    @BindViews({R.id.tvMobile, R.id.tvAuthCode, R.id.tvPwd, R.id.tvNewPwd})
    TextView[] tvViews;
    @BindView(R.id.bt_GetAuthCode)
    Button bt_GetAuthCode;
    @BindView(R.id.bt_usr_register)
    Button bt_usr_register;

    /**
     * One icon per row, in the same order as edViews and tvViews, handed to styleLoginForm.
     */
    private int[] iconResIds = {R.drawable.nick_name, R.drawable.auth_code, R.drawable.new_password, R.drawable.pwd};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_find_pwd);
        ButterKnife.bind(this);
        // Uses the bound arrays and buttons, so it has to follow ButterKnife.bind.
        AppUtils.styleLoginForm(this, iconResIds, edViews, tvViews, bt_usr_register, bt_GetAuthCode);
        initToolbar();
    }

    private void initToolbar() {
        ToolbarHelper.with(this, commonTbLl)
                .setTitle(getString(R.string.user_FindPwd_Title))
                .build();
    }

    @Override
    protected void onDestroy() {
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.bt_usr_register, R.id.bt_GetAuthCode})
    public void onMenuClick(View v) {
        switch (v.getId()) {
            case R.id.bt_usr_register:
                // Values are read before validation; the four checks short-circuit in order
                // (number, code, password, match), so only the first failing one runs, and the
                // confirmation in edViews[3] is compared but never sent.
                String mobile = edViews[0].getText().toString();
                String authCode = edViews[1].getText().toString();
                String pwd = edViews[2].getText().toString();
                if (AppUtils.validateMobile(UserFindPwdActivity.this, edViews[0])
                        && AppUtils.validateAuthCode(UserFindPwdActivity.this, edViews[1])
                        && AppUtils.validatePassword(UserFindPwdActivity.this, edViews[2])
                        && AppUtils.validatePasswordMatch(UserFindPwdActivity.this, edViews[2], edViews[3])) {
                    // The indicator comes from BaseActivity's showLoading here, and handleMessage
                    // hides it on any reply.
                    showLoading();
                    new FindPasswordTask(getHandler(), mobile, authCode, pwd).execute(new Void[0]);

                    //隐藏输入法
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(UserFindPwdActivity.this
                            .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.bt_GetAuthCode:
                // The code field is cleared before validation, so it empties even when the number
                // is then rejected.
                edViews[1].getText().clear();
                mobile = edViews[0].getText().toString();
                if (AppUtils.validateMobile(UserFindPwdActivity.this, edViews[0])) {
                    if (authCodeTimer == null)
                        authCodeTimer = new AuthCodeCountDownTimer(UserFindPwdActivity.this, bt_GetAuthCode);
                    // Cancelling first resets a countdown still running, so each valid click
                    // restarts it from the full length.
                    authCodeTimer.cancel();
                    authCodeTimer.start();
                    new SendCodeTask(getHandler(), mobile).execute(new Void[0]);
                }
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        hideLoading();
        switch (msg.what) {
            // Send-code replies use the same what value and the same content-to-hint mapping as
            // the bind screen; a null result shows nothing.
            case 10213: {//获取验证码
                Result result = (Result) msg.obj;
                if (result != null) {
                    switch (result.content) {
                        case "ukey_time":
                            showToast(R.string.reg_auth_code_10More_hint);
                            break;
                        case "time":
                            showToast(R.string.reg_auth_code_10More_hint);
                            break;
                        case "not_to_time":
                            showToast(R.string.reg_auth_code_1More_hint);
                            break;
                        case "add_error":
                            showToast(R.string.reg_auth_code_add_error_hint);
                            break;
                        case "mobile_null":
                            showToast(R.string.reg_auth_code_mobile_null_hint);
                            break;
                        default:
                            showToast(result.content);
                            break;
                    }
                }
                break;
            }
            // 10215 carries the reset reply, which handleFindPwdResult turns into a toast.
            case 10215:
                handleFindPwdResult(msg.obj);
                break;
        }
    }

    /**
     * Content "1" closes the screen after the success toast, "0" shows the
     * user_FindPwd_NewOldPwd_Same message, both edit_error codes share one failure message, other
     * text is shown as it is, and a null result shows nothing.
     */
    private void handleFindPwdResult(Object obj) {
        Result result = (Result) obj;
        if (result != null) {
            switch (result.content) {
                case "1":
                    showToast(R.string.user_FindPwd_Success);
                    // No setResult call is made before closing, so the caller receives the default
                    // cancelled result.
                    onBackPressed();
                    break;
                case "0":
                    showToast(R.string.user_FindPwd_NewOldPwd_Same);
                    break;
                case "codetype_edit_error":
                    showToast(R.string.user_FindPwd_Fail);
                    break;
                case "password_edit_error":
                    showToast(R.string.user_FindPwd_Fail);
                    break;
                default:
                    showToast(result.content);
                    break;
            }
        }
    }
}
