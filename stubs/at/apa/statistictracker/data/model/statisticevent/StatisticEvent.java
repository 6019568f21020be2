// Stand-in for the publisher's statistics library (at.apa.statistictracker): an event it queues.
package at.apa.statistictracker.data.model.statisticevent;

public class StatisticEvent {
    private final String name;

    public StatisticEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
