package syrodor.chat.event;

/** Room updated event. */
public final class RoomUpdateEvent extends java.util.EventObject {
    /** Constructs a new RoomUpdateEvent. */
    public RoomUpdateEvent(Object source) {
        // EventObject rejects a null source; this event carries no other state.
        super(source);
    }
}
