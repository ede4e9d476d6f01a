package syrodor.workbench;

import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.BurnerControl;
import syrodor.workbench.tools.ScaleWidget;

/**
 * Carries out what a drop of one workbench item on another means: a flask on a flask makes them
 * source and recipient of a transfer, and a flask and a burner or a scale are attached.
 */
final class TransferTracker {

  private final WorkbenchPanel panel;

  TransferTracker(WorkbenchPanel panel) {
    this.panel = panel;
  }

  /** Handles the drop of the dragged item on the target that accepted it. */
  public final void transfer(AbstractWorkbenchItem dragged, AbstractWorkbenchItem target) {
    if (dragged instanceof GraphicalFlask && target instanceof GraphicalFlask) {
      connectFlasks((GraphicalFlask) dragged, (GraphicalFlask) target);
    } else if (dragged instanceof GraphicalFlask && target instanceof BurnerControl) {
      attachBurner((BurnerControl) target, (GraphicalFlask) dragged);
    } else if (dragged instanceof BurnerControl && target instanceof GraphicalFlask) {
      attachBurner((BurnerControl) dragged, (GraphicalFlask) target);
    } else if (dragged instanceof GraphicalFlask && target instanceof ScaleWidget) {
      ScaleWidget scale = (ScaleWidget) target;
      GraphicalFlask flask = (GraphicalFlask) dragged;
      // A vessel that cannot stand on the scale alone goes into the flask already on it.
      if (scale.getConnected() instanceof GraphicalFlask &&
          !flask.getFlask().getSolvent().isStandalone()) {
        connectFlasks(flask, (GraphicalFlask) scale.getConnected());
      } else {
        panel.attachScaleToFlask(scale, flask);
        scale.setConnected(flask);
      }
    }
  }

  private void connectFlasks(GraphicalFlask source, GraphicalFlask recipient) {
    panel.setSourceFlask(null);
    panel.setRecipientFlask(null);
    panel.setSourceFlask(source);
    panel.setRecipientFlask(recipient);
  }

  private void attachBurner(BurnerControl burner, GraphicalFlask flask) {
    panel.attachBurnerToFlask(burner, flask);
    burner.setFlask(flask);
  }
}
