/*
 * Background work for two screens, picked by kind. Kind 9 fetches a title's stream descriptor and
 * then builds the player on the UI thread. Any other kind runs the main screen's search and fills
 * its result list. run() does the network call on the calling thread, and every view change goes
 * back through runOnUiThread. activity is typed Object and cast by kind, so a kind that does not
 * match the activity passed in fails with ClassCastException.
 */
package unnamed;

import android.view.View;

import com.dorsavan.app.model.Movie;
import com.dorsavan.app.ui.MainActivity;
import com.dorsavan.app.ui.PlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Kind 4: the main screen's search. Kind 9: loads the title's stream and plays it from the saved position. */
public final class SearchTask implements Runnable {
    public final String token, query;
    public final Object activity;
    public final int kind;

    public SearchTask(String token, String query, Object activity, int kind) {
        this.token = token;
        this.query = query;
        this.activity = activity;
        this.kind = kind;
    }

    @Override public final void run() {
        if (kind == 9) {
            PlayerActivity activity = (PlayerActivity) this.activity;
            try {
                // For kind 9, query carries the title id, which is URL-encoded into the stream
                // path.
                JSONObject stream = RequestApi.request("GET", "/api/v1/titles/" + RequestApi.encode(query) + "/stream",
                        token, null);
                activity.runOnUiThread(() -> play(activity, stream));
            } catch (Exception e) {
                // On failure, the error is shown through DispatchRunnable, and the activity's
                // retryTask is queued on the main handler to run again after 5000 ms.
                activity.runOnUiThread(new DispatchRunnable(activity, 0, e));
                activity.mainHandler.postDelayed(activity.retryTask, 5000L);
            }
            return;
        }
        MainActivity activity = (MainActivity) this.activity;
        try {
            // The query is URL-encoded into q, and the reply's results array is turned into Movie
            // items.
            List<Movie> results = HomeDataParser.movies(RequestApi.request("GET", "/api/v1/search?q="
                    + RequestApi.encode(query), token, null).optJSONArray("results"));
            activity.runOnUiThread(() -> {
                activity.binding.catalogProgress.setVisibility(View.GONE);
                activity.searchAdapter.setItems(results);
                // The status shows either the no-results text with the query in curly quotes, or
                // the count, e.g. "4 judul ditemukan" for four hits.
                activity.binding.searchStatus.setText(results.isEmpty()
                        ? "Tidak ada hasil untuk \u201c" + query + "\u201d" : results.size() + " judul ditemukan");
                // The request button shows only when nothing was found and the config enables the
                // request system. With zero results and the system enabled it is visible; with
                // four results it is hidden.
                activity.binding.requestMovieButton.setVisibility(results.isEmpty()
                        && activity.config.getRequestSystemEnabled() ? View.VISIBLE : View.GONE);
            });
        } catch (Exception e) {
            activity.runOnUiThread(() -> {
                activity.binding.catalogProgress.setVisibility(View.GONE);
                String message = e.getMessage();
                // An unauthorized error sends the user to activation with the error's message
                // instead of showing a failure status.
                if (!RequestApi.isUnauthorized(e)) activity.binding.searchStatus.setText("Pencarian gagal: " + message);
                else activity.openActivation(message);
            });
        }
    }

    /**
     * Runs on the UI thread. It returns early if the activity was destroyed while the request was
     * in flight, so no player is attached to a dead screen.
     */
    public static void play(PlayerActivity activity, JSONObject stream) {
        if (activity.destroyed) return;
        ArrayList<TrackGroupInfo> groups = new ArrayList<>();
        JSONArray tracks = stream.optJSONArray("tracks");
        // A missing tracks array gives an empty group list. A track without a supported flag
        // counts as supported.
        for (int i = 0; tracks != null && i < tracks.length(); i++) {
            JSONObject track = tracks.optJSONObject(i);
            groups.add(new TrackGroupInfo(track.optInt("type"), new TrackFormat(track.optString("label"),
                    track.optString("language"), track.optString("codecs"), track.optInt("channelCount")),
                    track.optBoolean("supported", true)));
        }
        // Without durationMs, the duration passed is PlayerCore.TIME_UNSET.
        PlayerCore player = new PlayerCore(activity, stream.optString("url"),
                stream.optLong("durationMs", PlayerCore.TIME_UNSET), groups);
        activity.player = player;
        activity.binding.playerView.setPlayer(player);
        ContinueItem saved = ActivityUtils.findContinueItem(activity, activity.movie);
        // The seek comes before setPlayWhenReady, so playback starts at the saved
        // continue-watching position rather than at zero.
        if (saved != null) player.seekTo(saved.position);
        player.setPlayWhenReady(true);
        activity.binding.loadingBox.setVisibility(View.GONE);
        // Once playback is set up, this starts the overlay updates and the timer that hides the
        // controls.
        activity.mainHandler.post(activity.overlayTask);
        activity.scheduleHideControls();
    }
}
