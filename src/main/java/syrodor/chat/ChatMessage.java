package syrodor.chat;

/**
* A message shown in a chat room.
*/
public abstract class ChatMessage {
    //
    // Fields
    //
    private String raw;

    //
    // Constructors
    //

    /** Constructs a new message from the line it came from. */
    public ChatMessage(String inRaw) {
        raw = inRaw;
    }
}
