// Stand-in for the media engine's playback state.
package unnamed;

public final class PlaybackSnapshot {
    public final int state;
    public final PeriodKey periodId;
    public final Timeline timeline;
    public boolean sleeping;
    public long positionUs, bufferedPositionUs, totalBufferedDurationUs;

    public PlaybackSnapshot(int state, PeriodKey periodId, Timeline timeline) {
        this.state = state;
        this.periodId = periodId;
        this.timeline = timeline;
    }

    /**
     * Unlike the engine's own, this adds no elapsed playing time and drops the buffered fields.
     */
    public final PlaybackSnapshot withEstimatedPosition() { return withLoadingPeriod(periodId); }

    public final PlaybackSnapshot withLoadingPeriod(PeriodKey period) {
        PlaybackSnapshot next = new PlaybackSnapshot(state, period, timeline);
        next.positionUs = positionUs;
        return next;
    }
}
