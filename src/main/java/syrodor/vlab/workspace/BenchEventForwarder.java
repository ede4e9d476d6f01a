/*
 * Passes each mixture event from a bench on to every MixtureListener registered on the owning
 * Workspace. The listener list is fetched fresh for each event, so listeners added later still
 * receive events.
 */
package syrodor.vlab.workspace;

import syrodor.workbench.event.MixtureChangeEvent;
import syrodor.workbench.event.MixtureListener;

import java.util.Enumeration;

public final class BenchEventForwarder implements MixtureListener {
  // PROPERTIES
  private final Workspace owner;


  protected BenchEventForwarder(Workspace w) {
    owner = w;
  }

  public final void onMixtureChanged(MixtureChangeEvent event) {
    // Listeners are called in list order, and an exception from one stops delivery to the
    // listeners after it.
    Enumeration e = Workspace.getBenchListeners(owner)
        .elements();
    while (e.hasMoreElements()) {
      MixtureListener listener =
          (MixtureListener) e.nextElement();
      listener.onMixtureChanged(event);
    }
  }

  public final void onMixtureReplaced(MixtureChangeEvent event) {
    Enumeration e = Workspace.getBenchListeners(owner)
        .elements();
    while (e.hasMoreElements()) {
      MixtureListener listener =  (MixtureListener)
          e.nextElement();
      listener.onMixtureReplaced(event);
    }
  }
} /// BenchEventForwarder
