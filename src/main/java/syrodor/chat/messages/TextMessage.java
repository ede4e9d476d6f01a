package syrodor.chat.messages;

import syrodor.chat.ChatMessage;

/**
* Abstract message with a body.
*/
public abstract class TextMessage extends ChatMessage {
  // Fields
  private String body;

  /** Constructs a new TextMessage. */
  public TextMessage(String inRaw, String inBody) {
	super(inRaw);
    // The body is stored as given; null is not rejected here.
    body = inBody;
  }

  /** Returns the body of this message. */
  public final String getBody() {
	return body;
  }
}
