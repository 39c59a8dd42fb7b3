/*
 * Robolectric checks of the main screen against the test server that the base class provides; the
 * expected counts and titles come from that server's fixture data. The helpers start the activity
 * with a launcher intent and wait either for the first full load or for a given search status.
 * Searches and loads finish on background tasks that post back to the UI thread, so assertions on
 * their results go through waitFor rather than reading state right after a click. Tests seed
 * preferences, saved positions and cache files through ActivityUtils or plain files before
 * starting the activity, because the screen reads them during its first load.
 */
package com.dorsavan.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;

import com.dorsavan.app.model.Movie;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivityUtils;
import unnamed.Section;

public class MainActivityTest extends RobolectricBase {
    /**
     * The application context, used to seed and read preferences and files.
     */
    final Context app = RuntimeEnvironment.getApplication();

    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class,
                intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    static MainActivity launch() {
        MainActivity activity = start(new Intent());
        // All three conditions are awaited because the config and the home data arrive separately.
        // A test that reads config-driven views right after the home data could otherwise run
        // before the fetched config, version 3, has been applied.
        waitFor(() -> activity.homeData != null && !activity.refreshing && activity.config.getConfigVersion() == 3);
        return activity;
    }

    static void waitForStatus(MainActivity activity, String status) {
        // Compares the whole status text, so a partial match never ends the wait early.
        waitFor(() -> activity.binding.searchStatus.getText().toString().equals(status));
    }

    /**
     * Builds a Movie from inline JSON, for seeding saved positions and the list.
     */
    static Movie movie(String json) throws Exception { return new Movie(new JSONObject(json)); }

    /**
     * Clearing the auth preferences removes the token. The screen then opens activation without an
     * auth_error extra and finishes itself.
     */
    @Test public void withoutTokenActivationOpensAndMainFinishes() {
        ActivityUtils.prefs(app, "dorsavan_auth").edit().clear().commit();
        MainActivity activity = start(new Intent());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("auth_error"));
        assertTrue(activity.isFinishing());
    }

    @Test public void refusedTokenOpensActivationWithTheServerText() {
        // The server refuses this token, and its message reaches activation as the auth_error
        // extra.
        ActivityUtils.saveToken(app, "revoked-token");
        MainActivity activity = start(new Intent());
        waitFor(activity::isFinishing);
        assertEquals("Sesi berakhir, silakan aktivasi ulang.",
                shadowOf(activity).getNextStartedActivity().getStringExtra("auth_error"));
    }

    @Test public void cacheYoungerThanADayShowsWhileTheLoadFails() throws Exception {
        // Writes a cache file by hand, then stops the server so the load fails and only the cache
        // can fill the rows.
        File cache = new File(app.getFilesDir(), "home_cache_v1102.json");
        Files.writeString(cache.toPath(),
                "{\"topRated\":[{\"id\":\"x1\",\"title\":\"Cached One\",\"type\":\"movie\"}],\"titleCount\":1}");
        server.stop();
        MainActivity activity = start(new Intent());
        waitFor(() -> !activity.refreshing);
        assertEquals("Cached One", activity.topRatedAdapter.items.get(0).getTitle());
        // The failure still shows in the catalog status even while cached rows are displayed.
        assertTrue(activity.binding.catalogStatus.getText().toString().startsWith("Katalog gagal dimuat"));
        // Ages the file to 24 hours plus one minute; a second start must then ignore it, leaving
        // homeData null.
        cache.setLastModified(System.currentTimeMillis() - 86_400_000L - 60_000L);
        MainActivity old = start(new Intent());
        waitFor(() -> !old.refreshing);
        assertNull(old.homeData);
    }

    @Test public void catalogRowsAreFilledAndCached() throws Exception {
        MainActivity activity = launch();
        // Counts and titles come from the fixture catalog, and the cache file written after the
        // load records the same 36 titles.
        assertEquals("36 titles", activity.binding.catalogStatus.getText().toString());
        assertEquals("Surat dari Menara Quellin", activity.topRatedAdapter.items.get(0).getTitle());
        assertEquals(6, activity.koreaAdapter.getItemCount());
        assertEquals(6, activity.chinaAdapter.getItemCount());
        assertEquals("Pedang Giok Lembah Wuyan", activity.binding.heroTitle.getText().toString());
        assertEquals(6, activity.binding.genreChipContainer.getChildCount());
        // Genre headers end with three spaces and an arrow. Drama gets a section; K-Drama does
        // not.
        assertTrue(texts(activity.binding.genreSectionsContainer).contains("Drama   \u203a"));
        assertFalse(texts(activity.binding.genreSectionsContainer).contains("K-Drama   \u203a"));
        assertEquals(36, new JSONObject(Files.readString(new File(app.getFilesDir(), "home_cache_v1102.json").toPath()))
                .getInt("titleCount"));
    }

    @Test public void refreshIsThrottledForThirtySecondsAndEndsEitherWay() {
        MainActivity activity = launch();
        // Right after launch, a non-forced refresh is refused. Moving lastRefreshTime back 31000
        // ms puts it past the 30-second window, so the next call starts one, and the test waits
        // for it to end.
        activity.refreshCatalog(false);
        assertFalse(activity.refreshing);
        activity.lastRefreshTime -= 31_000;
        activity.refreshCatalog(false);
        assertTrue(activity.refreshing);
        waitFor(() -> !activity.refreshing);
    }

    @Test public void tabsFilterTheRowsAndTheHero() {
        MainActivity activity = launch();
        // The Movies tab hides the series and Korea rows and keeps only non-series items in the
        // rows and in the hero. The TV tab does the reverse. The home button restores the full
        // top-rated row of 12.
        activity.binding.topTabMovies.performClick();
        assertEquals(Section.MOVIES, activity.currentSection);
        assertEquals(View.GONE, activity.binding.seriesSection.getVisibility());
        assertEquals(View.GONE, activity.binding.koreaSection.getVisibility());
        for (Movie m : activity.topRatedAdapter.items) assertFalse(m.isSeriesLike());
        assertFalse(activity.featuredMovie.isSeriesLike());
        activity.binding.topTabTv.performClick();
        assertEquals(View.GONE, activity.binding.moviesSection.getVisibility());
        for (Movie m : activity.recentAdapter.items) assertTrue(m.isSeriesLike());
        activity.binding.quickHomeButton.performClick();
        assertEquals(12, activity.topRatedAdapter.getItemCount());
    }

    @Test public void searchFindsTitlesOrOffersARequest() {
        MainActivity activity = launch();
        activity.binding.searchOpenButton.performClick();
        assertEquals(View.VISIBLE, activity.binding.searchPanel.getVisibility());
        activity.binding.searchInput.setText("lembah");
        // "lembah" matches four titles, so the request button stays hidden.
        activity.binding.searchButton.performClick();
        waitForStatus(activity, "4 judul ditemukan");
        assertEquals(View.GONE, activity.binding.requestMovieButton.getVisibility());
        activity.binding.searchInput.setText("zzzz");
        // The IME search action on the input runs the same search as the button.
        activity.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForStatus(activity, "Tidak ada hasil untuk \u201czzzz\u201d");
        // An empty result shows the request button, which passes the query on to the request
        // screen. The my-requests button opens that screen without a query.
        assertEquals(View.VISIBLE, activity.binding.requestMovieButton.getVisibility());
        activity.binding.requestMovieButton.performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("zzzz", request.getStringExtra("query"));
        activity.binding.myRequestsSearchButton.performClick();
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("query"));
        activity.binding.searchInput.setText("   ");
        // A blank query leaves the progress indicator hidden, with nothing to wait for.
        activity.binding.searchButton.performClick();
        assertEquals(View.GONE, activity.binding.catalogProgress.getVisibility());
        activity.binding.searchCloseButton.performClick();
        // Closing hides the panel at once, without waiting.
        assertEquals(View.GONE, activity.binding.searchPanel.getVisibility());
    }

    @Test public void searchQueryExtraSearchesAtStartAndOnNewIntent() {
        // The padded query still finds one title at start, and a new intent with another query
        // replaces the results.
        MainActivity activity = start(new Intent().putExtra("search_query", " tavrel "));
        waitForStatus(activity, "1 judul ditemukan");
        activity.onNewIntent(new Intent().putExtra("search_query", "wuyan"));
        waitForStatus(activity, "3 judul ditemukan");
    }

    @Test public void continueWatchingAndMyListFollowTheTab() throws Exception {
        // Seeds two saved positions: the movie at 30 of 120 s, and the series at 50 of 100 s,
        // whose bar therefore shows 50. The series is also added to the list.
        ActivityUtils.savePosition(app, movie("{\"id\":\"m01\",\"title\":\"Lentera\",\"type\":\"movie\"}"),
                30_000, 120_000);
        Movie series = movie("{\"id\":\"s01\",\"title\":\"Musim Semi\",\"type\":\"series\"}");
        ActivityUtils.savePosition(app, series, 50_000, 100_000);
        ActivityUtils.toggleMyList(app, series);
        MainActivity activity = launch();
        assertEquals(2, activity.continueAdapter.getItemCount());
        // The series, saved after the movie, comes first on the home tab.
        assertEquals("Musim Semi", activity.continueAdapter.items.get(0).getTitle());
        assertEquals(50,
                ((ProgressBar) ((ViewGroup) activity.binding.continueList.items.getChildAt(0)).getChildAt(1))
                        .getProgress());
        assertEquals(View.VISIBLE, activity.binding.myListSection.getVisibility());
        activity.binding.topTabMovies.performClick();
        // The Movies tab moves the movie to the front and hides the list section, which holds only
        // the series.
        assertEquals("Lentera", activity.continueAdapter.items.get(0).getTitle());
        assertEquals(View.GONE, activity.binding.myListSection.getVisibility());
    }

    @Test public void closedAnnouncementStaysClosed() {
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.binding.announcementBar.getVisibility());
        activity.binding.announcementCloseButton.performClick();
        assertEquals(View.GONE, activity.binding.announcementBar.getVisibility());
        // A fresh launch still hides the bar, so the close is stored and not only applied to the
        // view.
        assertEquals(View.GONE, launch().binding.announcementBar.getVisibility());
    }

    @Test public void settingsButtonsSwitchDarkMode() {
        MainActivity activity = launch();
        // Dark mode starts on, so the settings button turns it off and the root takes the slate
        // color that SystemBars sets.
        activity.binding.settingsButton.performClick();
        // Each getBoolean default is the opposite of the expected value, so the assertion passes
        // only if the key was actually written.
        assertFalse(app.getSharedPreferences("dorsavan_settings", 0).getBoolean("dark_mode", true));
        assertEquals(0xFF455A64, ((ColorDrawable) activity.binding.root.getBackground()).getColor());
        activity.binding.quickSettingsButton.performClick();
        // The quick settings button switches it back on.
        assertTrue(app.getSharedPreferences("dorsavan_settings", 0).getBoolean("dark_mode", false));
    }

    @Test public void genreHeaderShowsTheGroupAndAChipSearchesTheGenre() {
        MainActivity activity = launch();
        // The first genre header fills the search panel with its 11 titles at once, without
        // waitFor.
        activity.binding.genreSectionsContainer.getChildAt(0).performClick();
        assertEquals("Drama \u2022 11 judul", activity.binding.searchStatus.getText().toString());
        assertEquals(11, activity.searchAdapter.getItemCount());
        activity.binding.genreChipContainer.getChildAt(1).performClick();
        // A genre chip instead runs a real search, so this waits for its status and the input
        // holds the genre name.
        waitForStatus(activity, "10 judul ditemukan");
        assertEquals("Comedy", activity.binding.searchInput.getText().toString());
    }

    @Test public void heroOpensTheDetailWhichPlaysAndKeepsMyList() {
        MainActivity activity = launch();
        // Hero play opens the player directly, while hero info opens the detail screen, built here
        // from the captured intent.
        activity.binding.heroPlayButton.performClick();
        assertEquals(PlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.binding.heroInfoButton.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        MovieDetailActivity d = Robolectric.buildActivity(MovieDetailActivity.class, detail).setup().get();
        // The detail line joins year and rating with spaced bullets and a star.
        assertTrue(texts(d.getWindow().getDecorView()).contains("2022   \u2022   \u2605 9.1"));
        d.findViewById(com.dorsavan.media.R.id.detailPlayButton).performClick();
        Intent play = shadowOf(d).getNextStartedActivity();
        // Detail play passes on the same title, s05.
        assertEquals("s05", ActivityUtils.movieFrom(play).getId());
        d.myListButton.performClick();
        assertEquals("s05", ActivityUtils.loadMyList(app).get(0).getId());
        // The list button toggles: the first click adds s05 and the second removes it.
        d.myListButton.performClick();
        assertTrue(ActivityUtils.loadMyList(app).isEmpty());
    }
}
