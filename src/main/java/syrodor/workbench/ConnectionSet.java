package syrodor.workbench;

import syrodor.workbench.event.ConnectionListener;
import syrodor.workbench.event.ModelEvent;
import syrodor.workbench.flasks.FlaskBase;
import syrodor.workbench.flasks.GraphicalFlask;

import java.util.Vector;

/**
 * The connections between the items of one workbench: a flask on a burner or a scale, and the
 * source flask pouring into the recipient. Each connection made or broken is told to the
 * listeners.
 */
public final class ConnectionSet {

  private WorkbenchPanel panel;
  private Vector connections = new Vector();
  private Vector listeners = new Vector();

  /** The connection between the source and the recipient flask, if any. */
  private Connection transfer = null;

  public ConnectionSet(WorkbenchPanel panel) {
    this.panel = panel;
  }

  public final void addConnectionListener(ConnectionListener l) {
    listeners.addElement(l);
  }

  /**
   * Stands the flask on the tool (a burner or a scale): the tool is the source, and the flask
   * view is centred on its top.
   */
  public final void addConnection(GraphicalFlask flask, AbstractWorkbenchItem tool) {
    FlaskBase view = flask.getFlaskView();
    add(new Connection(tool, flask, (tool.getWidth2() - view.getWidth2()) / 2,
                       -view.getHeight2()));
  }

  /** Breaks every connection of the item; null breaks nothing. */
  public final void removeConnections(AbstractWorkbenchItem item) {
    Vector gone = new Vector();
    for (int i = 0; i < connections.size(); i++) {
      Connection c = (Connection) connections.elementAt(i);
      if (item != null && (c.getSource() == item || c.getRecipient() == item)) gone.addElement(c);
    }
    for (int i = 0; i < gone.size(); i++) {
      remove((Connection) gone.elementAt(i));
    }
  }

  /**
   * Connects the panel's source flask to its recipient. The recipient's mouth is placed to the
   * right of the source view, corrected by the offset and adjustment of both views' modes.
   */
  public final void connectTransfer() {
    GraphicalFlask source = panel.getSourceFlask();
    GraphicalFlask recipient = panel.getRecipientFlask();
    FlaskBase sv = source.getFlaskView();
    FlaskBase rv = recipient.getFlaskView();
    int sm = sv.getMode();
    int rm = rv.getMode();
    transfer = new Connection(source, recipient,
        sv.getWidth2() + sv.getModeOffset(sm) + rv.getModeOffset(rm),
        sv.getHeight2() - rv.getHeight2() + sv.getModeAdjust(sm) + rv.getModeAdjust(rm));
    add(transfer);
  }

  public final void disconnectTransfer() {
    if (transfer != null) {
      remove(transfer);
      transfer = null;
    }
  }

  /** Returns the item and every item connected to it, directly or through others. */
  public final Vector getConnections(AbstractWorkbenchItem item) {
    Vector group = new Vector();
    group.addElement(item);
    for (int g = 0; g < group.size(); g++) {
      Object member = group.elementAt(g);
      for (int i = 0; i < connections.size(); i++) {
        Connection c = (Connection) connections.elementAt(i);
        if (c.getSource() == member && !group.contains(c.getRecipient())) {
          group.addElement(c.getRecipient());
        } else if (c.getRecipient() == member && !group.contains(c.getSource())) {
          group.addElement(c.getSource());
        }
      }
    }
    return group;
  }

  private void add(Connection c) {
    connections.addElement(c);
    ModelEvent e = new ModelEvent(panel, c);
    for (int i = 0; i < listeners.size(); i++) {
      ((ConnectionListener) listeners.elementAt(i)).connectionAdded(e);
    }
  }

  private void remove(Connection c) {
    connections.removeElement(c);
    ModelEvent e = new ModelEvent(panel, c);
    for (int i = 0; i < listeners.size(); i++) {
      ((ConnectionListener) listeners.elementAt(i)).connectionRemoved(e);
    }
  }
}
