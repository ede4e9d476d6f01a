/*
 * Passes each selection and solution event on to every SelectionListener registered on the owning
 * Workspace. The listener list is fetched fresh for each event.
 */
package syrodor.vlab.workspace;

import syrodor.widgets.event.EventException;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.util.Enumeration;

public final class WidgetEventForwarder implements SelectionListener {
  // PROPERTIES
  private final Workspace owner;


  protected WidgetEventForwarder(Workspace w) {
    owner = w;
  }

  public final void onSelected(PayloadEvent pe) {
    Enumeration e = Workspace.getWidgetListeners(owner).elements();
    while (e.hasMoreElements()) {
      SelectionListener wl = (SelectionListener)
          e.nextElement();
      wl.onSelected(pe );
    }
  }

  public final void setSolution(PayloadEvent pe)
      throws EventException {
    Enumeration e = Workspace.getWidgetListeners(owner).elements();
    while (e.hasMoreElements()) {
      SelectionListener wl = (SelectionListener)
          e.nextElement();
      // An EventException from any listener propagates out of this method, and the listeners after
      // it are skipped.
      wl.setSolution(pe);
    }
  }
} /// WidgetEventForwarder
