/*
 * Opens the home screen on the Me tab and reads its header, signed out and then signed in. It taps
 * each entry and checks the activity the entry started. The signed-in case also checks the
 * feedback-unread preference, which the tab sets from the prompt request.
 */
package com.ralnelin.weconreader.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.APPSettingActivity;
import com.ralnelin.weconreader.activity.AccountManagerActivity;
import com.ralnelin.weconreader.activity.BookOrderRecordActivity;
import com.ralnelin.weconreader.activity.HelpActivity;
import com.ralnelin.weconreader.activity.IndexActivity;
import com.ralnelin.weconreader.activity.LoginActivity;
import com.ralnelin.weconreader.activity.WebNewActivity;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.util.AppUtils;

import org.junit.Test;

/** The Me tab shows the signed-in user, raises the prompts' red dots and opens each entry. */
public class MeTabTest extends AccountTestBase {

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what this one
     * tap started.
     */
    private static Intent next(IndexActivity index, int entry) {
        tap(index, entry);
        return shadowOf(index).getNextStartedActivity();
    }

    @Test
    public void signedOutTheHeaderAsksToLogIn() {
        IndexActivity index = meTab().get();
        assertEquals("点击登录", text(index, R.id.user_name_tv));
        assertEquals("余额：0金币", text(index, R.id.userCard_label));
        // Signed out, the header opens the login screen and shows a toast as well.
        assertEquals(LoginActivity.class.getName(), next(index, R.id.user_info_rl).getComponent().getClassName());
        assertEquals("请先登录", toast());
        // The guide needs no login: it opens alone.
        assertEquals(HelpActivity.class.getName(), next(index, R.id.rl_UserGuide).getComponent().getClassName());
        // Null here proves that the guide tap started exactly one activity.
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void signedInItShowsTheUserRaisesTheFeedbackDotAndOpensEachEntry() {
        // Log in before building the tab, so that it reads the stored user.
        logIn("13800000001", "123456");
        IndexActivity index = meTab().get();
        assertEquals("书友小明", text(index, R.id.user_name_tv));
        assertEquals("余额：500金币", text(index, R.id.userCard_label));
        assertEquals("Lv.3", text(index, R.id.user_level_tv));
        // The seeded feedback of this user has a reply: User/getPrompt says so and the help entry's dot is set.
        assertTrue(PreferenceHelper.getBoolean(index, AppUtils.appendSuffix("USER_FEEDBACK_UNREAD_BOOL_"), false));

        Intent account = next(index, R.id.rl_MyAccount);
        assertEquals(AccountManagerActivity.class.getName(), account.getComponent().getClassName());
        // The balance is passed on as the string "500", matching the header's "500" coin balance.
        assertEquals("500", account.getStringExtra("goldNum"));
        assertEquals(BookOrderRecordActivity.class.getName(), next(index, R.id.rl_Consume).getComponent().getClassName());
        assertEquals(HelpActivity.class.getName(), next(index, R.id.rl_UserGuide).getComponent().getClassName());
        assertEquals(APPSettingActivity.class.getName(), next(index, R.id.rl_setting).getComponent().getClassName());
        Intent recharge = next(index, R.id.tv_Recharge_Tip);
        assertEquals(WebNewActivity.class.getName(), recharge.getComponent().getClassName());
        // The default of 0 tells a missing "pageid" apart from the expected 2.
        assertEquals(2, recharge.getIntExtra("pageid", 0));
    }
}
