/*
 * Checks the login screen end to end. open fills in both fields and taps the button; each test
 * then checks whether the screen finished, the toast, the saved account state and what the server
 * recorded.
 */
package com.syvetra.microbusiness.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.utils.AccountUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    private LoginActivity open(String mobile, String password) {
        // The from extra matches what the main screen sends when it asks for a login.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", "MainActivity");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // The click only starts the login, so callers wait for its outcome themselves.
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginSavesTheUserAndSession() {
        LoginActivity activity = open("13800001111", "123456");
        // The screen finishes only after a successful login, so the account checks below run after
        // the reply has been handled.
        waitFor(activity::isFinishing);
        assertTrue(AccountUtils.getloginStatus());
        assertEquals("小微", AccountUtils.getLoginUser().getNickname());
        // The saved session must be one the server handed out.
        assertTrue(server.sessions.containsKey(AccountUtils.getLoginSession()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity activity = open("13800001111", "wrong");
        // The toast text comes from the server's error reply.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(AccountUtils.getloginStatus());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        LoginActivity activity = open("13800001111", "");
        // Checked at once, without waiting: the empty-field check runs inside the click.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        // No request was made, so nothing reached the server.
        assertTrue(server.calls.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
