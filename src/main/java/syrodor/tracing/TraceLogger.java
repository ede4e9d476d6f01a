package syrodor.tracing;

/**
 * The activity log: writes one line per event to the standard output.
 */
public final class TraceLogger {

    private TraceLogger() {}

    public static final void log(TraceEvent event) {
        System.out.println(event);
    }
}
