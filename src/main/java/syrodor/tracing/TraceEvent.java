package syrodor.tracing;

/**
 * One entry of the activity log: what happened, a text for the reader,
 * the same in XML, and when.
 */
public final class TraceEvent {

    private final String type;
    private final String title;
    private final String xml;
    private final String extra;
    private final long   timeMs;

    public TraceEvent(String type, String title, String xml, String extra, long timeMs) {
        this.type = type;
        this.title = title;
        this.xml = xml;
        this.extra = extra;
        this.timeMs = timeMs;
    }

    public final String toString() {
        return timeMs + " " + type + " " + title + " " + xml + (extra.length() == 0 ? "" : " " + extra);
    }
}
