// Stand-in for the media engine's timeline: the periods of the stream.
package unnamed;

import java.util.List;

public final class Timeline {
    public final List<Object> periodUids;

    public Timeline(List<Object> periodUids) { this.periodUids = periodUids; }

    public final boolean isEmpty() { return periodUids.isEmpty(); }
    public final int indexOfPeriod(Object uid) { return periodUids.indexOf(uid); }
    public final int periodCount() { return periodUids.size(); }
}
