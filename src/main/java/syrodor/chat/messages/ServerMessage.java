/*
 * TextMessage subtype whose body MessagePanel draws after a server-coloured prefix.
 */
package syrodor.chat.messages;

/**
* A server message.
*/
public final class ServerMessage extends TextMessage {
  public ServerMessage(String inRaw, String inBody) {
    super(inRaw, inBody);
  }
}
