/*
 * Binds a menu item to a ToolAction. The item forwards its clicks to the action as an
 * ActionListener, and it listens to the action's property changes to keep its accelerator, enabled
 * and selected state in step. When bound through the ToolAction constructor, it also follows the
 * action's text and icon. setAction detaches any previous action before attaching the new one, so
 * the item is registered with at most one action at a time.
 */
package syrodor.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * ActionMenuItem class
 * handles the low level stuff for a menu item action in the Syrodor widgets implementation
 */
public final class ActionMenuItem extends JMenuItem implements PropertyChangeListener {
  protected ToolAction action = null;
  /**
   * Set to true only by the ToolAction constructor; when true, Name and SmallIcon changes on the
   * action also update the item's text and icon.
   */
  protected boolean actionBound = false;

  //---------------------------------------------------------------------------------------
  public ActionMenuItem() {
    this(null, null);
  }  //---------------------------------------------------------------------------------------

  public ActionMenuItem(String text) {
    this(text, null);
  } //---------------------------------------------------------------------------------------

  public ActionMenuItem(String text, Icon icon) {
    super(text, icon);
  } //---------------------------------------------------------------------------------------

  public ActionMenuItem(ToolAction action) {
    // Text and icon come from the action's Name and SmallIcon values; the tooltip uses the long
    // description, falling back to the short one when the long one is null.
    super(((String) action.getValue("Name")), ((Icon) action.getValue("SmallIcon")));
    if (action.getLongDescription() != null) {
      setToolTipText(action.getLongDescription());
    }
    else {
      setToolTipText(action.getShortDescription());
    }
    actionBound = true;
    setAction(action);
  } //---------------------------------------------------------------------------------------

  public final void setAction(ToolAction action) {
    // Unhooking the old action first stops it from receiving this item's clicks, or pushing state
    // changes here, after the swap.
    if (this.action != null) {
      removeActionListener(this.action);
      this.action.removePropertyChangeListener(this);
    }
    this.action = action;
    if (this.action != null) {
      setAccelerator(this.action.getAccelerator());
      setEnabled(this.action.isEnabled());
      addActionListener(this.action);
      this.action.addPropertyChangeListener(this);
    }
    else {
      // With no action the item has nothing to run, so it is disabled and its shortcut cleared.
      setAccelerator(null);
      setEnabled(false);
    }
  } //---------------------------------------------------------------------------------------

  public final void propertyChange(PropertyChangeEvent e) {

    String pName = e.getPropertyName();
    if (actionBound) {
      if (e.getPropertyName().equals("Name")) {
        String text = (String) e.getNewValue();
        setText(text);
        repaint();
      }
      else if (e.getPropertyName().equals("SmallIcon")) {
        Icon icon = (Icon) e.getNewValue();
        setIcon(icon);
        invalidate();
        repaint();
      }
    }
    // Enabled, selected and accelerator changes apply whether or not actionBound is set; each new
    // value is cast directly to Boolean or KeyStroke, so the event must carry that type.
    if (pName.equals("enabled")) {
      Boolean enabledState = (Boolean) e.getNewValue();
      setEnabled(enabledState.booleanValue());
      repaint();
    }
    else if (pName.equals("selected")) {
      Boolean selectionState = (Boolean) e.getNewValue();
      setSelected(selectionState.booleanValue());
    }
    else if (pName.equals("accelerator")) {
      KeyStroke newAccelerator = (KeyStroke) e.getNewValue();
      setAccelerator(newAccelerator);
    }
  } //---------------------------------------------------------------------------------------

} //===========================================================================================
