package syrodor.chat.messages;

/**
* Displays a short text message.
*/
public final class NoticeMessage extends SimpleMessage {
  
  public NoticeMessage(String inText) {
    // Notices hold only text; MessagePanel draws them without any prefix.
    super(inText);
  }
}
