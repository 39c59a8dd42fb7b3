// Stand-in for the lifecycle library's report fragment and its activity callbacks: they hand each
// lifecycle event to the activity's lifecycle observers.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;

public class DispatchReportFragment extends Fragment {
    public DispatchReportFragment() {
    }

    public DispatchReportFragment(int kind) {
    }

    public static void dispatch(Activity activity, String event) {
        if (!(activity instanceof LifecycleHost)) return;
        for (Object observer : ((LifecycleHost) activity).getLifecycle().observers) {
            if (observer instanceof ActivityStateObserver) ((ActivityStateObserver) observer).onStateChanged(activity, event);
        }
    }

    public static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public static final Object Companion = new Object();

        @Override public void onActivityPostCreated(Activity activity, Bundle saved) { dispatch(activity, "ON_CREATE"); }
        @Override public void onActivityPostStarted(Activity activity) { dispatch(activity, "ON_START"); }
        @Override public void onActivityPostResumed(Activity activity) { dispatch(activity, "ON_RESUME"); }
        @Override public void onActivityPrePaused(Activity activity) { dispatch(activity, "ON_PAUSE"); }
        @Override public void onActivityPreStopped(Activity activity) { dispatch(activity, "ON_STOP"); }
        @Override public void onActivityPreDestroyed(Activity activity) { dispatch(activity, "ON_DESTROY"); }
        @Override public void onActivityCreated(Activity activity, Bundle saved) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
