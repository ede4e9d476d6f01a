/*
 * SimpleMessage subtype that MessagePanel draws with no prefix, in the error colour.
 */
package syrodor.chat.messages;

/**
* Error message.
*/
public final class ErrorMessage extends SimpleMessage {
  
  public ErrorMessage(String title) {
    super(title);
  }  
}
