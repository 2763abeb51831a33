/*
 * Screen that binds a mobile number to the user: it checks the typed number and code, starts a
 * background bind or send-code task that replies to getHandler, and reacts in handleMessage.
 * Replies from both tasks come back through the same handler and are told apart by msg.what, and
 * the loading spinner is hidden first whichever reply arrives. A successful bind sets RESULT_OK
 * and closes the screen with a slide-out animation, so a caller that started it for a result can
 * see the outcome. The countdown on the get-code button is made on first use and cancelled in
 * onDestroy.
 */
package com.ralnelin.weconreader.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.logic.BindMobileTask;
import com.ralnelin.weconreader.logic.SendCodeTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.AuthCodeCountDownTimer;
import com.ralnelin.weconreader.util.ViewUtils;

/**
 * 绑定更新手机号
 */
public class UserBindMobileActivity extends BaseActivity {

    /**
     * Created on the first get-code click whose number passes validation, then reused; it stays
     * null until then, which is why onDestroy checks it.
     */
    private CountDownTimer authCodeTimer;

    @BindView(R.id.bt_back)
    ImageButton backBt;
    @BindView(R.id.pb_loading)
    ProgressBar loadingPb;
    @BindView(R.id.ed_Mobile)
    EditText ed_Mobile;
    @BindView(R.id.ed_AuthCode)
    EditText ed_AuthCode;
    @BindView(R.id.bt_GetAuthCode)
    Button bt_GetAuthCode;
    @BindView(R.id.bt_usr_register)
    Button bt_usr_register;

    /**
     * Message codes the handler receives; they must match the what values the bind and send-code
     * tasks post, or handleMessage ignores the reply.
     */
    private static final int REQ_BIND_MOBILE = 10214;
    private static final int REQ_AUTH_CODE = 10213;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bind_mobile);
        // Must come after setContentView so every annotated field can be found in the inflated
        // layout; every field use below depends on it.
        ButterKnife.bind(this);


        // The spinner starts hidden and is shown only when a bind request is started.
        ViewUtils.gone(loadingPb);
    }

    /**
     * The spinner is listed here too, but its case does nothing, so a tap on it has no effect.
     */
    @OnClick({R.id.bt_back, R.id.bt_usr_register, R.id.bt_GetAuthCode, R.id.pb_loading})
    public void onMenuClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                onBackPressed();
                break;
            case R.id.bt_usr_register:

                // Both strings are read up front, but the validators get the EditText views; the
                // checks run mobile first, so the code check is skipped when the number fails.
                String mobile = ed_Mobile.getText().toString();
                String authCode = ed_AuthCode.getText().toString();
                if (AppUtils.validateMobile(UserBindMobileActivity.this, ed_Mobile)
                        && AppUtils.validateAuthCode(UserBindMobileActivity.this, ed_AuthCode)) {
                    ViewUtils.visible(loadingPb);
                    // The spinner shown here is hidden again by handleMessage on any reply, whatever
                    // its code.
                    new BindMobileTask(getHandler(), mobile, authCode).execute(new Void[0]);

                    //隐藏输入法
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(UserBindMobileActivity.this
                            .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.pb_loading:
                break;
            case R.id.bt_GetAuthCode:
                // The code field is emptied before validation, so it is cleared even when the
                // number is then rejected.
                ed_AuthCode.getText().clear();
                mobile = ed_Mobile.getText().toString();
                if (AppUtils.validateMobile(UserBindMobileActivity.this, ed_Mobile)) {
                    if (authCodeTimer == null)
                        authCodeTimer = new AuthCodeCountDownTimer(UserBindMobileActivity.this, bt_GetAuthCode);
                    // Cancelling before start resets a countdown that is still running, so each
                    // valid click begins it again from the full length.
                    authCodeTimer.cancel();
                    authCodeTimer.start();
                    // The send-code request goes out right after the countdown starts; the
                    // countdown does not wait for or depend on its reply.
                    new SendCodeTask(getHandler(), mobile).execute(new Void[0]);
                }
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        ViewUtils.gone(loadingPb);
        // Send-code replies are turned into toasts inline, bind replies go to handleBindResult,
        // and any other what value only hides the spinner.
        switch (msg.what) {
            case REQ_AUTH_CODE: {
                Result result = (Result) msg.obj;
                // A null result shows no toast at all.
                if (result != null) {
                    switch (result.content) {
                        // ukey_time and time show the same hint; content not listed here reaches
                        // the default branch and is shown to the user as it is.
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
            }
            break;

            case REQ_BIND_MOBILE:
                handleBindResult(msg.obj);
                break;
        }
    }

    /**
     * 处理绑定手机号结果
     */
    private void handleBindResult(Object obj) {
        // Same shape as the send-code branch: a null result shows nothing, known codes map to
        // string resources, and any other content is shown verbatim.
        Result result = (Result) obj;
        if (result != null) {
            switch (result.content) {
//                    bind_is_ok 绑定成功
//                    bind_is_error 绑定失败
//                    user_is_not_in 用户不存在
//                    mobile_is_has 手机号已经绑定过了
                case "bind_is_ok":
                    showToast(R.string.bindMobile_bind_is_ok);
                    // RESULT_OK is set before onBackPressed finishes the screen, so the caller
                    // sees success; every other outcome leaves the screen open for another try.
                    setResult(RESULT_OK);
                    onBackPressed();
                    break;
                case "bind_is_error":
                    showToast(R.string.bindMobile_bind_is_error);
                    break;
                case "user_is_not_in":
                    showToast(R.string.bindMobile_user_is_not_in);
                    break;
                case "mobile_is_has":
                    showToast(R.string.bindMobile_mobile_is_has);
                    break;
                default:
                    showToast(result.content);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the alpha_in and push_right_out pair replaces the default close
        // animation, for the back button and for a successful bind alike.
        overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so it no longer fires for a screen that is gone.
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
        }
        super.onDestroy();
    }
}
