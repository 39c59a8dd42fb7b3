package unnamed;

/** Told when an update download fails. */
public interface UpdateCallback {
    void onError(String message);
}
