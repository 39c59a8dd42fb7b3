/*
 * Reports a failed request on the request screen's thread. A 401 from RequestApi opens
 * ActivationActivity with the server's message and closes this screen; any other error becomes a
 * failure message on the screen.
 */
package unnamed;

import android.content.Intent;

import com.dorsavan.app.ui.ActivationActivity;
import com.dorsavan.app.ui.RequestActivity;

/** Kind 2: shows a failed request's error on the requests screen; a refused session opens activation. */
public final class ErrorRunnable implements Runnable {
    public final RequestActivity activity;
    public final Exception error;

    public ErrorRunnable(RequestActivity activity, Exception error, int kind) {
        this.activity = activity;
        this.error = error;
    }

    @Override public final void run() {
        // isUnauthorized is true only for an ApiException with status 401, so network errors and
        // other statuses fall through to the message below.
        if (RequestApi.isUnauthorized(error)) {
            activity.startActivity(new Intent(activity, ActivationActivity.class)
                    .putExtra("auth_error", error.getMessage()));
            activity.finish();
            return;
        }
        activity.showMessage("Gagal: " + error.getMessage(), false);
    }
}
