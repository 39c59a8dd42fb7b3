// Stand-in for the media engine's track group list and its iterator.
package unnamed;

import java.util.List;

public final class TrackIterator {
    public final List<TrackGroupInfo> groups;
    public int index;

    public TrackIterator(List<TrackGroupInfo> groups, int index) {
        this.groups = groups;
        this.index = index;
    }

    public final TrackIterator listIterator(int index) { return new TrackIterator(groups, index); }
    public final boolean hasNext() { return index < groups.size(); }
    public final TrackGroupInfo next() { return groups.get(index++); }
}
