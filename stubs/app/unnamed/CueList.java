// Stand-in for the media engine's subtitle cue list.
package unnamed;

public final class CueList {
    public static final CueList EMPTY = new CueList();
}
