/*
 * Starts the app under Robolectric and checks that the night state reaches its screens. The
 * launched main screen must come up with InstanceRegistry.state 2, a night configuration, a dark
 * background and no title. A live screen in day mode must be recreated in night mode once the
 * application's onCreate runs again.
 */
package com.galderen.dlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;

import compat.InstanceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its launcher does: DLightApp from the manifest, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static boolean isNight(Activity activity) {
        // Only the night bits of uiMode are compared, since the rest of the field holds other mode
        // values.
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    @Test
    public void launcherStartsMainActivityInNightModeWithoutTitle() throws Exception {
        final DLightApp app = (DLightApp) RuntimeEnvironment.getApplication();
        // The launcher activity comes from the manifest's launch intent instead of being named in
        // the test.
        final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        assertTrue(activity instanceof MainActivity);
        assertEquals(2, InstanceRegistry.state);
        assertTrue(isNight(activity));
        final TypedValue background = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // A luminance below 0.5 means a dark background colour; a light day theme fails here.
        assertTrue(Color.luminance(background.data) < 0.5F);
        assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Test
    public void liveActivityIsRecreatedWhenTheAppAppliesNightMode() {
        // state is static and shared, so it is set before the activity is built, letting
        // attachBaseContext apply day mode.
        InstanceRegistry.state = 1;
        final ActivityController<DisplayActivity> controller =
                Robolectric.buildActivity(DisplayActivity.class).setup();
        final DisplayActivity dayActivity = controller.get();
        assertTrue(!isNight(dayActivity));

        ((DLightApp) RuntimeEnvironment.getApplication()).onCreate();
        // Idling the main looper runs work posted to the main thread, so a queued recreation
        // completes before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // A different instance behind the controller shows the activity was recreated, not just
        // reconfigured.
        assertNotSame(dayActivity, controller.get());
        assertTrue(isNight(controller.get()));
    }
}
