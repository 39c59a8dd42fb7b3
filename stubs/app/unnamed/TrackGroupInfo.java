// Stand-in for the media engine's track group: one stream track, its format and whether it plays.
package unnamed;

public final class TrackGroupInfo {
    public final Group group;
    public final int length;
    public final int[] support;

    /**
     * Holds exactly one track here, where the engine's group can hold several formats.
     */
    public TrackGroupInfo(int type, TrackFormat format, boolean supported) {
        group = new Group(type, new TrackFormat[]{format});
        length = 1;
        support = new int[]{supported ? 4 : 1};
    }

    public final boolean isSupported(int index) { return support[index] == 4; }

    public static final class Group {
        public final int type;
        public final TrackFormat[] formats;

        public Group(int type, TrackFormat[] formats) {
            this.type = type;
            this.formats = formats;
        }
    }
}
