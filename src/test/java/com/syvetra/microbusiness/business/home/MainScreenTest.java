/*
 * Gives the main-screen tests one MainActivity per test. start builds and resumes it, the helpers
 * reach the tabs and their views through the bottom navigator, and closeMain tears it down
 * afterwards. start must run before any helper, because controller and main are null until then.
 */
package com.syvetra.microbusiness.business.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.MainActivity;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.bottom.BottomNavigator;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen as the launcher starts it (or with the intent given), closed after each test. */
public abstract class MainScreenTest extends AppTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    protected MainActivity start() {
        // Uses the package's launch intent, so the activity starts as it does from the launcher.
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    protected MainActivity start(Intent intent) {
        // setup runs the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        // Runs the tasks posted to the main thread during startup before the test looks at any
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @After
    public void closeMain() {
        // controller is null when start never ran, or when a test has already closed the screen
        // itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected BottomNavigator navigator() {
        return main.findViewById(R.id.navigator);
    }

    /** A tap on the bottom tab. */
    protected void tab(int position) {
        click(navigator().getChildAt(position));
    }

    /** A view of the tab's page. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int tab, int id) {
        // Finds the fragment at the tab's index and searches its view; the cast is unchecked, so a
        // wrong target type fails where the value is used.
        return (T) navigator().getFragments().get(tab).getView().findViewById(id);
    }

    protected Intent nextStarted() {
        // Each call takes the oldest queued intent and returns null once none is left.
        return shadowOf(main).getNextStartedActivity();
    }
}
