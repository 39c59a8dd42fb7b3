/*
 * Wires lifecycle tracking into an Activity. ensureReportFragment attaches a fragment with no view
 * under a fixed tag, and on Android Q and later it also registers activity lifecycle callbacks.
 * registerObserver adds an observer when the activity exposes a Lifecycle.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleSupport {
    // Registers the lifecycle callbacks and attaches the report fragment only once
    public static void ensureReportFragment(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.registerActivityLifecycleCallbacks(new DispatchReportFragment.LifecycleCallbacks());
        }

        FragmentManager manager = activity.getFragmentManager();
        // The tag lookup keeps to one report fragment per activity.
        if (manager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            DispatchReportFragment fragment = new DispatchReportFragment(0);
            manager.beginTransaction().add(fragment, "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Running the transaction now means the fragment can be found by its tag as soon as
            // this returns.
            manager.executePendingTransactions();
        }
    }

    public static void registerObserver(Activity activity, ActivityStateObserver lifecycleObserver) {
        boolean canRegister = activity instanceof LifecycleHost;
        // Activities that aren't a LifecycleHost, and hosts with a null lifecycle, are skipped
        // without any error.
        if (!canRegister) {
            return;
        }

        LifecycleHost lifecycleHost = (LifecycleHost) activity;
        Lifecycle lifecycle = lifecycleHost.getLifecycle();
        if (lifecycle != null) {
            lifecycle.addObserver(lifecycleObserver);
        }
    }
}
