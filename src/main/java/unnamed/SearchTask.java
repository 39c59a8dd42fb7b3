package unnamed;

import android.view.View;

import com.dorsavan.app.model.Movie;
import com.dorsavan.app.ui.MainActivity;
import com.dorsavan.app.ui.PlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Kind 4: the main screen's title search. Kind 9: loads the player's stream for the title id and
 * starts playback, resuming from the saved position.
 */
public final class SearchTask implements Runnable {
    public final String token, query;
    public final Object activity;
    public final int kind;

    public SearchTask(String token, String query, Object activity, int kind) { this.token = token; this.query = query; this.activity = activity; this.kind = kind; }

    @Override public void run() {
        if (kind == 9) {
            PlayerActivity p = (PlayerActivity) activity;
            try {
                JSONObject stream = RequestApi.request("GET", "/api/v1/titles/" + RequestApi.encode(query) + "/stream", token, null);
                p.runOnUiThread(() -> play(p, stream));
            } catch (Exception e) {
                p.runOnUiThread(new DispatchRunnable(p, 0, e));
                p.mainHandler.postDelayed(p.retryTask, 5000L);
            }
            return;
        }
        MainActivity a = (MainActivity) activity;
        try {
            List<Movie> results = HomeDataParser.movies(RequestApi.request("GET", "/api/v1/search?q=" + RequestApi.encode(query), token, null).optJSONArray("results"));
            a.runOnUiThread(() -> {
                a.binding.catalogProgress.setVisibility(View.GONE);
                a.searchAdapter.setItems(results);
                a.binding.searchStatus.setText(results.isEmpty() ? "Tidak ada hasil untuk \u201c" + query + "\u201d" : results.size() + " judul ditemukan");
                // With nothing found the title can be requested, when requests are on.
                a.binding.requestMovieButton.setVisibility(results.isEmpty() && a.config.getRequestSystemEnabled() ? View.VISIBLE : View.GONE);
            });
        } catch (Exception e) {
            a.runOnUiThread(() -> {
                a.binding.catalogProgress.setVisibility(View.GONE);
                if (!RequestApi.isUnauthorized(e)) a.binding.searchStatus.setText("Pencarian gagal: " + e.getMessage());
                else a.openActivation(e.getMessage());
            });
        }
    }

    public static void play(PlayerActivity p, JSONObject stream) {
        if (p.destroyed) return;
        ArrayList<TrackGroupInfo> groups = new ArrayList<>();
        JSONArray tracks = stream.optJSONArray("tracks");
        for (int i = 0; tracks != null && i < tracks.length(); i++) {
            JSONObject t = tracks.optJSONObject(i);
            groups.add(new TrackGroupInfo(t.optInt("type"), new TrackFormat(t.optString("label"), t.optString("language"), t.optString("codecs"),
                    t.optInt("channelCount")), t.optBoolean("supported", true)));
        }
        PlayerCore player = new PlayerCore(p, stream.optString("url"), stream.optLong("durationMs", PlayerCore.TIME_UNSET), groups);
        p.player = player;
        p.binding.playerView.setPlayer(player);
        ContinueItem saved = ActivityUtils.findContinueItem(p, p.movie);
        if (saved != null) player.seekTo(saved.position);
        player.setPlayWhenReady(true);
        p.binding.loadingBox.setVisibility(View.GONE);
        p.mainHandler.post(p.overlayTask);
        p.scheduleHideControls();
    }
}
