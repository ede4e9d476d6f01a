/*
 * UserMessage subtype that MessagePanel draws as a star, the nick, then the body.
 */
package syrodor.chat.messages;

/**
* Action message.
*/
public final class ActionMessage extends UserMessage {
  public ActionMessage(String inRaw, String inNick, String inBody) {
    super(inRaw, inNick, inBody);
  }
}
