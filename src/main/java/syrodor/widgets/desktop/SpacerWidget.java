package syrodor.widgets.desktop;

import java.awt.Graphics;

/**
 * SpacerWidget occupies a specified amount of invisible space on the canvas,
 * which does not produce any action.
 *
 */
public final class SpacerWidget extends DesktopComponent {

  // Constructors

  public SpacerWidget(int width, int height) {
    // Without a parent or canvas, setBounds only stores the size.
    setSize(width, height);
  }

  // Methods

  public final void paintBody(Graphics g) {
    // Does nothing intentionally
  }

}
