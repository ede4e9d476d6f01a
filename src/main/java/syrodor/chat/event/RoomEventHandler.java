package syrodor.chat.event;

/** Methods to handle the events of a ChatSource. */
public interface RoomEventHandler {
    /** Called when a ChatRoom is opened. */
    public void onConnected(RoomEvent event);

    /** Called when the user has left a ChatRoom. */
    public void onLeft(RoomEvent event);

    /** Called when the server has accepted the login. */
    public void onDisconnected(RoomEvent event);

    /** Called when the connection to the server has ended. */
    public void onClosed(RoomEvent event);
}
