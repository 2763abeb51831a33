/*
 * Covers registration, password reset and mobile binding, each of which checks an SMS code on the
 * server. Each flow taps the get-code button first and then types the code the server holds for
 * that mobile. The refusal case types a code that was never requested.
 */
package com.ralnelin.weconreader.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.LoginActivity;
import com.ralnelin.weconreader.activity.MobileRegisterActivity;
import com.ralnelin.weconreader.activity.UserBindMobileActivity;
import com.ralnelin.weconreader.activity.UserFindPwdActivity;

import org.junit.Test;

/** The screens that send an SMS code and check it on the server. */
public class SmsCodeTest extends AccountTestBase {

    @Test
    public void registrationRefusesAWrongCode() {
        MobileRegisterActivity register = open(MobileRegisterActivity.class, null);
        type(register, R.id.ed_Mobile, "13900000201");
        // No code was requested for this mobile, so this one cannot match.
        type(register, R.id.ed_AuthCode, "000000");
        type(register, R.id.ed_nickname, "又一位书友");
        type(register, R.id.ed_password, "pass99");
        tap(register, R.id.bt_usr_register);
        assertEquals("验证码错误", toast());
        assertFalse(register.isFinishing());
        // A refused code creates no account.
        assertEquals(null, server.account("13900000201"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = open(LoginActivity.class, null);
        tap(login, R.id.tv_LoginFindPwd);
        // Opens the reset screen with the intent that the login screen started.
        UserFindPwdActivity reset = open(UserFindPwdActivity.class, shadowOf(login).getNextStartedActivity());
        type(reset, R.id.ed_Mobile, "13800000001");
        // The code must be requested before server.smsCode can return it.
        tap(reset, R.id.bt_GetAuthCode);
        type(reset, R.id.ed_AuthCode, server.smsCode("13800000001"));
        type(reset, R.id.ed_password, "654321");
        type(reset, R.id.affirm_password, "654321");
        tap(reset, R.id.bt_usr_register);
        assertEquals("密码已重置", toast());
        assertTrue(reset.isFinishing());
        // Only the new password "654321" is used afterwards, and the login succeeds.
        assertTrue(logIn("13800000001", "654321").isFinishing());
    }

    /** Nothing in the app opens this screen (see the report); it is started directly. */
    @Test
    public void mobileIsBoundWithTheSmsCode() {
        // Logs in first, so that the binding applies to this account.
        logIn("13800000002", "abcdef");
        UserBindMobileActivity bind = open(UserBindMobileActivity.class, null);
        type(bind, R.id.ed_Mobile, "13900000202");
        tap(bind, R.id.bt_GetAuthCode);
        type(bind, R.id.ed_AuthCode, server.smsCode("13900000202"));
        tap(bind, R.id.bt_usr_register);
        assertEquals("绑定成功", toast());
        assertTrue(bind.isFinishing());
        // The bound number is stored as the logged-in account's telephone.
        assertEquals("13900000202", server.account("13800000002").telephone);
    }
}
