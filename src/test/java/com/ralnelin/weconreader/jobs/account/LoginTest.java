/*
 * Drives the login screen through the shared typing and tapping helpers. It checks the toasts for
 * bad input, the QQ and WeChat buttons, and the result code set when the reader asks for a login.
 */
package com.ralnelin.weconreader.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.LoginActivity;
import com.ralnelin.weconreader.network.connectivity.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The login screen's refusals, the sign-in stand-ins and the reader's result code. */
public class LoginTest extends AccountTestBase {

    @Test
    public void emptyFieldAndWrongPasswordAreShownAndNobodyIsSignedIn() {
        // With both fields empty, the account field is the one refused first.
        LoginActivity login = logIn("", "");
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.ed_LoginAccount, "13800000002");
        type(login, R.id.ed_LoginPassword, "wrong-pw");
        tap(login, R.id.bt_Login);
        assertEquals("密码错误", toast());
        assertFalse(login.isFinishing());
        // A refused login stores no user.
        assertNull(UserManager.getUser(login));
    }

    @Test
    public void qqAndWeChatReportNotAvailable() {
        LoginActivity login = open(LoginActivity.class, null);
        tap(login, R.id.bt_LoginQQ);
        // Only the start of the QQ toast is fixed, so only its prefix is compared.
        assertTrue(toast().startsWith("授权失败"));
        tap(login, R.id.bt_LoginWeChat);
        assertEquals("微信登录不可用", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginAskedForByTheReaderAnswersItsReloadCode() {
        // The "frompage" extra set to "read" selects the reader's result code.
        Intent fromReader = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("frompage", "read");
        LoginActivity login = open(LoginActivity.class, fromReader);
        type(login, R.id.ed_LoginAccount, "13800000002");
        type(login, R.id.ed_LoginPassword, "abcdef");
        tap(login, R.id.bt_Login);
        // A login requested by the reader sets result code 1004, and the account's uid "10002" is
        // stored.
        assertEquals(1004, shadowOf(login).getResultCode());
        assertEquals("10002", UserManager.getUser(login).uid);
    }
}
