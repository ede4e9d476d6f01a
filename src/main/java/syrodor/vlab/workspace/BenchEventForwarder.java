package syrodor.vlab.workspace;

import syrodor.workbench.event.MixtureChangeEvent;
import syrodor.workbench.event.MixtureListener;

import java.util.Enumeration;

/**
 * Relays each mixture event to every bench listener held by the owning workspace.
 */
public final class BenchEventForwarder implements MixtureListener {
  // PROPERTIES
  private final Workspace owner;


  protected BenchEventForwarder(Workspace w) {
    owner = w;
  }

  public final void onMixtureChanged(MixtureChangeEvent alce) {
    // The listener list is read afresh for each event. An exception from one listener stops
    // delivery to the rest.
    Enumeration e = Workspace.getBenchListeners(owner)
        .elements();
    while (e.hasMoreElements()) {
      MixtureListener wl =
          (MixtureListener) e.nextElement();
      wl.onMixtureChanged(alce);
    }
  }

  public final void onMixtureReplaced(MixtureChangeEvent alce) {
    Enumeration e = Workspace.getBenchListeners(owner)
        .elements();
    while (e.hasMoreElements()) {
      MixtureListener wl =  (MixtureListener)
          e.nextElement();
      wl.onMixtureReplaced(alce);
    }
  }
} /// BenchEventForwarder
