/*
 * Joins selection and AWT action callbacks into one listener type.
 */
package syrodor.vladmin.event;

import syrodor.widgets.event.SelectionListener;

import java.awt.event.ActionListener;

public interface ActionEventListener extends SelectionListener, ActionListener {
    
}
