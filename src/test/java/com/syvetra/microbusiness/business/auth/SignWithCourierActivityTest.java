/*
 * Opens the courier signing screen with a courier's phone number, waits for the courier's details
 * to load and signs, using open, text, waitFor and mine from PersonalTest. The check ends with the
 * success toast and an agreement for that courier mobile found through mine.
 */
package com.syvetra.microbusiness.business.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.PersonalTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignWithCourierActivityTest extends PersonalTest {

    @Test
    public void courierIsShownAndSigned() {
        SignWithCourierActivity activity = open(SignWithCourierActivity.class, new Intent().putExtra("phone", "13900004444"));
        View root = activity.getWindow().getDecorView();
        // The name arrives asynchronously, so it is polled before the address and mobile are read.
        waitFor(() -> "王师傅".equals(text(root, R.id.name)));
        assertEquals("韵达徐汇网点", text(root, R.id.address));
        assertEquals("13900004444", text(root, R.id.mobile));

        activity.findViewById(R.id.sign).performClick();
        waitFor(activity::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(mine("agreements", "courierMobile", "13900004444"));
    }
}
