package syrodor.chat.messages;

import syrodor.chat.ChatMessage;

/**
* Abstract message that holds only its text.
*/
public abstract class SimpleMessage extends ChatMessage {
  // Fields
  private String body;

  /** Constructs a new SimpleMessage; the body is also its raw text. */
  public SimpleMessage(String inBody) {
    super(inBody);
    body = inBody;
  }

  /** Returns the body of this message. */
  public final String getBody() {
    return body;
  }
}
