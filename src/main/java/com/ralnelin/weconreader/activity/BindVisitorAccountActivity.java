/*
 * Form that sends a mobile number, an auth code and a password through VisitorBindTask. The
 * get-code button restarts a countdown on itself and sends SendCodeTask, and the submit button
 * validates all three fields before it shows loading and starts the bind task. Replies arrive in
 * handleMessage: 10001 shows a message and finishes with RESULT_OK, 10002 shows the error text,
 * and 10213 turns a server code string into a localized hint.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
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
import com.ralnelin.weconreader.logic.SendCodeTask;
import com.ralnelin.weconreader.logic.VisitorBindTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.AuthCodeCountDownTimer;

public class BindVisitorAccountActivity extends BaseActivity {

    /**
     * The order is fixed at 0 for mobile, 1 for auth code and 2 for password; onMenuClick reads
     * the fields by these indexes, and tvViews and hintIcons follow the same order.
     */
    @BindViews({R.id.ed_Mobile,R.id.ed_AuthCode, R.id.ed_password})
    EditText[] edViews;
    @BindViews({R.id.bind_tvMobile, R.id.bind_tvAutoCode, R.id.bind_tvPwd})
    TextView[] tvViews;
    @BindView(R.id.bt_GetAuthCode)
    Button bt_GetAuthCode;
    @BindView(R.id.bt_usr_alert)
    Button bt_usrAlert;

    private CountDownTimer authCodeTimer;
    /**
     * One icon for each input, in the same order as edViews and tvViews.
     */
    private int[] hintIcons = {R.drawable.nick_name, R.drawable.auth_code,R.drawable.pwd};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_visitor_account);
        ButterKnife.bind(this);
        AppUtils.styleLoginForm(this, hintIcons, edViews, tvViews, bt_usrAlert, bt_GetAuthCode);
    }

    @OnClick({R.id.bt_GetAuthCode, R.id.bt_usr_alert})
    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.bt_GetAuthCode:
                // Clears any earlier code before a new one is requested, even when the mobile
                // number then fails validation.
                edViews[1].getText().clear();
                String mobile = edViews[0].getText().toString();
                boolean validate = AppUtils.validateMobile(this, edViews[0]);
                // On failure nothing is sent and the timer is not touched.
                if (validate) {
                    // The timer is created once, on the first valid request, and reused after
                    // that.
                    if (authCodeTimer == null) {
                        authCodeTimer = new AuthCodeCountDownTimer(this, bt_GetAuthCode);
                    }
                    // Cancelling first makes a repeat request restart the countdown from its full
                    // length.
                    authCodeTimer.cancel();
                    authCodeTimer.start();
                    new SendCodeTask(getHandler(), mobile).execute(new Void[0]);
                }
                break;
            case R.id.bt_usr_alert:
                String mobile1 = edViews[0].getText().toString();
                String authCode = edViews[1].getText().toString();
                String password = edViews[2].getText().toString();
                
                // The && chain stops at the first invalid field, so only that field's validator
                // reports and no request is sent.
                if (AppUtils.validateMobile(this, edViews[0]) &&
                        AppUtils.validateAuthCode(this, edViews[1]) &&
                        AppUtils.validatePassword(this, edViews[2])) {
                    showLoading();
                    new VisitorBindTask(this, getHandler(), mobile1, authCode, password).execute(new Void[0]);

                    // Hides the keyboard once the bind request has been sent.
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Runs for every message, including 10213 replies to a code request, where no loading was
        // shown.
        hideLoading();
        switch (msg.what) {
            case 10001:
                showToast(R.string.bindMobile_bind_is_ok);
                // RESULT_OK tells the calling screen that binding succeeded before this form
                // closes.
                setResult(RESULT_OK);
                finish();
                break;
            case 10002:
                showToast((String) msg.obj);
                break;
            case 10213:
                Result result = (Result) msg.obj;
                if (result != null) {
                    // Final locals with constant values are compile-time constants, so they can
                    // serve as case labels in the second switch.
                    final int ukeyTime = 0;
                    final int time = 1;
                    final int notToTime = 2;
                    final int addError = 3;
                    final int mobileNull = 4;

                    // -1 matches no constant, so an unknown code such as "busy" reaches the
                    // default branch and its raw text is shown; "time" maps to 1 and shows the
                    // 10-more hint.
                    int value = -1;
                    switch (result.content) {
                        case "ukey_time":
                            value = ukeyTime;
                            break;
                        case "time":
                            value = time;
                            break;
                        case "not_to_time":
                            value = notToTime;
                            break;
                        case "add_error":
                            value = addError;
                            break;
                        case "mobile_null":
                            value = mobileNull;
                            break;
                        default:
                            break;
                    }
                    switch (value) {
                        // ukey_time and time share the same hint.
                        case ukeyTime:
                        case time:
                            showToast(R.string.reg_auth_code_10More_hint);
                            break;
                        case notToTime:
                            showToast(R.string.reg_auth_code_1More_hint);
                            break;
                        case addError:
                            showToast(R.string.reg_auth_code_add_error_hint);
                            break;
                        case mobileNull:
                            showToast(R.string.reg_auth_code_mobile_null_hint);
                            break;
                        default:
                            showToast(result.content);
                            break;
                    }
                }
                break;
        }

    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first, and the keyboard is hidden afterwards.
        hideKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
        }
        super.onDestroy();
    }
}
