/*
 * Receives the failure message of an update download, as reportDownloadError passes it.
 */
package unnamed;

public interface UpdateCallback {
    void onError(String message);
}
