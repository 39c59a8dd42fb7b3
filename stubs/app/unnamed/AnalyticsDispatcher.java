// Stand-in for the media engine's analytics collector: it takes the events sent to it and keeps none.
package unnamed;

public final class AnalyticsDispatcher {
    public final TaskHandler handler;
    public final PeriodQueue periodQueue = new PeriodQueue();

    public AnalyticsDispatcher(TaskHandler handler) { this.handler = handler; }

    public final EventStamp createEventStamp(PeriodKey period) { return new EventStamp(); }

    public final void sendEvent(Object stamp, int id, Object event) { }

    public static final class PeriodQueue {
        public Object currentPeriod;
    }
}
