package syrodor.workbench;

/**
 * One link between two workbench items. The recipient is placed at the offset from the source,
 * both measured at their flask views where they are flasks.
 */
public final class Connection {

  private AbstractWorkbenchItem source;
  private AbstractWorkbenchItem recipient;
  private int offsetX;
  private int offsetY;

  public Connection(AbstractWorkbenchItem source, AbstractWorkbenchItem recipient,
                    int offsetX, int offsetY) {
    this.source = source;
    this.recipient = recipient;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  public final AbstractWorkbenchItem getSource() {
    return source;
  }

  public final AbstractWorkbenchItem getRecipient() {
    return recipient;
  }

  public final int getOffsetX() {
    return offsetX;
  }

  public final int getOffsetY() {
    return offsetY;
  }
}
