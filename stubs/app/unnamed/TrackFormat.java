// Stand-in for the media engine's track format.
package unnamed;

public final class TrackFormat {
    public final String label, language, codecs;
    public final int channelCount;

    public TrackFormat(String label, String language, String codecs, int channelCount) {
        this.label = label;
        this.language = language;
        this.codecs = codecs;
        this.channelCount = channelCount;
    }
}
