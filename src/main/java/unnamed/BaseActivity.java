/*
 * Base of every screen. The first onCreate sets RequestApi.baseUrl from the api_base_url string,
 * and later ones keep that value, so subclasses must call super.onCreate before making requests.
 * The lifecycle registry is exposed through getLifecycle.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.dorsavan.media.R;

/** Base of every screen: points the API client at the server setting and reports lifecycle events. */
public class BaseActivity extends Activity implements LifecycleHost {
    public final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @Override public final Lifecycle getLifecycle() { return lifecycle; }

    @Override public void onCreate(Bundle saved) {
        super.onCreate(saved);
        if (RequestApi.baseUrl == null) RequestApi.baseUrl = getString(R.string.api_base_url);
        LifecycleSupport.ensureReportFragment(this);
    }
}
