package compat;

import android.app.Activity;
import android.content.res.Configuration;

/** Applies InstanceRegistry.state to one activity. */
public class DelegateImpl extends InstanceRegistry {

    private final Activity activity;

    DelegateImpl(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param allowRecreation whether an activity whose night mode differs may be recreated
     * @param configurationSet whether the activity's configuration is already set, so that a change
     *                         takes a recreation; before that the state goes into its configuration
     */
    public void applyState(boolean allowRecreation, boolean configurationSet) {
        final int nightMode;
        // State 2 forces night and 1 forces day; any other value takes the application's own night
        // bits.
        if (state == 2) {
            nightMode = Configuration.UI_MODE_NIGHT_YES;
        } else if (state == 1) {
            nightMode = Configuration.UI_MODE_NIGHT_NO;
        } else {
            // The mask keeps only the night bits of uiMode.
            nightMode = activity.getApplicationContext().getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
        }

        // applyOverrideConfiguration may only be called before the resources are first used.
        if (!configurationSet) {
            final Configuration override = new Configuration();
            override.uiMode = nightMode;
            activity.applyOverrideConfiguration(override);
        } else if (allowRecreation && nightMode != (activity.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK)) {
            // Recreation happens only when allowed and the wanted mode differs from the current
            // one.
            activity.recreate();
        }
    }
}
