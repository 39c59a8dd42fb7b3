/*
 * Routes the home screen's clicks by an integer code fixed at construction, with several codes
 * sharing one action. The actions cover the search panel, the request screen, dark mode, the
 * featured movie, the section tabs and closing the announcement. Each case acts on MainActivity's
 * binding, config, featuredMovie or SharedPreferences. An unknown code throws only when clicked,
 * not when the listener is built.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.dorsavan.app.model.FoundationConfig;
import com.dorsavan.app.ui.MainActivity;
import com.dorsavan.app.ui.PlayerActivity;
import com.dorsavan.app.ui.RequestActivity;

public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int code;

    public MainClickListener(MainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override public final void onClick(View view) {
        switch (code) {
            case 0: case 10:
                activity.showSearch();
                return;
            case 13:
                activity.binding.searchPanel.setVisibility(View.GONE);
                return;
            case 14:
                activity.runSearch();
                return;
            case 1:
                // Opens the request screen with the current search text, trimmed, as its query
                // extra; case 2 opens it with no query.
                activity.startActivity(new Intent(activity, RequestActivity.class)
                        .putExtra("query", activity.binding.searchInput.getText().toString().trim()));
                return;
            case 2:
                activity.startActivity(new Intent(activity, RequestActivity.class));
                return;
            case 3: case 11: {
                SharedPreferences settings = activity.getSharedPreferences("dorsavan_settings",
                        MainActivity.MODE_PRIVATE);
                // The stored flag defaults to true, so the first toggle on a fresh install turns
                // dark mode off.
                boolean dark = !settings.getBoolean("dark_mode", true);
                // apply() writes in the background, so the new value is used directly below
                // instead of being read back.
                settings.edit().putBoolean("dark_mode", dark).apply();
                SystemBars.apply(activity.getWindow(), activity.binding.root, dark);
                Toast.makeText(activity, dark ? "Mode gelap aktif" : "Mode gelap nonaktif",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            case 4:
                // Both featured-movie actions do nothing until MainActivity has a featured movie.
                if (activity.featuredMovie != null) activity.openMovie(activity.featuredMovie);
                return;
            case 5: {
                if (activity.featuredMovie == null) return;
                Intent intent = new Intent(activity, PlayerActivity.class);
                ActivityUtils.putMovie(intent, activity.featuredMovie);
                activity.startActivity(intent);
                return;
            }
            case 6: case 9:
                activity.selectSection(Section.HOME);
                return;
            case 7:
                activity.selectSection(Section.MOVIES);
                return;
            case 8:
                activity.selectSection(Section.TV);
                return;
            case 12: {
                // The same value applyConfig compares, so this announcement stays closed.
                FoundationConfig config = activity.config;
                // The key joins the version, the title and the message's hashCode, so version 7
                // and title Info give "7:Info:" followed by the hash. A new version, title or
                // message therefore gives a different key.
                activity.getSharedPreferences("dorsavan_foundation_config", MainActivity.MODE_PRIVATE).edit()
                        .putString("announcement_seen", config.getConfigVersion() + ":" + config.getAnnouncementTitle()
                        + ":" + config.getAnnouncementMessage().hashCode()).apply();
                activity.binding.announcementBar.setVisibility(View.GONE);
                return;
            }
            default:
                // Reached only for a code that no case covers.
                throw new IllegalStateException("code " + code);
        }
    }
}
