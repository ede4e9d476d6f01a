package syrodor.chat.event;

/** Methods to handle room events. */
public interface RoomListener {
    /** Called when the MessageList in a ChatRoom is modified. */
    public void onMessagesChanged(RoomUpdateEvent event);

    /** Called when the MemberList in a ChatRoom is modified. */
    public void onMembersChanged(RoomUpdateEvent event);

    /** Called when a ChatRoom is closed. */
    public void onRoomClosed(RoomUpdateEvent event);
}
