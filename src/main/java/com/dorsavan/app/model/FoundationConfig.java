/*
 * Wraps the server's config JSON and answers each setting with a fallback, so a missing key never
 * fails: switches default to on, the seek step to 10, the announcement to off and strings to
 * empty. ConfigLoader builds one from the cached or freshly fetched JSON.
 */
package com.dorsavan.app.model;

import org.json.JSONObject;

/** The server's feature switches and settings; the defaults: features on, a 10 s seek step, nothing announced. */
public final class FoundationConfig {
    /**
     * Every getter reads this object on each call, so changing it changes the answers.
     */
    public final JSONObject json;

    /**
     * An empty object, so every getter returns its default.
     */
    public FoundationConfig() { this(new JSONObject()); }

    public FoundationConfig(JSONObject json) { this.json = json; }

    public final boolean getHeroEnabled() { return json.optBoolean("heroEnabled", true); }
    public final boolean getTopRatedEnabled() { return json.optBoolean("topRatedEnabled", true); }
    public final boolean getRecentEnabled() { return json.optBoolean("recentEnabled", true); }
    public final boolean getGenresEnabled() { return json.optBoolean("genresEnabled", true); }
    public final boolean getContinueWatchingEnabled() { return json.optBoolean("continueWatchingEnabled", true); }
    public final boolean getMyListEnabled() { return json.optBoolean("myListEnabled", true); }
    public final boolean getRequestSystemEnabled() { return json.optBoolean("requestSystemEnabled", true); }
    public final boolean getPipEnabled() { return json.optBoolean("pipEnabled", true); }
    public final int getSeekSeconds() { return json.optInt("seekSeconds", 10); }
    /**
     * No fallback is given, so a missing version reads as 0.
     */
    public final int getConfigVersion() { return json.optInt("configVersion"); }
    public final boolean getAnnouncementEnabled() { return json.optBoolean("announcementEnabled", false); }
    /**
     * The four string settings go through text, where isNull is true for an absent key as well as
     * a JSON null, so both read as empty; optString turns a number into its text, so 2 reads as
     * "2".
     */
    public final String getAnnouncementTitle() { return text("announcementTitle"); }
    public final String getAnnouncementMessage() { return text("announcementMessage"); }
    public final String getLatestVersion() { return text("latestVersion"); }
    public final String getUpdateUrl() { return text("updateUrl"); }

    /** The string setting; a missing one or a JSON null is empty. */
    public final String text(String name) { return json.isNull(name) ? "" : json.optString(name); }
}
