package com.ralnelin.weconreader.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BindVisitorAccountActivity;
import com.ralnelin.weconreader.activity.IndexActivity;
import com.ralnelin.weconreader.activity.LoginActivity;
import com.ralnelin.weconreader.activity.MobileRegisterActivity;
import com.ralnelin.weconreader.activity.MyAccountActivity;
import com.ralnelin.weconreader.api.ApiConstants;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Registering, logging out and in, renaming, and a visitor binding an account, as a newcomer goes through them. */
public class NewUserTest extends AccountTestBase {

    /** Types a mobile, the SMS code the server sent to it, a nickname and the password "pass99". */
    private static MobileRegisterActivity fillRegistration(MobileRegisterActivity register, String mobile, String nickname) {
        type(register, R.id.ed_Mobile, mobile);
        tap(register, R.id.bt_GetAuthCode);
        type(register, R.id.ed_AuthCode, server.smsCode(mobile));
        type(register, R.id.ed_nickname, nickname);
        type(register, R.id.ed_password, "pass99");
        return register;
    }

    @Test
    public void registerLogOutLogInRenameAndSeeItOnTheMeTab() {
        // Register from the login screen with the SMS code the server sent.
        LoginActivity login = open(LoginActivity.class, null);
        tap(login, R.id.tv_LoginRegister);
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        MobileRegisterActivity register = fillRegistration(open(MobileRegisterActivity.class, toRegister), "13900000101", "新来的书友");
        tap(register, R.id.bt_usr_register);
        assertEquals("注册成功", toast());
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());

        ActivityController<IndexActivity> home = meTab();
        assertEquals("新来的书友", text(home.get(), R.id.user_name_tv));
        assertEquals("余额：0金币", text(home.get(), R.id.userCard_label));

        // Log out from the account screen: the login screen opens and nobody is signed in.
        MyAccountActivity account = myAccount(home.get());
        tap(account, R.id.bt_Logout);
        assertNull(UserManager.getUser(account));
        Intent toLogin = shadowOf(account).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // Log in again; the last account is offered.
        login = open(LoginActivity.class, toLogin);
        assertEquals("13900000101", text(login, R.id.ed_LoginAccount));
        type(login, R.id.ed_LoginPassword, "pass99");
        tap(login, R.id.bt_Login);
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());

        // Rename, come back to the Me tab and see the new name.
        account = myAccount(home.get());
        tap(account, R.id.rl_EditNickname);
        ((EditText) dialog().findViewById(R.id.ed_Nickname)).setText("改过名的书友");
        pressPositive(dialog());
        assertEquals("改过名的书友", text(account, R.id.tv_Nickname));
        assertEquals("改过名的书友", server.account("13900000101").nickName);
        account.finish();
        home.pause().resume();
        idle();
        assertEquals("改过名的书友", text(home.get(), R.id.user_name_tv));
    }

    @Test
    public void aRegistrationThatCannotReachTheServerStopsWaiting() {
        MobileRegisterActivity register = fillRegistration(open(MobileRegisterActivity.class, null), "13900000103", "断网的书友");
        ApiConstants.setBaseUrl("http://127.0.0.1:1/");
        tap(register, R.id.bt_usr_register);
        assertFalse(register.loadingDialog.getDialog().isShowing());
    }

    @Test
    public void visitorBindsAMobileAndPassword() {
        LoginActivity login = open(LoginActivity.class, null);
        tap(login, R.id.tv_VisitorLogin);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String name = UserManager.getUser(login).nickName;

        // A visitor cannot change the avatar; the tip offers to set up an account.
        ActivityController<IndexActivity> home = meTab();
        assertEquals(name, text(home.get(), R.id.user_name_tv));
        MyAccountActivity account = myAccount(home.get());
        tap(account, R.id.rl_EditAvatar);
        pressPositive(dialog());
        Intent toBind = shadowOf(account).getNextStartedActivityForResult().intent;
        BindVisitorAccountActivity bind = open(BindVisitorAccountActivity.class, toBind);
        type(bind, R.id.ed_Mobile, "13900000102");
        tap(bind, R.id.bt_GetAuthCode);
        type(bind, R.id.ed_AuthCode, server.smsCode("13900000102"));
        type(bind, R.id.ed_password, "visit1");
        tap(bind, R.id.bt_usr_alert);
        assertEquals("绑定成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        shadowOf(account).receiveResult(toBind, Activity.RESULT_OK, null);
        assertTrue(account.isFinishing());

        // Back on the Me tab the stored user is a real account that logs in with the new password.
        home.pause().resume();
        idle();
        assertEquals(0, UserManager.getUser(home.get()).getIsVistor());
        assertEquals("13900000102", UserManager.getUser(home.get()).userName);
        assertTrue(logIn("13900000102", "visit1").isFinishing());
    }
}
