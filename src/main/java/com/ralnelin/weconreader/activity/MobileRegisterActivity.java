/*
 * Runs phone-number sign-up: the user fills in mobile, SMS code, nickname and password, asks for a
 * code, then submits the form. Each button press validates input and starts a background task that
 * reports back through the activity's handler. handleMessage turns those replies into toasts, or
 * on success into a RESULT_OK intent carrying the new User, and then closes the screen. The code
 * button's countdown is created on the first request, restarted on each later one and cancelled in
 * onDestroy.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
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
import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.logic.RegisterTask;
import com.ralnelin.weconreader.logic.SendCodeTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.AuthCodeCountDownTimer;

public class MobileRegisterActivity extends BaseActivity {
    @BindView(R.id.bt_usr_register)
    Button bt_usr_register;
    @BindView(R.id.bt_GetAuthCode)
    Button bt_GetAuthCode; //获取短信验证码

    /**
     * The index order set by this list is used everywhere: 0 mobile, 1 SMS code, 2 nickname, 3
     * password.
     */
    @BindViews({ R.id.ed_Mobile, R.id.ed_AuthCode, R.id.ed_nickname, R.id.ed_password })
    EditText[] edViews;
    @BindViews({ R.id.register_tvMobile, R.id.register_tvAutoCode, R.id.register_tvAccountName, R.id.register_tvPwd })
    TextView[] tvViews;

    @BindView(R.id.commonToolbar)
    View commonTbLl;

    private CountDownTimer countDownTimer;
    /**
     * Four drawables, the same count as edViews and tvViews, handed with them to styleLoginForm.
     */
    private int[] iconResIds = new int[] { R.drawable.nick_name, R.drawable.auth_code, R.drawable.resigter_user,
            R.drawable.pwd };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_register);
        ButterKnife.bind(this);
        AppUtils.styleLoginForm(this, iconResIds, edViews, tvViews, bt_usr_register, bt_GetAuthCode);
        initToolbar();
    }

    private void initToolbar() {
        ToolbarHelper helper = ToolbarHelper.with(this, commonTbLl);
        helper.setTitle(getString(R.string.register)).build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 10001:
            handleResult(resultCode, data);
            break;

        default:
            break;
        }
    }

    /**
     * Only RESULT_OK is acted on: the returned intent becomes this activity's own result and the
     * screen closes with the alpha-in/push-right-out transition. Any other code leaves the screen
     * open.
     */
    private void handleResult(int resultCode, Intent data) {
        switch (resultCode) {
        case RESULT_OK:
            setResult(RESULT_OK, data);
            overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
            onBackPressed();
            break;

        default:
            break;
        }
    }

    @OnClick({ R.id.bt_GetAuthCode, R.id.bt_usr_register })
    public void onMenuClick(View v) {
        switch (v.getId()) {
        case R.id.bt_GetAuthCode:// 获取验证码
            // The old code is wiped before a new one is requested, so a stale entry cannot be
            // submitted with it.
            edViews[1].getText().clear();// 清空值
            String mobile = edViews[0].getText().toString();
            if (AppUtils.validateMobile(this, edViews[0])) {
                // The timer is built once and reused. Cancelling before start restarts the
                // countdown from its full length even if an earlier one is still running.
                if (countDownTimer == null) countDownTimer = new AuthCodeCountDownTimer(this, bt_GetAuthCode);
                countDownTimer.cancel();
                countDownTimer.start();
                new SendCodeTask(getHandler(), mobile).execute();// 发送异步任务
            }
            break;
        case R.id.bt_usr_register:
            String mobileUsr = edViews[0].getText().toString();
            String authCode = edViews[1].getText().toString();
            String nickname = edViews[2].getText().toString();
            String passWord = edViews[3].getText().toString();
            // The checks short-circuit left to right and stop at the first field that fails. No
            // task starts until all four pass.
            if (AppUtils.validateMobile(this, edViews[0]) && AppUtils.validateAuthCode(this, edViews[1])
                    && AppUtils.validateNickname(this, edViews[2]) && AppUtils.validatePassword(this, edViews[3])) {

                showLoading();
                new RegisterTask(this, getHandler(), mobileUsr, passWord, nickname, authCode).execute();// 发送异步注册任务
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

            break;
        default:
            break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Called for every message, including code-request replies, for which no loading was
        // shown.
        hideLoading();
        switch (msg.what) {
        case 22:// 注册用户刷新首页数据
            // A reply with no User is ignored: no result is set and the screen stays open.
            if (null != msg.obj) {
                Intent mIntent = new Intent();
                mIntent.putExtra("user", (User) msg.obj);
                setResult(RESULT_OK, mIntent);// 页面跳转,传值
                showToast(R.string.register_success);
                onBackPressed();
            }
            break;
        case 23:// 注册失败时提示相应信息
            if (msg.obj != null) {
                String contentMsg = msg.obj.toString();
                // The one server text matched here is swapped for a localized hint. Any other
                // failure text is shown as received.
                switch (contentMsg) {
                case "用户名已存在":
                    showToast(R.string.reg_Mobile_Exists_hint);
                    break;
                default:
                    showToast(contentMsg);
                }

            }
            break;
        case 10213:
            // The cast assumes this code's payload is a Result; a null payload shows nothing.
            Result result = (Result) msg.obj;
            if (null != result) {
                // content holds a reason key. "time" and "ukey_time" share one hint, and unknown
                // keys are shown as raw text.
                switch (result.content) {
                case "not_to_time":
                    showToast(R.string.reg_auth_code_1More_hint);
                    break;
                case "add_error":
                    showToast(R.string.reg_auth_code_add_error_hint);
                    break;
                case "time":
                    showToast(R.string.reg_auth_code_10More_hint);
                    break;
                case "ukey_time":
                    showToast(R.string.reg_auth_code_10More_hint);
                    break;
                case "mobile_null":
                    showToast(R.string.reg_auth_code_mobile_null_hint);
                    break;
                default:
                    showToast(result.content);
                }
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer only exists once a code has been requested, hence the null check. Cancelling
        // stops it from ticking against this activity's button after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
