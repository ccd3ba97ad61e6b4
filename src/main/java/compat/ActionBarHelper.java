package compat;

import android.app.ActionBar;

/** Over an activity's action bar; titleDisabled records that its title has been turned off. */
public class ActionBarHelper {

    /**
     * Only a record; setTitleEnabled does not change it.
     */
    public boolean titleDisabled = false;
    private final ActionBar actionBar;

    /**
     * ThemedActivity creates one per action bar.
     */
    ActionBarHelper(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setTitleEnabled(boolean enabled) {
        actionBar.setDisplayShowTitleEnabled(enabled);
    }
}
