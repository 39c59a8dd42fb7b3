package com.dorsavan.app.model;

import org.json.JSONObject;

/**
 * The server's feature switches and settings. new FoundationConfig() gives the defaults: every
 * feature on, a 10 s seek step, no announcement and no update.
 */
public final class FoundationConfig {
    public final JSONObject json;

    public FoundationConfig() { this(new JSONObject()); }

    public FoundationConfig(JSONObject json) { this.json = json; }

    public boolean getHeroEnabled() { return json.optBoolean("heroEnabled", true); }
    public boolean getTopRatedEnabled() { return json.optBoolean("topRatedEnabled", true); }
    public boolean getRecentEnabled() { return json.optBoolean("recentEnabled", true); }
    public boolean getGenresEnabled() { return json.optBoolean("genresEnabled", true); }
    public boolean getContinueWatchingEnabled() { return json.optBoolean("continueWatchingEnabled", true); }
    public boolean getMyListEnabled() { return json.optBoolean("myListEnabled", true); }
    public boolean getRequestSystemEnabled() { return json.optBoolean("requestSystemEnabled", true); }
    public boolean getPipEnabled() { return json.optBoolean("pipEnabled", true); }
    public int getSeekSeconds() { return json.optInt("seekSeconds", 10); }
    public int getConfigVersion() { return json.optInt("configVersion"); }
    public boolean getAnnouncementEnabled() { return json.optBoolean("announcementEnabled", false); }
    public String getAnnouncementTitle() { return text("announcementTitle"); }
    public String getAnnouncementMessage() { return text("announcementMessage"); }
    public String getLatestVersion() { return text("latestVersion"); }
    public String getUpdateUrl() { return text("updateUrl"); }

    /** The string setting; a missing one or a JSON null is empty. */
    public final String text(String name) { return json.isNull(name) ? "" : json.optString(name); }
}
