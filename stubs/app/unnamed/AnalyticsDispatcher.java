// Stand-in for the media engine's analytics collector: it keeps the events sent to it.
package unnamed;

import java.util.ArrayList;

public final class AnalyticsDispatcher {
    public final TaskHandler handler;
    public final PeriodQueue periodQueue = new PeriodQueue();
    public final ArrayList<Object> events = new ArrayList<>();
    public boolean released;

    public AnalyticsDispatcher(TaskHandler handler) { this.handler = handler; }

    EventStamp createEventStamp(PeriodKey period) { return new EventStamp(period); }

    public synchronized void sendEvent(Object stamp, int id, Object event) { if (!released) events.add(event); }

    public static final class PeriodQueue {
        public Object currentPeriod;
    }
}
