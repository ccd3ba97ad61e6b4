/*
 * Shows a full-screen layout with the action bar title hidden, both system bars hidden in sticky
 * immersive mode, and the window's brightness forced to maximum. MainActivity opens it as a screen
 * light when no front camera flash was found.
 */
package com.galderen.dlight;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import compat.ActionBarHelper;
import compat.ThemedActivity;

public class DisplayActivity extends ThemedActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_display);

        ActionBarHelper delegate = this.getActionBarHelper();
        // The titleDisabled flag makes sure setTitleEnabled(false) is called at most once per
        // helper.
        if (delegate != null && !delegate.titleDisabled) {
            delegate.titleDisabled = true;
            delegate.setTitleEnabled(false);
        }

        final Window window = getWindow();
        final View decorView = window.getDecorView();

        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Window brightness runs from 0 to 1, so 1F means full brightness for this window only. It
        // takes effect only once the changed params are passed back through setAttributes.
        layoutParams.screenBrightness = 1F;
        window.setAttributes(layoutParams);
    }
}
