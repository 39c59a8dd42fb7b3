// Stand-in for the lifecycle library's event observer.
package unnamed;

import android.app.Activity;

public interface ActivityStateObserver {
    void onStateChanged(Activity activity, String event);
}
