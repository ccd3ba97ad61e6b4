/*
 * At startup, sets the shared InstanceRegistry.state to 2. Only when that changes the value, it
 * walks the registered weak references under the registry lock and calls applyState(true, true) on
 * each one that is still alive.
 */
package com.galderen.dlight;

import android.app.Application;

import compat.DelegateImpl;
import compat.InstanceRegistry;

import java.lang.ref.WeakReference;

public class DLightApp extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        final int nightModeSetting = 2;
        if (InstanceRegistry.state != nightModeSetting) {
            InstanceRegistry.state = nightModeSetting;
            // Reapply the new state to every live instance
            synchronized (InstanceRegistry.lock) {
                for (WeakReference<InstanceRegistry> ref :
                        InstanceRegistry.instances) {
                    // A reference whose target has already been collected returns null and is
                    // skipped.
                    final DelegateImpl delegate = (DelegateImpl) ref.get();
                    if (delegate != null) {
                        delegate.applyState(true, true);
                    }
                }
            }
        }
    }
}
