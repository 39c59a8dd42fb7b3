// Stand-in for the lifecycle library's report fragment: its callbacks hand each event to the screen's registry.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class DispatchReportFragment extends Fragment {
    public DispatchReportFragment() {
    }

    public DispatchReportFragment(int kind) {
    }

    public static void dispatch(Activity activity, Lifecycle.Event event) {
        if (!(activity instanceof LifecycleOwner)) return;
        Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
        if (lifecycle instanceof LifecycleRegistry) ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
    }

    /**
     * The lifecycle library sends these events from the post-create, post-start, post-resume and
     * pre-pause, pre-stop, pre-destroy hooks; this stub sends them from the plain hooks instead.
     */
    public static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override public final void onActivityCreated(Activity activity, Bundle saved) {
            dispatch(activity, Lifecycle.Event.ON_CREATE);
        }
        @Override public final void onActivityStarted(Activity activity) {
            dispatch(activity, Lifecycle.Event.ON_START);
        }
        @Override public final void onActivityResumed(Activity activity) {
            dispatch(activity, Lifecycle.Event.ON_RESUME);
        }
        @Override public final void onActivityPaused(Activity activity) {
            dispatch(activity, Lifecycle.Event.ON_PAUSE);
        }
        @Override public final void onActivityStopped(Activity activity) {
            dispatch(activity, Lifecycle.Event.ON_STOP);
        }
        @Override public final void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public final void onActivityDestroyed(Activity activity) {
            dispatch(activity, Lifecycle.Event.ON_DESTROY);
        }
    }
}
