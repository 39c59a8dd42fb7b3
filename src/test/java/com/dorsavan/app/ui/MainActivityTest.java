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
    final Context app = RuntimeEnvironment.getApplication();

    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class,
                intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    static MainActivity launch() {
        MainActivity a = start(new Intent());
        waitFor(() -> a.homeData != null && !a.refreshing && a.config.getConfigVersion() == 3);
        return a;
    }

    static void waitForStatus(MainActivity a, String status) {
        waitFor(() -> a.binding.searchStatus.getText().toString().equals(status));
    }

    static Movie movie(String json) throws Exception { return new Movie(new JSONObject(json)); }

    @Test public void withoutTokenActivationOpensAndMainFinishes() {
        ActivityUtils.prefs(app, "dorsavan_auth").edit().clear().commit();
        MainActivity a = start(new Intent());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("auth_error"));
        assertTrue(a.isFinishing());
    }

    @Test public void refusedTokenOpensActivationWithTheServerText() {
        ActivityUtils.saveToken(app, "revoked-token");
        MainActivity a = start(new Intent());
        waitFor(a::isFinishing);
        assertEquals("Sesi berakhir, silakan aktivasi ulang.",
                shadowOf(a).getNextStartedActivity().getStringExtra("auth_error"));
    }

    @Test public void cacheYoungerThanADayShowsWhileTheLoadFails() throws Exception {
        File cache = new File(app.getFilesDir(), "home_cache_v1102.json");
        Files.writeString(cache.toPath(),
                "{\"topRated\":[{\"id\":\"x1\",\"title\":\"Cached One\",\"type\":\"movie\"}],\"titleCount\":1}");
        server.stop();
        MainActivity a = start(new Intent());
        waitFor(() -> !a.refreshing);
        assertEquals("Cached One", a.topRatedAdapter.items.get(0).getTitle());
        assertTrue(a.binding.catalogStatus.getText().toString().startsWith("Katalog gagal dimuat"));
        cache.setLastModified(System.currentTimeMillis() - 86_400_000L - 60_000L);
        MainActivity old = start(new Intent());
        waitFor(() -> !old.refreshing);
        assertNull(old.homeData);
    }

    @Test public void catalogRowsAreFilledAndCached() throws Exception {
        MainActivity a = launch();
        assertEquals("36 titles", a.binding.catalogStatus.getText().toString());
        assertEquals("Surat dari Menara Quellin", a.topRatedAdapter.items.get(0).getTitle());
        assertEquals(6, a.koreaAdapter.getItemCount());
        assertEquals(6, a.chinaAdapter.getItemCount());
        assertEquals("Pedang Giok Lembah Wuyan", a.binding.heroTitle.getText().toString());
        assertEquals(6, a.binding.genreChipContainer.getChildCount());
        assertTrue(texts(a.binding.genreSectionsContainer).contains("Drama   \u203a"));
        assertFalse(texts(a.binding.genreSectionsContainer).contains("K-Drama   \u203a"));
        assertEquals(36, new JSONObject(Files.readString(new File(app.getFilesDir(), "home_cache_v1102.json").toPath()))
                .getInt("titleCount"));
    }

    @Test public void refreshIsThrottledForThirtySecondsAndEndsEitherWay() {
        MainActivity a = launch();
        a.refreshCatalog(false);
        assertFalse(a.refreshing);
        a.lastRefreshTime -= 31_000;
        a.refreshCatalog(false);
        assertTrue(a.refreshing);
        waitFor(() -> !a.refreshing);
    }

    @Test public void tabsFilterTheRowsAndTheHero() {
        MainActivity a = launch();
        a.binding.topTabMovies.performClick();
        assertEquals(Section.MOVIES, a.currentSection);
        assertEquals(View.GONE, a.binding.seriesSection.getVisibility());
        assertEquals(View.GONE, a.binding.koreaSection.getVisibility());
        for (Movie m : a.topRatedAdapter.items) assertFalse(m.isSeriesLike());
        assertFalse(a.featuredMovie.isSeriesLike());
        a.binding.topTabTv.performClick();
        assertEquals(View.GONE, a.binding.moviesSection.getVisibility());
        for (Movie m : a.recentAdapter.items) assertTrue(m.isSeriesLike());
        a.binding.quickHomeButton.performClick();
        assertEquals(12, a.topRatedAdapter.getItemCount());
    }

    @Test public void searchFindsTitlesOrOffersARequest() {
        MainActivity a = launch();
        a.binding.searchOpenButton.performClick();
        assertEquals(View.VISIBLE, a.binding.searchPanel.getVisibility());
        a.binding.searchInput.setText("lembah");
        a.binding.searchButton.performClick();
        waitForStatus(a, "4 judul ditemukan");
        assertEquals(View.GONE, a.binding.requestMovieButton.getVisibility());
        a.binding.searchInput.setText("zzzz");
        a.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForStatus(a, "Tidak ada hasil untuk \u201czzzz\u201d");
        assertEquals(View.VISIBLE, a.binding.requestMovieButton.getVisibility());
        a.binding.requestMovieButton.performClick();
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals("zzzz", request.getStringExtra("query"));
        a.binding.myRequestsSearchButton.performClick();
        assertFalse(shadowOf(a).getNextStartedActivity().hasExtra("query"));
        a.binding.searchInput.setText("   ");
        a.binding.searchButton.performClick();
        assertEquals(View.GONE, a.binding.catalogProgress.getVisibility());
        a.binding.searchCloseButton.performClick();
        assertEquals(View.GONE, a.binding.searchPanel.getVisibility());
    }

    @Test public void searchQueryExtraSearchesAtStartAndOnNewIntent() {
        MainActivity a = start(new Intent().putExtra("search_query", " tavrel "));
        waitForStatus(a, "1 judul ditemukan");
        a.onNewIntent(new Intent().putExtra("search_query", "wuyan"));
        waitForStatus(a, "3 judul ditemukan");
    }

    @Test public void continueWatchingAndMyListFollowTheTab() throws Exception {
        ActivityUtils.savePosition(app, movie("{\"id\":\"m01\",\"title\":\"Lentera\",\"type\":\"movie\"}"),
                30_000, 120_000);
        Movie series = movie("{\"id\":\"s01\",\"title\":\"Musim Semi\",\"type\":\"series\"}");
        ActivityUtils.savePosition(app, series, 50_000, 100_000);
        ActivityUtils.toggleMyList(app, series);
        MainActivity a = launch();
        assertEquals(2, a.continueAdapter.getItemCount());
        assertEquals("Musim Semi", a.continueAdapter.items.get(0).getTitle());
        assertEquals(50,
                ((ProgressBar) ((ViewGroup) a.binding.continueList.items.getChildAt(0)).getChildAt(1)).getProgress());
        assertEquals(View.VISIBLE, a.binding.myListSection.getVisibility());
        a.binding.topTabMovies.performClick();
        assertEquals("Lentera", a.continueAdapter.items.get(0).getTitle());
        assertEquals(View.GONE, a.binding.myListSection.getVisibility());
    }

    @Test public void closedAnnouncementStaysClosed() {
        MainActivity a = launch();
        assertEquals(View.VISIBLE, a.binding.announcementBar.getVisibility());
        a.binding.announcementCloseButton.performClick();
        assertEquals(View.GONE, a.binding.announcementBar.getVisibility());
        assertEquals(View.GONE, launch().binding.announcementBar.getVisibility());
    }

    @Test public void settingsButtonsSwitchDarkMode() {
        MainActivity a = launch();
        a.binding.settingsButton.performClick();
        assertFalse(app.getSharedPreferences("dorsavan_settings", 0).getBoolean("dark_mode", true));
        assertEquals(0xFF455A64, ((ColorDrawable) a.binding.root.getBackground()).getColor());
        a.binding.quickSettingsButton.performClick();
        assertTrue(app.getSharedPreferences("dorsavan_settings", 0).getBoolean("dark_mode", false));
    }

    @Test public void genreHeaderShowsTheGroupAndAChipSearchesTheGenre() {
        MainActivity a = launch();
        a.binding.genreSectionsContainer.getChildAt(0).performClick();
        assertEquals("Drama \u2022 11 judul", a.binding.searchStatus.getText().toString());
        assertEquals(11, a.searchAdapter.getItemCount());
        a.binding.genreChipContainer.getChildAt(1).performClick();
        waitForStatus(a, "10 judul ditemukan");
        assertEquals("Comedy", a.binding.searchInput.getText().toString());
    }

    @Test public void heroOpensTheDetailWhichPlaysAndKeepsMyList() {
        MainActivity a = launch();
        a.binding.heroPlayButton.performClick();
        assertEquals(PlayerActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.binding.heroInfoButton.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        MovieDetailActivity d = Robolectric.buildActivity(MovieDetailActivity.class, detail).setup().get();
        assertTrue(texts(d.getWindow().getDecorView()).contains("2022   \u2022   \u2605 9.1"));
        d.findViewById(com.dorsavan.media.R.id.detailPlayButton).performClick();
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals("s05", ActivityUtils.movieFrom(play).getId());
        d.myListButton.performClick();
        assertEquals("s05", ActivityUtils.loadMyList(app).get(0).getId());
        d.myListButton.performClick();
        assertTrue(ActivityUtils.loadMyList(app).isEmpty());
    }
}
