/*
 * Lets the user turn two stored flags on and off, "onStart" and "onStop". Each flag is a boolean
 * in the private "mainSettings" preferences and has its own switch.
 */
package com.galderen.dlight;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Switch;

import compat.ThemedActivity;

public class SettingsActivity extends ThemedActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);

        // A key that was never written reads as false, so both switches start off on a fresh
        // install.
        final SharedPreferences settings = getSharedPreferences("mainSettings", Context.MODE_PRIVATE);
        bindSwitch(settings, R.id.on_start_switch, "onStart");
        bindSwitch(settings, R.id.on_stop_switch, "onStop");
    }

    // The switch shows the stored value and stores each change under the same key.
    private void bindSwitch(final SharedPreferences settings, int id, final String key) {
        final Switch setting = findViewById(id);
        // The stored value is set before the listener is attached, so loading it does not write it
        // straight back.
        setting.setChecked(settings.getBoolean(key, false));
        setting.setOnCheckedChangeListener((button, isChecked) ->
                settings.edit().putBoolean(key, isChecked).apply());
    }
}
