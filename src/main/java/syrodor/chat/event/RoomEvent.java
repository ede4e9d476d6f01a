package syrodor.chat.event;

import syrodor.chat.ChatRoom;
import syrodor.chat.ChatSource;

/**
* Room event.
*/
public final class RoomEvent extends java.util.EventObject {
  //
  // Fields
  //
  private ChatRoom room = null;
  
  //
  // Constructors
  //
  
  /**
  * Constructs a new RoomEvent for the given ChatSource and ChatRoom.
  */
  public RoomEvent(ChatSource source, ChatRoom inRoom) {
    // A null source makes EventObject throw IllegalArgumentException, so a room cannot be given
    // without a source.
    super(source);
    
    // The room is stored as given and may be null; getRoom returns this same reference.
    room = inRoom;
  }
  
  //
  // Public methods
  //
  
  /**
  * Retrieves the ChatRoom with which this event is associated.
  */
  public final ChatRoom getRoom() {
    return room;
  }
}
