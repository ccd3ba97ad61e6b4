/*
 * Checks the two simpler screens: the screen light must be a full-screen white view at full
 * brightness without a title, and the settings switches must store each toggle under their own
 * key.
 */
package com.galderen.dlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void screenLightIsFullScreenWhiteAtFullBrightnessWithoutTitle() {
        final DisplayActivity activity = Robolectric.buildActivity(DisplayActivity.class).setup().get();

        // The light is taken as the first child of the content frame.
        final View light = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.WHITE, ((ColorDrawable) light.getBackground()).getColor());
        // Window brightness 1 is the maximum, and the zero tolerance demands that exact value.
        assertEquals(1F, activity.getWindow().getAttributes().screenBrightness, 0F);
        final int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Masking with the expected flags checks only these three bits and ignores any others that
        // are set.
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags);
        assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Test
    public void settingsSwitchesStoreEachChangeUnderTheirKeys() {
        final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        final SharedPreferences settings = activity.getSharedPreferences("mainSettings", Context.MODE_PRIVATE);
        final Switch onStart = activity.findViewById(R.id.on_start_switch);
        final Switch onStop = activity.findViewById(R.id.on_stop_switch);
        // With nothing stored yet, the switch starts unchecked.
        assertFalse(onStart.isChecked());

        // A click toggles the switch and fires its listener, which writes the new value.
        onStart.performClick();
        assertTrue(settings.getBoolean("onStart", false));
        // Toggling one switch must leave the other key unwritten.
        assertFalse(settings.contains("onStop"));
        onStop.performClick();
        assertTrue(settings.getBoolean("onStop", false));
        onStart.performClick();
        // The default of true here means false can only come from a stored false, not from a
        // missing key.
        assertFalse(settings.getBoolean("onStart", true));
    }
}
