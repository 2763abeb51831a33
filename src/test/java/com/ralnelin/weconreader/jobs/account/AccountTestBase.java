package com.ralnelin.weconreader.jobs.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.IndexActivity;
import com.ralnelin.weconreader.activity.LoginActivity;
import com.ralnelin.weconreader.activity.MyAccountActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a person does on the account screens: typing, tapping, opening the Me tab. */
abstract class AccountTestBase extends AppTestBase {

    /** Focuses the field and types into it (the forms hide the keyboard of the focused field). */
    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static LoginActivity logIn(String account, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.ed_LoginAccount, account);
        type(login, R.id.ed_LoginPassword, password);
        tap(login, R.id.bt_Login);
        return login;
    }

    /** The app's home with the Me tab selected; pause().resume() stands for coming back to it. */
    static ActivityController<IndexActivity> meTab() {
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        TabLayout tabs = index.get().findViewById(R.id.tl_TabLayout);
        tabs.getTabAt(3).select();
        idle();
        return index;
    }

    /** Taps the Me tab's header and opens the account screen it starts. */
    static MyAccountActivity myAccount(IndexActivity index) {
        tap(index, R.id.user_info_rl);
        return follow(index, MyAccountActivity.class);
    }

    static void pressPositive(AlertDialog dialog) {
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
