/*
 * One entry in a track chooser: the group it selects and the label shown for it.
 */
package unnamed;

public final class TrackItem {
    public final TrackGroupInfo group;
    public final String label;

    public TrackItem(TrackGroupInfo group, int index, String label, int support) {
        this.group = group;
        this.label = label;
    }
}
