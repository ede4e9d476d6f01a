package syrodor.chat.messages;

/**
* A standard user message.
*/
public class UserMessage extends TextMessage {
  //
  // Fields
  //
  private String nick;

  //
  // Constructors
  //
  
  /**
  * Constructs a new UserMessage.
  */
  public UserMessage(String inRaw, String inNick, String inBody) {
    super(inRaw, inBody);
    // MessagePanel compares this nick with the room's nick using equals, so a null nick fails
    // there.
    nick = inNick;
  }
 
  //
  // Public methods
  //
  
  /** Returns the nick of the user that sent this message. */
  public final String getNick() {
    return nick;
  }
}
