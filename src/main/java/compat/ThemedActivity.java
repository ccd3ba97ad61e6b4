package compat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * An activity that shows in the night state of InstanceRegistry and is a LifecycleOwner, so that
 * LiveData observers follow it.
 */
public class ThemedActivity extends Activity implements LifecycleOwner {

    /**
     * Each lifecycle callback below forwards its event here.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private DelegateImpl delegate;
    private ActionBarHelper actionBarHelper;

    @Override
    protected void attachBaseContext(Context base) {
        // super comes first: the delegate reads the application context, which needs the base
        // context attached.
        super.attachBaseContext(base);
        // The state must reach the configuration before the resources are first used.
        this.delegate = new DelegateImpl(this);
        // The configuration is not yet set, so the state goes in as an override and no recreation
        // is asked.
        this.delegate.applyState(false, false);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /** The same helper each time, or null when this activity has no action bar. */
    public ActionBarHelper getActionBarHelper() {
        final ActionBar actionBar = getActionBar();
        if (this.actionBarHelper == null && actionBar != null) {
            this.actionBarHelper = new ActionBarHelper(actionBar);
        }
        return this.actionBarHelper;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Upward events follow super, so observers see the activity already created, started or
        // resumed.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // Downward events precede super, so observers react while the activity is still in its
        // prior state.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // The delegate is set in attachBaseContext, so it is non-null here; this also prunes
        // collected entries.
        this.delegate.unregister();
        super.onDestroy();
    }
}
