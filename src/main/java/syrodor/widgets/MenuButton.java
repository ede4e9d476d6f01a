/*
 * Button that owns an ActionPopupMenu and opens it under itself when clicked. addItem and
 * addNamedItem delegate to the popup and return the menu item it creates. removeAll clears the
 * popup's items, not the button's own child components. Both constructors register the same
 * listener, so the popup opens whichever constructor built the button.
 */
package syrodor.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * =====================================================================================================
 * <p/>
 * MenuButton Icon button that shows its own popup
 * menu of actions below itself when pressed
 */
public class MenuButton extends ActionButton {
  /**
   * Created by the field initializer, so it exists before either constructor body registers the
   * listener or any item is added.
   */
  private ActionPopupMenu popup = new ActionPopupMenu();

  //=================================================================================================
  public MenuButton(Icon icon) {
    super(icon);
    addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        // Shown at x 0 and y equal to the button's height, which puts the menu's top-left corner
        // at the button's bottom-left corner; focus then moves to the popup for keyboard
        // navigation.
        popupOf(MenuButton.this).show(MenuButton.this, 0, MenuButton.this.getHeight());
        popupOf(MenuButton.this).requestFocus();
      }
    });
  }  //---------------------------------------------------------------------------------------

  public MenuButton(String text, Icon icon) {
    super(text, icon);
    addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        popupOf(MenuButton.this).show(MenuButton.this, 0, MenuButton.this.getHeight());
        popupOf(MenuButton.this).requestFocus();
      }
    });
  } //=================================================================================================


  //=================================================================================================
  public final JMenuItem addItem(ToolAction action) {
    return popup.addAction(action);
  } //---------------------------------------------------------------------------------------

  public final JMenuItem addNamedItem(String name, ToolAction action) {
    return popup.addNamedItem(name, action);
  } //---------------------------------------------------------------------------------------

  public final void removeAll() {
    popup.removeAll();
  } //---------------------------------------------------------------------------------------


  //=================================================================================================
  public final void updateUI() {
    super.updateUI();
    // The null test covers a call made before field initializers run, such as one from a
    // superclass constructor. The popup is refreshed separately because it is never added to the
    // button's component tree and would otherwise keep the old look and feel.
    if (popup != null) SwingUtilities.updateComponentTreeUI(popup);
  } //---------------------------------------------------------------------------------------

  public final ActionPopupMenu getPopup() {
    return popup;
  } //---------------------------------------------------------------------------------------

  /**
   * Static accessor the anonymous listeners use to reach the popup of the enclosing button.
   */
  static final ActionPopupMenu popupOf(MenuButton b) {
    return b.popup;
  } //=================================================================================================

} //================================================
