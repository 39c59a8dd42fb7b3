/*
 * The main catalog screen. onCreate inflates the layout, stores every required view in a
 * MainBinding, attaches adapters to the horizontal rows, and wires the click handlers. Catalog
 * data lands in homeData, either from a home cache file younger than one day or from tasks run on
 * one background executor. bindHome splits that data into rows, picks the hero title, rebuilds the
 * genre rails for the current section, and then calls refreshLists to reload continue-watching and
 * my-list. applyConfig sets section and announcement visibility from FoundationConfig, then
 * rebinds, and all of these methods share currentSection, homeData and config.
 */
package com.dorsavan.app.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsavan.app.model.FoundationConfig;
import com.dorsavan.app.model.Movie;
import com.dorsavan.media.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import unnamed.ActivityUtils;
import unnamed.AdapterBinding;
import unnamed.ArrayUtils;
import unnamed.BaseActivity;
import unnamed.CatalogGroup;
import unnamed.Charsets;
import unnamed.CollectionSizing;
import unnamed.CollectionUtils;
import unnamed.ConfigLoader;
import unnamed.ContinueAdapter;
import unnamed.ContinueItem;
import unnamed.ContinueItemCallback;
import unnamed.EmptyList;
import unnamed.FileUtils;
import unnamed.Genre;
import unnamed.HomeData;
import unnamed.HomeDataParser;
import unnamed.ImageLoader;
import unnamed.ItemClickListener;
import unnamed.ListUtils;
import unnamed.MainBinding;
import unnamed.MainClickListener;
import unnamed.MovieRowAdapter;
import unnamed.RefreshTask;
import unnamed.SearchEditorListener;
import unnamed.SearchTask;
import unnamed.Section;
import unnamed.SetsKt;
import unnamed.StartupTask;
import unnamed.SystemBars;
import unnamed.TextUtils;
import unnamed.TypeUtils;
import unnamed.UnknownSectionException;

public final class MainActivity extends BaseActivity {
    public MainBinding binding;
    /**
     * One worker thread, so the startup, refresh and search tasks run one at a time in the order
     * they are queued. onDestroy calls shutdownNow, which interrupts the running task and drops
     * any queued ones.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Starts at HOME. refreshLists and bindHome read it to filter every row, and selectSection is
     * the only method here that changes it.
     */
    public Section currentSection = Section.HOME;
    /**
     * Null until the cache or a background task supplies it. bindHome returns at once while it is
     * null, and applyConfig and selectSection branch on it.
     */
    public HomeData homeData;
    /**
     * The title last shown in the hero area, set by bindHome. It may be null when the catalog has
     * neither a featured title nor any candidate.
     */
    public Movie featuredMovie;
    /**
     * Each adapter is built in onCreate and opens details through openMovie. searchAdapter is the
     * only one built with false as its second argument.
     */
    public MovieRowAdapter topRatedAdapter,
            recentAdapter,
            moviesAdapter,
            seriesAdapter,
            koreaAdapter,
            chinaAdapter,
            myListAdapter,
            searchAdapter;
    public ContinueAdapter continueAdapter;
    /**
     * Holds one adapter per genre rail added by bindHome. It is cleared and refilled only when
     * genres are enabled.
     */
    public final ArrayList<MovieRowAdapter> genreAdapters = new ArrayList<>();
    /**
     * This default instance is used only until onCreate replaces it with ConfigLoader.load. After
     * that, applyConfig replaces it on every call.
     */
    public FoundationConfig config = new FoundationConfig();
    /**
     * Lets the cache read and StartupTask run only once per activity instance. It is set only when
     * a token exists.
     */
    public boolean initialized;
    /**
     * Together with lastRefreshTime, this throttles refreshCatalog. While it is true, every
     * refreshCatalog call returns without queueing work.
     */
    public boolean refreshing;
    public long lastRefreshTime;

    /**
     * Only shows and focuses the panel. The search itself runs separately, through runSearch.
     */
    public final void showSearch() {
        binding.searchPanel.setVisibility(View.VISIBLE);
        binding.searchInput.requestFocus();
    }

    @Override public final void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Inflated without a parent. The root is cast to FrameLayout further down when the binding
        // is built.
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Holds the id of the latest lookup, so the failure path after the labeled block can name
        // the view that was missing.
        int id;
        // Every view of the layout is required; a missing one aborts with its resource name
        bind:
        {
            // Each lookup that returns null leaves the block through break bind, skipping all
            // setup, and the code falls through to the exception at the end of the method.
            id = R.id.announcementBar;
            LinearLayout announcementBar = (LinearLayout) ActivityUtils.findChildViewById(view, id);
            if (announcementBar == null) break bind;
            id = R.id.announcementCloseButton;
            TextView announcementCloseButton = (TextView) ActivityUtils.findChildViewById(view, id);
            if (announcementCloseButton == null) break bind;
            id = R.id.announcementMessage;
            TextView announcementMessage = (TextView) ActivityUtils.findChildViewById(view, id);
            if (announcementMessage == null) break bind;
            id = R.id.announcementTitle;
            TextView announcementTitle = (TextView) ActivityUtils.findChildViewById(view, id);
            if (announcementTitle == null) break bind;
            id = R.id.bottomNav;
            // bottomNav is only checked for presence and is not passed to the binding. topTabs is
            // handled the same way below.
            if (ActivityUtils.findChildViewById(view, id) == null) break bind;
            id = R.id.catalogProgress;
            ProgressBar catalogProgress = (ProgressBar) ActivityUtils.findChildViewById(view, id);
            if (catalogProgress == null) break bind;
            id = R.id.catalogStatus;
            TextView catalogStatus = (TextView) ActivityUtils.findChildViewById(view, id);
            if (catalogStatus == null) break bind;
            id = R.id.chinaList;
            RecyclerView chinaList = (RecyclerView) ActivityUtils.findChildViewById(view, id);
            if (chinaList == null) break bind;
            id = R.id.chinaSection;
            LinearLayout chinaSection = (LinearLayout) ActivityUtils.findChildViewById(view, id);
            if (chinaSection == null) break bind;
            id = R.id.continueList;
            RecyclerView continueList = (RecyclerView) ActivityUtils.findChildViewById(view, id);
            if (continueList == null) break bind;
            id = R.id.continueSection;
            LinearLayout continueSection = (LinearLayout) ActivityUtils.findChildViewById(view, id);
            if (continueSection == null) break bind;
            id = R.id.genreChipContainer;
            LinearLayout genreChipContainer = (LinearLayout) ActivityUtils.findChildViewById(view, id);
            if (genreChipContainer == null) break bind;
            id = R.id.genreSectionsContainer;
            LinearLayout genreSectionsContainer = (LinearLayout) ActivityUtils.findChildViewById(view, id);
            if (genreSectionsContainer == null) break bind;
            id = R.id.genreTitle;
            HorizontalScrollView genreTitle = (HorizontalScrollView) ActivityUtils.findChildViewById(view, id);
            if (genreTitle == null) break bind;
            id = R.id.heroImage;
            ImageView heroImage = (ImageView) ActivityUtils.findChildViewById(view, id);
            if (heroImage == null) break bind;
            id = R.id.heroInfoButton;
            Button heroInfoButton = (Button) ActivityUtils.findChildViewById(view, id);
            if (heroInfoButton == null) break bind;
            id = R.id.heroLetter;
            TextView heroLetter = (TextView) ActivityUtils.findChildViewById(view, id);
            if (heroLetter == null) break bind;
            id = R.id.heroMeta;
            TextView heroMeta = (TextView) ActivityUtils.findChildViewById(view, id);
            if (heroMeta == null) break bind;
            id = R.id.heroOverview;
            TextView heroOverview = (TextView) ActivityUtils.findChildViewById(view, id);
            if (heroOverview == null) break bind;
            id = R.id.heroPlayButton;
            Button heroPlayButton = (Button) ActivityUtils.findChildViewById(view, id);
            if (heroPlayButton == null) break bind;
            id = R.id.heroSection;
            FrameLayout heroSection = (FrameLayout) ActivityUtils.findChildViewById(view, id);
            if (heroSection == null) break bind;
            id = R.id.heroTitle;
            TextView heroTitle = (TextView) ActivityUtils.findChildViewById(view, id);
            if (heroTitle == null) break bind;
            id = R.id.homeScroll;
            NestedScrollView homeScroll = (NestedScrollView) ActivityUtils.findChildViewById(view, id);
            if (homeScroll == null) break bind;
            id = R.id.koreaList;
            RecyclerView koreaList = (RecyclerView) ActivityUtils.findChildViewById(view, id);
            if (koreaList == null) break bind;
            id = R.id.koreaSection;
            LinearLayout koreaSection = (LinearLayout) ActivityUtils.findChildViewById(view, id);
            if (koreaSection == null) break bind;
            id = R.id.moviesList;
            RecyclerView moviesList = (RecyclerView) ActivityUtils.findChildViewById(view, id);
            if (moviesList == null) break bind;
            id = R.id.moviesSection;
            LinearLayout moviesSection = (LinearLayout) ActivityUtils.findChildViewById(view, id);
            if (moviesSection == null) break bind;
            id = R.id.myList;
            RecyclerView myList = (RecyclerView) ActivityUtils.findChildViewById(view, id);
            if (myList == null) break bind;
            id = R.id.myListSection;
            LinearLayout myListSection = (LinearLayout) ActivityUtils.findChildViewById(view, id);
            if (myListSection == null) break bind;
            id = R.id.myRequestsSearchButton;
            Button myRequestsSearchButton = (Button) ActivityUtils.findChildViewById(view, id);
            if (myRequestsSearchButton == null) break bind;
            id = R.id.quickBrowseButton;
            TextView quickBrowseButton = (TextView) ActivityUtils.findChildViewById(view, id);
            if (quickBrowseButton == null) break bind;
            id = R.id.quickHomeButton;
            TextView quickHomeButton = (TextView) ActivityUtils.findChildViewById(view, id);
            if (quickHomeButton == null) break bind;
            id = R.id.quickSettingsButton;
            TextView quickSettingsButton = (TextView) ActivityUtils.findChildViewById(view, id);
            if (quickSettingsButton == null) break bind;
            id = R.id.recentList;
            RecyclerView recentList = (RecyclerView) ActivityUtils.findChildViewById(view, id);
            if (recentList == null) break bind;
            id = R.id.recentSection;
            LinearLayout recentSection = (LinearLayout) ActivityUtils.findChildViewById(view, id);
            if (recentSection == null) break bind;
            id = R.id.requestMovieButton;
            Button requestMovieButton = (Button) ActivityUtils.findChildViewById(view, id);
            if (requestMovieButton == null) break bind;
            id = R.id.searchButton;
            TextView searchButton = (TextView) ActivityUtils.findChildViewById(view, id);
            if (searchButton == null) break bind;
            id = R.id.searchCloseButton;
            TextView searchCloseButton = (TextView) ActivityUtils.findChildViewById(view, id);
            if (searchCloseButton == null) break bind;
            id = R.id.searchInput;
            EditText searchInput = (EditText) ActivityUtils.findChildViewById(view, id);
            if (searchInput == null) break bind;
            id = R.id.searchOpenButton;
            TextView searchOpenButton = (TextView) ActivityUtils.findChildViewById(view, id);
            if (searchOpenButton == null) break bind;
            id = R.id.searchPanel;
            LinearLayout searchPanel = (LinearLayout) ActivityUtils.findChildViewById(view, id);
            if (searchPanel == null) break bind;
            id = R.id.searchResults;
            RecyclerView searchResults = (RecyclerView) ActivityUtils.findChildViewById(view, id);
            if (searchResults == null) break bind;
            id = R.id.searchStatus;
            TextView searchStatus = (TextView) ActivityUtils.findChildViewById(view, id);
            if (searchStatus == null) break bind;
            id = R.id.seriesList;
            RecyclerView seriesList = (RecyclerView) ActivityUtils.findChildViewById(view, id);
            if (seriesList == null) break bind;
            id = R.id.seriesSection;
            LinearLayout seriesSection = (LinearLayout) ActivityUtils.findChildViewById(view, id);
            if (seriesSection == null) break bind;
            id = R.id.settingsButton;
            TextView settingsButton = (TextView) ActivityUtils.findChildViewById(view, id);
            if (settingsButton == null) break bind;
            id = R.id.topRatedList;
            RecyclerView topRatedList = (RecyclerView) ActivityUtils.findChildViewById(view, id);
            if (topRatedList == null) break bind;
            id = R.id.topRatedSection;
            LinearLayout topRatedSection = (LinearLayout) ActivityUtils.findChildViewById(view, id);
            if (topRatedSection == null) break bind;
            id = R.id.topTabHome;
            TextView topTabHome = (TextView) ActivityUtils.findChildViewById(view, id);
            if (topTabHome == null) break bind;
            id = R.id.topTabMovies;
            TextView topTabMovies = (TextView) ActivityUtils.findChildViewById(view, id);
            if (topTabMovies == null) break bind;
            id = R.id.topTabTv;
            TextView topTabTv = (TextView) ActivityUtils.findChildViewById(view, id);
            if (topTabTv == null) break bind;
            id = R.id.topTabs;
            if (ActivityUtils.findChildViewById(view, id) == null) break bind;

            // The arguments must follow MainBinding's constructor order. Swapping two views of the
            // same type would still compile but would wire the wrong widgets.
            binding = new MainBinding((FrameLayout) view, announcementBar, announcementCloseButton,
                    announcementMessage, announcementTitle, catalogProgress, catalogStatus, chinaList,
                    chinaSection, continueList, continueSection, genreChipContainer,
                    genreSectionsContainer, genreTitle, heroImage, heroInfoButton, heroLetter,
                    heroMeta, heroOverview, heroPlayButton, heroSection,
                    heroTitle, homeScroll, koreaList, koreaSection, moviesList,
                    moviesSection, myList, myListSection, myRequestsSearchButton,
                    quickBrowseButton, quickHomeButton, quickSettingsButton, recentList, recentSection,
                    requestMovieButton, searchButton, searchCloseButton, searchInput, searchOpenButton,
                    searchPanel, searchResults, searchStatus, seriesList,
                    seriesSection, settingsButton, topRatedList, topRatedSection,
                    topTabHome, topTabMovies, topTabTv);
            setContentView(binding.root);
            Window window = getWindow();
            // Applies system bar styling using the saved dark-mode setting, which defaults to true
            // when nothing has been stored yet.
            SystemBars.apply(window, binding.root, getSharedPreferences("dorsavan_settings", MODE_PRIVATE).getBoolean("dark_mode", true));
            // The config is loaded before the adapters and listeners are built, but it is applied
            // only after they exist, because applyConfig can rebind rows.
            config = ConfigLoader.load(this);

            // Continue-watching items also open details through openMovie. The callback gets this
            // activity and the code 2.
            continueAdapter = new ContinueAdapter(this::openMovie, new ContinueItemCallback(this, 2));
            topRatedAdapter = new MovieRowAdapter(this::openMovie, true);
            recentAdapter = new MovieRowAdapter(this::openMovie, true);
            moviesAdapter = new MovieRowAdapter(this::openMovie, true);
            seriesAdapter = new MovieRowAdapter(this::openMovie, true);
            koreaAdapter = new MovieRowAdapter(this::openMovie, true);
            chinaAdapter = new MovieRowAdapter(this::openMovie, true);
            myListAdapter = new MovieRowAdapter(this::openMovie, true);
            searchAdapter = new MovieRowAdapter(this::openMovie, false);

            // The continue row gets its own horizontal manager. The seven catalog rows get theirs
            // in the loop below.
            binding.continueList.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.HORIZONTAL));
            binding.continueList.setAdapter(continueAdapter);
            AdapterBinding[] rows = new AdapterBinding[]{
                    new AdapterBinding(binding.topRatedList, topRatedAdapter),
                    new AdapterBinding(binding.recentList, recentAdapter),
                    new AdapterBinding(binding.moviesList, moviesAdapter),
                    new AdapterBinding(binding.seriesList, seriesAdapter),
                    new AdapterBinding(binding.koreaList, koreaAdapter),
                    new AdapterBinding(binding.chinaList, chinaAdapter),
                    new AdapterBinding(binding.myList, myListAdapter)
            };
            for (AdapterBinding item : ArrayUtils.asList(rows)) {
                item.recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.HORIZONTAL));
                item.recyclerView.setAdapter(item.adapter);
            }
            // Search results use a grid manager instead of a horizontal row.
            binding.searchResults.setLayoutManager(new GridLayoutManager());
            binding.searchResults.setAdapter(searchAdapter);

            // Each MainClickListener receives this activity and an integer code that selects its
            // action. Codes 0 through 14 are each used exactly once in this block.
            binding.searchOpenButton.setOnClickListener(new MainClickListener(this, 0));
            binding.searchCloseButton.setOnClickListener(new MainClickListener(this, 13));
            binding.searchButton.setOnClickListener(new MainClickListener(this, 14));
            binding.requestMovieButton.setOnClickListener(new MainClickListener(this, 1));
            binding.myRequestsSearchButton.setOnClickListener(new MainClickListener(this, 2));
            // Handles the editor action on the search input, with code 0.
            binding.searchInput.setOnEditorActionListener(new SearchEditorListener(this, 0));
            binding.settingsButton.setOnClickListener(new MainClickListener(this, 3));
            binding.heroInfoButton.setOnClickListener(new MainClickListener(this, 4));
            binding.heroPlayButton.setOnClickListener(new MainClickListener(this, 5));
            binding.topTabHome.setOnClickListener(new MainClickListener(this, 6));
            binding.topTabMovies.setOnClickListener(new MainClickListener(this, 7));
            binding.topTabTv.setOnClickListener(new MainClickListener(this, 8));
            binding.quickHomeButton.setOnClickListener(new MainClickListener(this, 9));
            binding.quickBrowseButton.setOnClickListener(new MainClickListener(this, 10));
            binding.quickSettingsButton.setOnClickListener(new MainClickListener(this, 11));
            binding.announcementCloseButton.setOnClickListener(new MainClickListener(this, 12));

            // On a fresh start homeData is still null, so this call ends in refreshLists rather
            // than bindHome.
            applyConfig(config);
            if (!initialized) {
                String token = ActivityUtils.getToken(this);
                // Without a token the activity hands off to activation and finishes. Execution
                // still falls through to refreshCatalog and the search-extra check below.
                if (token == null) { openActivation(null); } else {
                    HomeData cached;
                    // The cache is read only when no data is loaded yet. Otherwise cached stays
                    // null and the spinner path is taken.
                    if (homeData == null) {
                        // A cached home catalog younger than one day is shown while the full load runs
                        try {
                            File file = new File(getFilesDir(), "home_cache_v1102.json");
                            // One day, measured against the file's last-modified
                            // time. An older file is ignored and the spinner shows instead.
                            if (file.exists() && System.currentTimeMillis() - file.lastModified() <= DateUtils.DAY_IN_MILLIS) {
                                // Any failure while reading or parsing is caught below and leaves
                                // cached null, which sends the screen to the spinner path.
                                cached = HomeDataParser.parse(new JSONObject(FileUtils.readText(file, Charsets.UTF_8)));
                            } else {
                                cached = null;
                            }
                        } catch (Exception e) {
                            cached = null;
                        }
                    } else {
                        cached = null;
                    }
                    // With cached data the rows, the genre chips and the config are applied
                    // immediately. The status line shows the title count, and the spinner is
                    // hidden while the full load continues.
                    if (cached != null) {
                        homeData = cached;
                        bindHome();
                        renderGenreChips(cached.genres);
                        // homeData is set by now, so applyConfig calls bindHome a second time
                        // after the config visibility has been updated.
                        applyConfig(config);
                        binding.catalogStatus.setText(cached.titleCount + " titles \u2022 memperbarui katalog\u2026");
                        binding.catalogProgress.setVisibility(View.GONE);
                    }
                    // Set before the task is queued, so a second pass through this path cannot
                    // start another StartupTask.
                    initialized = true;
                    if (cached == null) binding.catalogProgress.setVisibility(View.VISIBLE);
                    // StartupTask runs on the executor with the token and code 0. The spinner
                    // stays visible for it only when no cache was shown.
                    executor.execute(new StartupTask(token, this, 0));
                }
            }
            // force skips the 30-second window but not the refreshing flag. On the single-thread
            // executor this refresh runs after StartupTask.
            refreshCatalog(true);
            String search = getIntent().getStringExtra("search_query");
            // A non-blank, trimmed search_query is posted to searchPanel's message queue, so it
            // runs after the current onCreate pass. It uses the two-argument StartupTask
            // constructor.
            if (search != null) { String clean = TextUtils.trim(search).toString(); if (!TextUtils.isBlank(clean)) binding.searchPanel.post(new StartupTask(this, clean)); }
            return;
        }
        // Reached only through break bind. The resource name of the last looked-up id goes into
        // the exception message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override public final void onDestroy() { executor.shutdownNow(); super.onDestroy(); }

    /**
     * setIntent makes getIntent return this intent from now on. A non-blank search_query opens the
     * panel, fills the input, puts the caret at the end and searches at once.
     */
    @Override public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent); setIntent(intent);
        String search = intent.getStringExtra("search_query");
        if (search != null) { String clean = TextUtils.trim(search).toString(); if (!TextUtils.isBlank(clean)) { showSearch(); binding.searchInput.setText(clean); binding.searchInput.setSelection(clean.length()); runSearch(); } }
    }
    /**
     * The local lists reload on every resume. The catalog refresh is throttled, so a resume right
     * after onCreate's forced refresh finds refreshing set and does nothing.
     */
    @Override public final void onResume() { super.onResume(); refreshLists(); refreshCatalog(false); }

    /**
     * Stores the config first, because bindHome and refreshLists read the config field rather than
     * the parameter.
     */
    public final void applyConfig(FoundationConfig next) {
        config = next;
        binding.heroSection.setVisibility(next.getHeroEnabled() ? View.VISIBLE : View.GONE);
        binding.genreTitle.setVisibility(next.getGenresEnabled() ? View.VISIBLE : View.GONE);
        binding.genreSectionsContainer.setVisibility(next.getGenresEnabled() ? View.VISIBLE : View.GONE);
        // The requests search button follows the request flag both ways.
        binding.myRequestsSearchButton.setVisibility(next.getRequestSystemEnabled() ? View.VISIBLE : View.GONE);
        // The request-movie button is only hidden here, never shown. runSearch hides it as well.
        if (!next.getRequestSystemEnabled()) binding.requestMovieButton.setVisibility(View.GONE);
        // The announcement shows until this config version and content have been marked as seen
        boolean showAnnouncement = next.getAnnouncementEnabled() && (!TextUtils.isBlank(next.getAnnouncementTitle()) || !TextUtils.isBlank(next.getAnnouncementMessage()))
                && !String.valueOf(next.getConfigVersion() + ":" + next.getAnnouncementTitle() + ":" + next.getAnnouncementMessage().hashCode()).equals(getSharedPreferences("dorsavan_foundation_config", MODE_PRIVATE).getString("announcement_seen", ""));
        // The stored announcement_seen value is compared against config version, title and message
        // hash joined by colons. For version 7 and title "Maintenance" the key is "7:Maintenance:"
        // plus the hash, so changing any of the three shows the bar again.
        if (showAnnouncement) {
            binding.announcementTitle.setText(next.getAnnouncementTitle());
            binding.announcementMessage.setText(next.getAnnouncementMessage());
            binding.announcementBar.setVisibility(View.VISIBLE);
        } else binding.announcementBar.setVisibility(View.GONE);
        // bindHome ends by calling refreshLists, so the local lists are refreshed on both
        // branches.
        if (homeData != null) bindHome(); else refreshLists();
    }

    /**
     * Rebuilds the chip row from scratch, using at most the first 16 genres in list order. Each
     * chip is 44dp tall with a 10dp end margin, and its click passes the genre to
     * ItemClickListener with code 2.
     */
    public final void renderGenreChips(List genres) {
        binding.genreChipContainer.removeAllViews();
        for (Object element : CollectionUtils.take(16, genres)) {
            // genres is a raw List. Any element that is not a Genre throws ClassCastException
            // here.
            Genre genre = (Genre) element;
            TextView chip = new TextView(this);
            chip.setText(genre.name + "  " + genre.label);
            chip.setTextColor(getColor(R.color.dorsavan_white));
            chip.setTextSize(13.0F); chip.setGravity(Gravity.CENTER); chip.setPadding(dpToPx(16), 0, dpToPx(16), 0);
            chip.setBackgroundResource(R.drawable.bg_genre_chip);
            chip.setOnClickListener(new ItemClickListener(this, 2, genre));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(44));
            params.setMarginEnd(dpToPx(10));
            binding.genreChipContainer.addView(chip, params);
        }
    }
    /**
     * The cast truncates toward zero. For example, 44dp at density 2.625 is 115.5 and becomes 115
     * px, and 16dp at 1.5 becomes exactly 24.
     */
    public final int dpToPx(int dp) { return (int) (dp * getResources().getDisplayMetrics().density); }
    /**
     * Passes the movie to the detail screen through an intent extra written by
     * ActivityUtils.putMovie.
     */
    public final void openMovie(Movie movie) { Intent intent = new Intent(this, MovieDetailActivity.class); ActivityUtils.putMovie(intent, movie); startActivity(intent); }

    /**
     * Without force, a call within 30 seconds of the last start is dropped. If the last start was
     * at t=0, a call at t=20000 returns, while one at t=30000 queues a RefreshTask, provided
     * refreshing is false.
     */
    public final void refreshCatalog(boolean force) {
        long now = System.currentTimeMillis();
        if (refreshing || (!force && now - lastRefreshTime < 30_000)) return;
        // Both fields are set before queueing, so repeated calls on the main thread see refreshing
        // and skip.
        refreshing = true; lastRefreshTime = now;
        executor.execute(new RefreshTask(this, 0));
    }

    public final void refreshLists() {
        // The same section filter is applied to both local lists below. MOVIES keeps type "movie"
        // that is not series-like, and TV keeps the exact complement, so every item lands in
        // exactly one of the two.
        List<ContinueItem> allContinue = ActivityUtils.loadContinueItems(this);
        List<ContinueItem> continueItems;
        switch (currentSection) {
            case HOME:
                continueItems = allContinue;
                break;
            case MOVIES:
                continueItems = new ArrayList<>();
                for (ContinueItem item : allContinue) {
                    if (TypeUtils.isType(item.movie.getType(), "movie") && !item.movie.isSeriesLike()) {
                        continueItems.add(item);
                    }
                }
                break;
            case TV:
                continueItems = new ArrayList<>();
                for (ContinueItem item : allContinue) {
                    if (item.movie.isSeriesLike() || !TypeUtils.isType(item.movie.getType(), "movie")) {
                        continueItems.add(item);
                    }
                }
                break;
            default:
                // Any section value other than these three fails immediately instead of showing an
                // unfiltered row.
                throw new UnknownSectionException();
        }

        ArrayList<Movie> continueMovies = new ArrayList<>(CollectionSizing.copyOf(continueItems));
        // Only the movie of each continue item reaches the adapter.
        for (ContinueItem item : continueItems) {
            continueMovies.add(item.movie);
        }
        // The adapter's item list is changed directly, so the notify call after it is needed for
        // the row to redraw.
        continueAdapter.items.clear();
        continueAdapter.items.addAll(continueMovies);
        // Tell the adapter's observers that the whole data set changed
        continueAdapter.notifyDataSetChanged();
        // The row needs both at least one item after filtering and the continue-watching flag in
        // the config.
        binding.continueSection.setVisibility(!continueItems.isEmpty() && config.getContinueWatchingEnabled() ? View.VISIBLE : View.GONE);

        // My-list items come from local storage, not from homeData, so this row fills even before
        // the catalog loads.
        List<Movie> allMyList = ActivityUtils.loadMyList(this);
        List<Movie> myListItems;
        switch (currentSection) {
            case HOME:
                myListItems = allMyList;
                break;
            case MOVIES:
                myListItems = new ArrayList<>();
                for (Movie movie : allMyList) {
                    if (TypeUtils.isType(movie.getType(), "movie") && !movie.isSeriesLike()) {
                        myListItems.add(movie);
                    }
                }
                break;
            case TV:
                myListItems = new ArrayList<>();
                for (Movie movie : allMyList) {
                    if (movie.isSeriesLike() || !TypeUtils.isType(movie.getType(), "movie")) {
                        myListItems.add(movie);
                    }
                }
                break;
            default:
                throw new UnknownSectionException();
        }

        // An empty filtered list still goes to the adapter, which clears stale items before the
        // section is hidden.
        myListAdapter.setItems(myListItems);
        binding.myListSection.setVisibility(!myListItems.isEmpty() && config.getMyListEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds every catalog row from homeData for the current section. It returns silently while no
     * data is loaded.
     */
    public final void bindHome() {
        HomeData data = homeData;
        if (data == null) return;
        Movie featured = data.featured;
        Iterable<CatalogGroup> groups = data.groups;
        ArrayList<Movie> recentMovies = data.recent;
        ArrayList<Movie> topRatedMovies = data.topRated;
        // The order is top rated, then recent, then each group in turn. Since deduplication keeps
        // the first copy, a title in both top rated and a genre group keeps its top-rated position
        // in the movies and series rows.
        List<Movie> listedMovies = CollectionUtils.concat(topRatedMovies, recentMovies);
        ArrayList<Movie> groupMovies = new ArrayList<>();
        for (CatalogGroup group : groups) {
            groupMovies.addAll(group.movies);
        }
        List<Movie> allMovies = CollectionUtils.concat(listedMovies, groupMovies);
        // Drop duplicates by stable key, keeping the first occurrence
        HashSet<Object> seenKeys = new HashSet<>();
        List<Movie> uniqueMovies = new ArrayList<>();
        for (Movie movie : allMovies) {
            if (seenKeys.add(movie.stableKey())) {
                uniqueMovies.add(movie);
            }
        }
        // The unique titles are split into two complementary lists. Each title goes to movies or
        // series, never both.
        List<Movie> movies = new ArrayList<>();
        for (Movie movie : uniqueMovies) {
            if (TypeUtils.isType(movie.getType(), "movie") && !movie.isSeriesLike()) {
                movies.add(movie);
            }
        }
        List<Movie> series = new ArrayList<>();
        for (Movie movie : uniqueMovies) {
            if (movie.isSeriesLike() || !TypeUtils.isType(movie.getType(), "movie")) {
                series.add(movie);
            }
        }

        // Top rated and recent are filtered by section but not deduplicated against each other.
        List<Movie> topRated;
        switch (currentSection) {
            case HOME:
                topRated = topRatedMovies;
                break;
            case MOVIES:
                topRated = new ArrayList<>();
                for (Movie movie : topRatedMovies) {
                    if (TypeUtils.isType(movie.getType(), "movie") && !movie.isSeriesLike()) {
                        topRated.add(movie);
                    }
                }
                break;
            case TV:
                topRated = new ArrayList<>();
                for (Movie movie : topRatedMovies) {
                    if (movie.isSeriesLike() || !TypeUtils.isType(movie.getType(), "movie")) {
                        topRated.add(movie);
                    }
                }
                break;
            default:
                throw new UnknownSectionException();
        }

        List<Movie> recent;
        switch (currentSection) {
            case HOME:
                recent = recentMovies;
                break;
            case MOVIES:
                recent = new ArrayList<>();
                for (Movie movie : recentMovies) {
                    if (TypeUtils.isType(movie.getType(), "movie") && !movie.isSeriesLike()) {
                        recent.add(movie);
                    }
                }
                break;
            case TV:
                recent = new ArrayList<>();
                for (Movie movie : recentMovies) {
                    if (movie.isSeriesLike() || !TypeUtils.isType(movie.getType(), "movie")) {
                        recent.add(movie);
                    }
                }
                break;
            default:
                throw new UnknownSectionException();
        }

        topRatedAdapter.setItems(topRated);
        recentAdapter.setItems(recent);
        binding.topRatedSection.setVisibility(config.getTopRatedEnabled() && !topRated.isEmpty() ? View.VISIBLE : View.GONE);
        binding.recentSection.setVisibility(config.getRecentEnabled() && !recent.isEmpty() ? View.VISIBLE : View.GONE);
        // Movies and series rows are capped at 32 titles each, taken in the merged order above.
        moviesAdapter.setItems(CollectionUtils.take(32, movies));
        seriesAdapter.setItems(CollectionUtils.take(32, series));

        // Group names are trimmed and lowercased with Locale.ROOT before matching, so " K-Drama "
        // matches "k-drama". The first matching group wins and any later one is ignored.
        Set<String> koreaNames = SetsKt.setOf(new String[]{"serial korea", "korean series", "k-drama"});
        CatalogGroup koreaGroup = null;
        for (CatalogGroup group : groups) {
            String name = TextUtils.trim(group.name).toString().toLowerCase(Locale.ROOT);
            if (koreaNames.contains(name)) {
                koreaGroup = group;
                break;
            }
        }
        // A missing group yields an empty list, which hides its section below.
        List<Movie> emptyList = EmptyList.INSTANCE;
        List<Movie> koreaMovies = koreaGroup == null ? emptyList : koreaGroup.movies;
        Set<String> chinaNames = SetsKt.setOf(new String[]{"serial china", "chinese series", "c-drama"});
        CatalogGroup chinaGroup = null;
        for (CatalogGroup group : groups) {
            String name = TextUtils.trim(group.name).toString().toLowerCase(Locale.ROOT);
            if (chinaNames.contains(name)) {
                chinaGroup = group;
                break;
            }
        }
        List<Movie> chinaMovies = chinaGroup == null ? emptyList : chinaGroup.movies;
        // Korea and China rows are not filtered by section; they are simply hidden on MOVIES
        // below.
        koreaAdapter.setItems(koreaMovies);
        chinaAdapter.setItems(chinaMovies);
        // On TV the movies row is hidden, and on MOVIES the series, Korea and China rows are
        // hidden. Each visible row also needs at least one item.
        binding.moviesSection.setVisibility(this.currentSection != Section.TV && !movies.isEmpty() ? View.VISIBLE : View.GONE);
        binding.seriesSection.setVisibility(this.currentSection != Section.MOVIES && !series.isEmpty() ? View.VISIBLE : View.GONE);
        binding.koreaSection.setVisibility(this.currentSection != Section.MOVIES && !koreaMovies.isEmpty() ? View.VISIBLE : View.GONE);
        binding.chinaSection.setVisibility(this.currentSection != Section.MOVIES && !chinaMovies.isEmpty() ? View.VISIBLE : View.GONE);

        List<Movie> fallback;
        switch (currentSection) {
            case HOME:
                // On HOME the hero candidates are the featured title, then recent, then top rated,
                // so a non-null featured title is always first.
                fallback = CollectionUtils.concat(CollectionUtils.concat(featured != null ? ConfigLoader.listOf(featured) : emptyList, recentMovies), topRatedMovies);
                break;
            case MOVIES:
                fallback = movies;
                break;
            case TV:
                fallback = series;
                break;
            default:
                throw new UnknownSectionException();
        }

        // On MOVIES or TV with an empty list, the hero falls back to featured, which may itself be
        // null.
        Movie heroCandidate = fallback.isEmpty() ? null : fallback.get(0);
        Movie heroMovie = heroCandidate == null ? featured : heroCandidate;
        featuredMovie = heroMovie;
        // With no hero title the hero views keep whatever they showed before. Their visibility is
        // controlled only by applyConfig.
        if (heroMovie != null) {
            binding.heroTitle.setText(heroMovie.getTitle());
            String metaLine = heroMovie.metaLine();
            String genres = heroMovie.getGenres();
            // Blank parts are passed as null, and the rest are joined with a bullet separator.
            List metaParts = ListUtils.listOf(new String[]{TextUtils.isBlank(metaLine) ? null : metaLine, TextUtils.isBlank(genres) ? null : genres});
            binding.heroMeta.setText(CollectionUtils.joinToString(metaParts, "   \u2022   "));
            binding.heroOverview.setText(heroMovie.getOverview());
            binding.heroOverview.setVisibility(TextUtils.isBlank(heroMovie.getOverview()) ? View.GONE : View.VISIBLE);
            // The first title character, uppercased, is shown as a placeholder only when both the
            // backdrop and the poster are null or blank.
            String letter = TextUtils.take(1, heroMovie.getTitle()).toUpperCase(Locale.ROOT);
            binding.heroLetter.setText(letter);
            binding.heroLetter.setVisibility((heroMovie.getBackdropUrl() == null || TextUtils.isBlank(heroMovie.getBackdropUrl())) && (heroMovie.getPosterUrl() == null || TextUtils.isBlank(heroMovie.getPosterUrl())) ? View.VISIBLE : View.GONE);
            String backdropUrl = heroMovie.getBackdropUrl();
            // A null or blank backdrop falls back to the poster.
            ImageLoader.load(binding.heroImage, TextUtils.isBlank(backdropUrl) ? heroMovie.getPosterUrl() : backdropUrl, heroMovie.getTitle(), 0.0f);
        }

        // The rails are always removed, so turning genres off empties the container. genreAdapters
        // is cleared only in the enabled branch.
        binding.genreSectionsContainer.removeAllViews();
        if (config.getGenresEnabled()) {

            genreAdapters.clear();
            // Korean and Chinese groups have their own rows above
            Set hiddenGenreNames = SetsKt.setOf(new String[]{
                "serial korea",
                "korean series",
                "k-drama",
                "serial china",
                "chinese series",
                "c-drama"
            });
            // Each group that is not hidden is filtered by section and capped at 24 titles. Groups
            // that come out empty get no header and no rail.
            for (CatalogGroup group : groups) {
                ArrayList<Movie> groupItems = group.movies;
                String name = TextUtils.trim(group.name).toString().toLowerCase(Locale.ROOT);
                    if (!hiddenGenreNames.contains(name)) {
                        List<Movie> genreMovies;
                        switch (currentSection) {
                            case HOME:
                                genreMovies = groupItems;
                                break;
                            case MOVIES:
                                genreMovies = new ArrayList<>();
                                for (Movie movie : groupItems) {
                                    if (TypeUtils.isType(movie.getType(), "movie") && !movie.isSeriesLike()) {
                                        genreMovies.add(movie);
                                    }
                                }
                                break;
                            case TV:
                                genreMovies = new ArrayList<>();
                                for (Movie movie : groupItems) {
                                    if (movie.isSeriesLike() || !TypeUtils.isType(movie.getType(), "movie")) {
                                        genreMovies.add(movie);
                                    }
                                }
                                break;
                            default:
                                throw new UnknownSectionException();
                        }

                        List genreItems = CollectionUtils.take(24, genreMovies);
                        if (!genreItems.isEmpty()) {
                            TextView header = new TextView(this);
                            String genreName = group.name;
                            header.setText(genreName.concat("   \u203a"));
                            header.setTextColor(getColor(R.color.dorsavan_white));
                            header.setTextSize(21.0F);
                            header.setTypeface(header.getTypeface(), Typeface.BOLD);
                            header.setPadding(dpToPx(18), dpToPx(22), dpToPx(18), dpToPx(10));
                            // A header click passes the whole group to ItemClickListener with code
                            // 1.
                            header.setOnClickListener(new ItemClickListener(this, 1, group));
                            // Each rail gets a fresh adapter, kept in genreAdapters together with
                            // the others.
                            MovieRowAdapter adapter = new MovieRowAdapter(this::openMovie, true);
                                adapter.setItems(genreItems);
                                genreAdapters.add(adapter);
                            RecyclerView rail = new RecyclerView(this);
                            rail.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.HORIZONTAL));
                            rail.setAdapter(adapter);
                            // Turning off clipToPadding lets items scroll through the 12dp start
                            // and 18dp end padding. Each rail is 256dp tall.
                            rail.setClipToPadding(false);
                            rail.setPadding(dpToPx(12), 0, dpToPx(18), 0);
                            rail.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            binding.genreSectionsContainer.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            binding.genreSectionsContainer.addView(rail, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(256)));
                        }
                    }
            }

        }

        // Exactly one tab gets the selected background, the one matching currentSection.
        binding.topTabHome.setBackgroundResource(this.currentSection == Section.HOME ? R.drawable.bg_tab_selected : R.drawable.bg_tab_unselected);
        binding.topTabMovies.setBackgroundResource(this.currentSection == Section.MOVIES ? R.drawable.bg_tab_selected : R.drawable.bg_tab_unselected);
        binding.topTabTv.setBackgroundResource(this.currentSection == Section.TV ? R.drawable.bg_tab_selected : R.drawable.bg_tab_unselected);
        // Runs last, so the continue and my-list rows always match the section just bound.
        refreshLists();
    }

    public final void openActivation(String message) {
        Intent intent = new Intent(this, ActivationActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so going back from activation
        // cannot return here. finish also closes this instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (message != null && !TextUtils.isBlank(message)) {
            // The error text is passed along only when it is non-null and non-blank.
            intent.putExtra("auth_error", message);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Searches with the trimmed input. A blank query does nothing, and a missing token hands off
     * to activation.
     */
    public final void runSearch() {
        String query = TextUtils.trim(binding.searchInput.getText().toString()).toString();
        if (TextUtils.isBlank(query)) {
            return;
        }
        String token = ActivityUtils.getToken(this);
        if (token == null) {
            openActivation(null);
            return;
        }
        binding.catalogProgress.setVisibility(View.VISIBLE);
        // The request button is hidden for the duration of the search.
        binding.requestMovieButton.setVisibility(View.GONE);
        binding.searchStatus.setText("Searching \u201c" + query + "\u201d...");
        // The task carries the token, the query, this activity and code 4. It waits behind any
        // startup or refresh task already on the executor.
        SearchTask searchTask = new SearchTask(token, query, this, 4);
        executor.execute(searchTask);
    }

    /**
     * Reselecting the current tab after data has loaded skips the rebind. Either way the home screen
     * scrolls back to the top.
     */
    public final void selectSection(Section section) {
        // With no data loaded yet, even reselecting the same tab goes through to bindHome, which
        // returns at once, so only currentSection and the scroll change.
        if (currentSection == section && homeData != null) {
            binding.homeScroll.smoothScrollTo(0, 0);
            return;
        }
        currentSection = section;
        bindHome();
        binding.homeScroll.smoothScrollTo(0, 0);
    }
}
