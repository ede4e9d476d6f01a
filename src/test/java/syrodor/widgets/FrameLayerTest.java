/*
 * Checks that FrameLayer keeps a maximized internal frame exactly the size of the layer. This
 * holds when the frame was maximized before the layer had any size, and it still holds after the
 * window is resized. A plain frame in the same layer keeps its own bounds.
 */
package syrodor.widgets;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.Robot;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;

import org.junit.Test;

public class FrameLayerTest {

    @Test
    public void keepsAMaximizedFrameTheSizeOfTheLayer() throws Exception {
        FrameLayer layer = new FrameLayer();
        ManagedInternalFrame frame = new ManagedInternalFrame("Lab", true, true, true);
        JInternalFrame other = new JInternalFrame("Other");
        other.setBounds(10, 10, 50, 40);
        layer.add(frame);
        layer.add(other);
        // As in the lab, the frame is maximized while the layer has no size yet.
        frame.setMaximum(true);

        JFrame window = new JFrame();
        try {
            window.setContentPane(layer);
            window.setSize(640, 480);
            window.setVisible(true);
            // Waits for the showing of the window to finish before validating and measuring; Robot
            // needs a display.
            new Robot().waitForIdle();
            window.validate();
            assertEquals(new Rectangle(0, 0, layer.getWidth(), layer.getHeight()), frame.getBounds());
            // The frame that is not maximized keeps the bounds it was given before it was added.
            assertEquals(new Rectangle(10, 10, 50, 40), other.getBounds());

            window.setSize(800, 500);
            new Robot().waitForIdle();
            window.validate();
            assertEquals(new Rectangle(0, 0, layer.getWidth(), layer.getHeight()), frame.getBounds());
            // The layer is the content pane, so at 800 wide the maximized frame spans 800 minus
            // the window's left and right insets.
            assertEquals(800 - window.getInsets().left - window.getInsets().right, frame.getWidth());
        } finally {
            window.dispose();
        }
    }
}
