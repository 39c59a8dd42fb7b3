package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.dorsavan.app.model.FoundationConfig;
import com.dorsavan.app.ui.MainActivity;
import com.dorsavan.app.ui.PlayerActivity;
import com.dorsavan.app.ui.RequestActivity;

/** The main screen's buttons; the code says which. */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int code;

    public MainClickListener(MainActivity activity, int code) { this.activity = activity; this.code = code; }

    @Override public void onClick(View view) {
        MainActivity a = activity;
        switch (code) {
            case 0: case 10: a.showSearch(); return;
            case 13: a.binding.searchPanel.setVisibility(View.GONE); return;
            case 14: a.runSearch(); return;
            case 1: a.startActivity(new Intent(a, RequestActivity.class).putExtra("query", a.binding.searchInput.getText().toString().trim())); return;
            case 2: a.startActivity(new Intent(a, RequestActivity.class)); return;
            case 3: case 11: {
                // The one setting: dark mode, applied at once and on every start.
                SharedPreferences settings = a.getSharedPreferences("dorsavan_settings", MainActivity.MODE_PRIVATE);
                boolean dark = !settings.getBoolean("dark_mode", true);
                settings.edit().putBoolean("dark_mode", dark).apply();
                SystemBars.apply(a.getWindow(), a.binding.root, dark);
                Toast.makeText(a, dark ? "Mode gelap aktif" : "Mode gelap nonaktif", Toast.LENGTH_SHORT).show();
                return;
            }
            case 4: if (a.featuredMovie != null) a.openMovie(a.featuredMovie); return;
            case 5: {
                if (a.featuredMovie == null) return;
                Intent intent = new Intent(a, PlayerActivity.class);
                ActivityUtils.putMovie(intent, a.featuredMovie);
                a.startActivity(intent);
                return;
            }
            case 6: case 9: a.selectSection(Section.HOME); return;
            case 7: a.selectSection(Section.MOVIES); return;
            case 8: a.selectSection(Section.TV); return;
            case 12: {
                // The same value applyConfig compares, so this announcement stays closed.
                FoundationConfig config = a.config;
                a.getSharedPreferences("dorsavan_foundation_config", MainActivity.MODE_PRIVATE).edit().putString("announcement_seen",
                        config.getConfigVersion() + ":" + config.getAnnouncementTitle() + ":" + config.getAnnouncementMessage().hashCode()).apply();
                a.binding.announcementBar.setVisibility(View.GONE);
                return;
            }
            default: throw new IllegalStateException("code " + code);
        }
    }
}
