package unnamed;

/** One entry of the audio or subtitle chooser. */
public final class TrackItem {
    public final TrackGroupInfo group;
    public final int index;
    public final String label;
    public final int support;

    public TrackItem(TrackGroupInfo group, int index, String label, int support) { this.group = group; this.index = index; this.label = label; this.support = support; }
}
