/*
 * Checks that PersonalInfoActivity shows the logged-in user's nickname and phone, and how screens
 * behave with no login. Without a login PersonalInfoActivity stays open with a not-logged-in text,
 * while WalletActivity starts LoginActivity and finishes.
 */
package com.syvetra.microbusiness.business.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.login.LoginActivity;
import com.syvetra.microbusiness.business.personal.wallet.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PersonalInfoActivityTest extends AppTest {

    @Test
    public void showsTheUsersInformation() {
        loggedIn();
        PersonalInfoActivity activity = Robolectric.setupActivity(PersonalInfoActivity.class);
        assertEquals("我的信息", ((TextView) activity.findViewById(R.id.tv_title_desc)).getText().toString());
        assertEquals("昵称：小微\n手机号：13800001111", ((TextView) activity.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void opensLoggedOutWhileAScreenKeepingTheDefaultHookSendsToLogin() {
        // No loggedIn() call here, so both screens open without a stored login.
        PersonalInfoActivity info = Robolectric.setupActivity(PersonalInfoActivity.class);
        assertFalse(info.isFinishing());
        assertEquals("未登录", ((TextView) info.findViewById(R.id.tv_info)).getText().toString());

        // create() alone is enough: the redirect to LoginActivity and the finish both happen
        // during creation, before start or resume.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).create().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wallet.isFinishing());
    }
}
