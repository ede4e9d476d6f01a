package syrodor.chat.messages;

/**
* Status message.
*/
public final class StatusMessage extends SimpleMessage {
  
  /**
  * Constructs a new status message.
  */
  public StatusMessage(int inStatusCode, String inBody) {
    // The status code is not stored; only the body is kept.
    super(inBody);
  }
}
