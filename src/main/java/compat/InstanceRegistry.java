package compat;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The night state shared by every themed screen, and the live instances it is applied to. State 2
 * is night mode, 1 is day mode, and any other value follows the system.
 */
public class InstanceRegistry {

    public static int state;
    public static final Object lock = new Object();
    /**
     * Entries are added and removed under lock; iterating walks a snapshot, so an instance may
     * come or go while the state is being reapplied.
     */
    public static final Collection<WeakReference<InstanceRegistry>> instances =
            new CopyOnWriteArrayList<>();

    /**
     * Every instance registers itself on construction; a weak reference still lets a registered
     * instance be collected.
     */
    protected InstanceRegistry() {
        synchronized (lock) {
            instances.add(new WeakReference<>(this));
        }
    }

    /** Removes this instance, and any entry whose instance has been collected. */
    protected final void unregister() {
        synchronized (lock) {
            // Entries cleared by collection are pruned here too, so dead references do not pile
            // up.
            instances.removeIf(ref -> ref.get() == null || ref.get() == this);
        }
    }
}
