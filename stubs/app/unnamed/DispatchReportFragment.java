// Stand-in for the lifecycle library's report fragment: its callbacks hand each event to the observers.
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
            if (observer instanceof ActivityStateObserver)
                ((ActivityStateObserver) observer).onStateChanged(activity, event);
        }
    }

    public static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public static final Object Companion = new Object();

        @Override public final void onActivityCreated(Activity activity, Bundle saved) {
            dispatch(activity, "ON_CREATE");
        }
        @Override public final void onActivityStarted(Activity activity) { dispatch(activity, "ON_START"); }
        @Override public final void onActivityResumed(Activity activity) { dispatch(activity, "ON_RESUME"); }
        @Override public final void onActivityPaused(Activity activity) { dispatch(activity, "ON_PAUSE"); }
        @Override public final void onActivityStopped(Activity activity) { dispatch(activity, "ON_STOP"); }
        @Override public final void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public final void onActivityDestroyed(Activity activity) { dispatch(activity, "ON_DESTROY"); }
    }
}
