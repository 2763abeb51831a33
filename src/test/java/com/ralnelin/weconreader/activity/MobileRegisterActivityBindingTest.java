package com.ralnelin.weconreader.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.ralnelin.weconreader.AppTestBase;
import com.ralnelin.weconreader.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The register screen's layout inflates with every view its ButterKnife binding asks for. */
public class MobileRegisterActivityBindingTest extends AppTestBase {

    @Test
    public void layoutInflatesAndBindsFieldsAndArrays() {
        MobileRegisterActivity activity = Robolectric.buildActivity(MobileRegisterActivity.class).setup().get();
        assertSame(activity.findViewById(R.id.bt_usr_register), activity.bt_usr_register);
        assertTrue(activity.findViewById(R.id.bt_GetAuthCode) instanceof Button);
        assertArrayEquals(new int[] {R.id.ed_Mobile, R.id.ed_AuthCode, R.id.ed_nickname, R.id.ed_password},
                new int[] {activity.edViews[0].getId(), activity.edViews[1].getId(), activity.edViews[2].getId(), activity.edViews[3].getId()});
        assertTrue(activity.edViews[3] instanceof EditText);
        assertSame(activity.findViewById(R.id.register_tvPwd), activity.tvViews[3]);
        assertSame(activity.findViewById(R.id.commonToolbar), activity.commonTbLl);
    }
}
