/*
 * Checks the wallet balance text and the logout button of the settings screen against the seeded
 * fake server. The test class itself subscribes to MessageEvent on the default EventBus, so the
 * logout test can record which event types are posted.
 */
package com.syvetra.microbusiness.business.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.setting.SettingActivity;
import com.syvetra.microbusiness.business.personal.setting.bean.MessageEvent;
import com.syvetra.microbusiness.business.personal.wallet.WalletActivity;
import com.syvetra.microbusiness.utils.AccountUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MeScreensTest extends AppTest {

    /**
     * Event types received while this test is registered; it registers before the click and
     * unregisters after, so only events from the logout are recorded.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.type);
    }

    @Test
    public void walletShowsTheBalanceAsTheSumOfBothAmounts() {
        loggedIn();
        // The balance text arrives from the fake server, so waitFor polls until tv_info is
        // non-empty; the expected 42.50 is the sum of the two seeded amounts.
        WalletActivity activity = Robolectric.setupActivity(WalletActivity.class);
        TextView info = activity.findViewById(R.id.tv_info);
        waitFor(() -> info.getText().length() > 0);
        assertTrue(info.getText().toString().startsWith("余额：42.50"));
    }

    @Test
    public void logoutClearsTheLoginAndClosesTheApp() {
        loggedIn();
        EventBus.getDefault().register(this);
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.findViewById(R.id.tv_action).performClick();
        EventBus.getDefault().unregister(this);
        assertFalse(AccountUtils.getloginStatus());
        // Logout must post exactly one event, of type 1; a second post or any other type fails
        // this equality.
        assertEquals(List.of(1), events);
        assertTrue(activity.isFinishing());
    }
}
