/*
 * Holds every view of the home screen. Each is passed in one by one and kept in a final field, so
 * listeners and background tasks reach it through MainActivity.binding. Nothing here looks views
 * up or changes them. RefreshTask writes catalogStatus and catalogProgress, ItemClickListener and
 * MainClickListener use the search and announcement views, and the dark-mode toggle passes root to
 * SystemBars.apply.
 */
package unnamed;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public final class MainBinding {
    /**
     * The outermost layout, which the dark-mode toggle hands to SystemBars.apply together with the
     * window.
     */
    public final FrameLayout root;
    /**
     * Section containers. searchPanel is hidden by the search close action (code 13), and
     * announcementBar is hidden once the announcement is dismissed.
     */
    public final LinearLayout announcementBar, chinaSection, continueSection, genreChipContainer,
            genreSectionsContainer, koreaSection, moviesSection, myListSection, recentSection, searchPanel,
            seriesSection, topRatedSection;
    /**
     * Text views used as labels and as buttons. catalogStatus shows either the title count or the
     * load error, and searchStatus shows a listed group's name with its title count.
     */
    public final TextView announcementCloseButton, announcementMessage, announcementTitle, catalogStatus, heroLetter,
            heroMeta, heroOverview, heroTitle, quickBrowseButton, quickHomeButton, quickSettingsButton, searchButton,
            searchCloseButton, searchOpenButton, searchStatus, settingsButton, topTabHome, topTabMovies, topTabTv;
    /**
     * Hidden when a catalog refresh ends, whether it succeeded or failed.
     */
    public final ProgressBar catalogProgress;
    /**
     * The home rails and the search results grid; none of them gets an adapter in this class.
     */
    public final RecyclerView chinaList, continueList, koreaList, moviesList, myList, recentList, searchResults,
            seriesList, topRatedList;
    /**
     * Typed as a HorizontalScrollView, so any code using it gets a scroll container, not a text
     * view.
     */
    public final HorizontalScrollView genreTitle;
    public final ImageView heroImage;
    /**
     * requestMovieButton is hidden when a whole catalog group is listed instead of search results.
     */
    public final Button heroInfoButton, heroPlayButton, myRequestsSearchButton, requestMovieButton;
    public final FrameLayout heroSection;
    public final NestedScrollView homeScroll;
    /**
     * Its trimmed text becomes the query extra for the request screen, and a tapped genre's name
     * is written into it before a search.
     */
    public final EditText searchInput;

    /**
     * After root, the parameters are in alphabetical order, not field order. Many share a type, so
     * swapping two of the same type still compiles but binds the wrong view.
     */
    public MainBinding(FrameLayout root, LinearLayout announcementBar, TextView announcementCloseButton,
            TextView announcementMessage, TextView announcementTitle, ProgressBar catalogProgress,
            TextView catalogStatus, RecyclerView chinaList, LinearLayout chinaSection,
            RecyclerView continueList, LinearLayout continueSection, LinearLayout genreChipContainer,
            LinearLayout genreSectionsContainer, HorizontalScrollView genreTitle, ImageView heroImage,
            Button heroInfoButton, TextView heroLetter, TextView heroMeta, TextView heroOverview,
            Button heroPlayButton, FrameLayout heroSection, TextView heroTitle, NestedScrollView homeScroll,
            RecyclerView koreaList, LinearLayout koreaSection, RecyclerView moviesList,
            LinearLayout moviesSection, RecyclerView myList, LinearLayout myListSection,
            Button myRequestsSearchButton, TextView quickBrowseButton, TextView quickHomeButton,
            TextView quickSettingsButton, RecyclerView recentList, LinearLayout recentSection,
            Button requestMovieButton, TextView searchButton, TextView searchCloseButton,
            EditText searchInput, TextView searchOpenButton, LinearLayout searchPanel,
            RecyclerView searchResults, TextView searchStatus, RecyclerView seriesList,
            LinearLayout seriesSection, TextView settingsButton, RecyclerView topRatedList,
            LinearLayout topRatedSection, TextView topTabHome, TextView topTabMovies, TextView topTabTv) {
        // Each argument is stored exactly as given, with no null check.
        this.root = root;
        this.announcementBar = announcementBar;
        this.announcementCloseButton = announcementCloseButton;
        this.announcementMessage = announcementMessage;
        this.announcementTitle = announcementTitle;
        this.catalogProgress = catalogProgress;
        this.catalogStatus = catalogStatus;
        this.chinaList = chinaList;
        this.chinaSection = chinaSection;
        this.continueList = continueList;
        this.continueSection = continueSection;
        this.genreChipContainer = genreChipContainer;
        this.genreSectionsContainer = genreSectionsContainer;
        this.genreTitle = genreTitle;
        this.heroImage = heroImage;
        this.heroInfoButton = heroInfoButton;
        this.heroLetter = heroLetter;
        this.heroMeta = heroMeta;
        this.heroOverview = heroOverview;
        this.heroPlayButton = heroPlayButton;
        this.heroSection = heroSection;
        this.heroTitle = heroTitle;
        this.homeScroll = homeScroll;
        this.koreaList = koreaList;
        this.koreaSection = koreaSection;
        this.moviesList = moviesList;
        this.moviesSection = moviesSection;
        this.myList = myList;
        this.myListSection = myListSection;
        this.myRequestsSearchButton = myRequestsSearchButton;
        this.quickBrowseButton = quickBrowseButton;
        this.quickHomeButton = quickHomeButton;
        this.quickSettingsButton = quickSettingsButton;
        this.recentList = recentList;
        this.recentSection = recentSection;
        this.requestMovieButton = requestMovieButton;
        this.searchButton = searchButton;
        this.searchCloseButton = searchCloseButton;
        this.searchInput = searchInput;
        this.searchOpenButton = searchOpenButton;
        this.searchPanel = searchPanel;
        this.searchResults = searchResults;
        this.searchStatus = searchStatus;
        this.seriesList = seriesList;
        this.seriesSection = seriesSection;
        this.settingsButton = settingsButton;
        this.topRatedList = topRatedList;
        this.topRatedSection = topRatedSection;
        this.topTabHome = topTabHome;
        this.topTabMovies = topTabMovies;
        this.topTabTv = topTabTv;
    }
}
