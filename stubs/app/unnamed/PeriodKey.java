// Stand-in for the media engine's period id.
package unnamed;

public final class PeriodKey {
    public final Object periodUid;

    public PeriodKey(Object periodUid) { this.periodUid = periodUid; }
}
