/*
 * Checks that hovering over a child of a CompositeWidget selects it, and that after the pointer
 * crosses a gap and comes back, the same child is selected again.
 */
package syrodor.widgets.desktop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.Test;

public class CompositeWidgetTest {

    @Test
    public void aChildLeftForAGapIsSelectedAgainWhenThePointerComesBack() {
        CompositeWidget composite = new CompositeWidget();
        DesktopComponent left = new DesktopComponent();
        left.setSize(10, 10);
        DesktopComponent right = new DesktopComponent();
        right.setSize(10, 10);
        // The children span x 0 to 10 and 30 to 40, leaving a gap from 10 to 30.
        right.setLocation(new Point(30, 0));
        composite.addChild(left);
        composite.addChild(right);

        composite.hoverAt(5, 5);
        assertTrue(left.isSelected());
        // The point (20, 5) is in the gap, so neither child is under the pointer.
        composite.hoverAt(20, 5);
        assertFalse(left.isSelected());
        composite.hoverAt(5, 5);
        assertTrue(left.isSelected());
    }
}
