/*
 * Builds a vertical, non-floatable rollover toolbar with five buttons. Retrieve and store run the
 * stockroom's actions, and delete runs the bench's delete action. The glassware and tools
 * drop-down menus list bench actions that add equipment. Every button is also stored in a table
 * under a translated key, so getButton finds it by one of the key constants. Vertical glue pushes
 * the delete button to the bottom of the bar.
 */
package syrodor.vlab.workbench;

import syrodor.international.Translator;
import syrodor.vlab.stockroom.Stockroom;
import syrodor.widgets.ActionButton;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.MenuButton;
import syrodor.widgets.ToolBar;
import syrodor.workbench.WorkbenchPanel;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public final class WorkbenchToolBar extends ToolBar {
  // PROPERTIES
  private Hashtable buttons = new Hashtable(15 );
  
  // CANONICAL LITERALS
  public final static String RETRIEVE_KEY = Translator.translate("Retrieve");
  /**
   * Keys are translated once, when the class loads, so callers must pass these constants to
   * getButton rather than literal text.
   */
  public final static String STORE_KEY    = Translator.translate("Store");
  public final static String GLASSWARE_KEY = Translator.translate("Glassware");
  public final static String TOOLS_KEY    = Translator.translate("Tools");
  public final static String DELETE_KEY   = Translator.translate("Delete");
  
  
  // ICONS
  private static ImageIcon RETRIEVE_ICON = ImageLoader.loadImageIcon(
    "images/retrieve.gif");
  /**
   * Only retrieve, store and delete get disabled icons, and these show whenever their bound action
   * is disabled. The two menu buttons have none.
   */
  private static ImageIcon RETRIEVE_DISABLED_ICON = ImageLoader.loadImageIcon(
    "images/retrieveDisabled.gif");
  private static ImageIcon STORE_ICON = ImageLoader.loadImageIcon(
    "images/store.gif");
  private static ImageIcon STORE_DISABLED_ICON = ImageLoader.loadImageIcon(
    "images/storeDisabled.gif");
  private static ImageIcon GLASSWARE_ICON = ImageLoader.loadImageIcon(
    "images/glassware.gif");
  private static ImageIcon TOOLS_ICON     = ImageLoader.loadImageIcon(
    "images/tools.gif");
  private static ImageIcon REMOVE_ICON    = ImageLoader.loadImageIcon(
    "images/remove.gif");
  private static ImageIcon REMOVE_DISABLED_ICON = ImageLoader.loadImageIcon(
    "images/removeDisabled.gif");


  public WorkbenchToolBar(WorkbenchPanel bench, Stockroom stockroom) {
    this.setOrientation(VERTICAL);
    // The border is removed here, and updateUI removes it again because a look-and-feel update can
    // put a border back.
    this.setBorder((javax.swing.border.Border) null);
    this.setFloatable(false);
    // Swing look and feels read this client property to draw the buttons in rollover style.
    this.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
    ActionButton retrieveButton = new ActionButton(RETRIEVE_ICON);
    ActionButton storeButton = new ActionButton(STORE_ICON);
    MenuButton glassware = new MenuButton(GLASSWARE_ICON);
    MenuButton tools     = new MenuButton(TOOLS_ICON);
    ActionButton deleteButton = new ActionButton(REMOVE_ICON);
    retrieveButton.setDisabledIcon(RETRIEVE_DISABLED_ICON);
    storeButton.setDisabledIcon(STORE_DISABLED_ICON);
    deleteButton.setDisabledIcon(REMOVE_DISABLED_ICON);
    // Binding the stockroom's and bench's action objects means their enabled state and behaviour
    // control these buttons.
    retrieveButton.setAction(stockroom.retrieveAction);
    storeButton.setAction(stockroom.storeAction);
    deleteButton.setAction(bench.deleteAction);
    retrieveButton.setToolTipText(
    Translator.translate("Click to retrieve a solution from the stockroom."));
    storeButton.setToolTipText(
    Translator.translate("Click to add your solution to the stockroom."));
    glassware.setToolTipText(
    Translator.translate("Click to select new glassware from the drop-down menu."));
    tools.setToolTipText(
       Translator.translate("Click to select tools from the drop-down menu."));
    deleteButton.setToolTipText(Translator.translate("Click to remove the currently selected components (solutions) from the workbench."));
    // Each addNamedItem call passes a translated name, and several actions share one name; for
    // example, Beakers takes two actions and Pipets takes four, in the order added.
    glassware.addNamedItem(Translator.translate("Beakers"), bench.addEmptyFlask1Action);
    glassware.addNamedItem(Translator.translate("Beakers"), bench.addEmptyFlask2Action);
    glassware.addNamedItem(Translator.translate("Erlenmeyers"),
      bench.addEmptyFlask7Action );
    glassware.addNamedItem(Translator.translate("Erlenmeyers"),
      bench.addEmptyFlask8Action );
    glassware.addNamedItem(Translator.translate("Graduated Cylinders"),
      bench.addEmptyFlask9Action );
    glassware.addNamedItem(Translator.translate("Graduated Cylinders"),
      bench.addEmptyFlask10Action );
    glassware.addNamedItem(Translator.translate("Graduated Cylinders"),
      bench.addEmptyFlask11Action );
    glassware.addNamedItem(Translator.translate("Pipets"), bench.addEmptyFlask12Action );
    glassware.addNamedItem(Translator.translate("Pipets"), bench.addEmptyFlask13Action );
    glassware.addNamedItem(Translator.translate("Pipets"), bench.addEmptyFlask14Action );
    glassware.addNamedItem(Translator.translate("Pipets"), bench.addEmptyFlask15Action
    );
    glassware.addNamedItem(Translator.translate("Volumetrics"),
      bench.addEmptyFlask17Action );
    glassware.addNamedItem(Translator.translate("Volumetrics"),
      bench.addEmptyFlask18Action );
    glassware.addNamedItem(Translator.translate("Volumetrics"),
      bench.addEmptyFlask19Action );
    glassware.addNamedItem(Translator.translate("Volumetrics"),
      bench.addEmptyFlask20Action );
    // The last glassware entries and all tool entries are added with addItem, with no name.
    glassware.addItem(bench.addEmptyFlask5Action );
    glassware.addItem(bench.addEmptyFlask22Action );
    tools.addItem(bench.addBurnerAction );
    tools.addItem(bench.addEmptyFlask21Action );
    tools.addItem(bench.addScaleAction );
    buttons.put(RETRIEVE_KEY, retrieveButton);
    buttons.put(STORE_KEY, storeButton);
    buttons.put(GLASSWARE_KEY, glassware);
    buttons.put(TOOLS_KEY, tools);
    buttons.put(DELETE_KEY, deleteButton );
    // The table's enumeration order is not defined, which does not matter here because every
    // button gets the same setting. The cast requires each stored value to be a JButton.
    Enumeration e = buttons.elements();
    while (e.hasMoreElements()) {
      ((JButton) e.nextElement()).setContentAreaFilled(false);
    }
    // The order of these add calls, not the table, sets the top-to-bottom order of the buttons.
    this.add(retrieveButton);
    this.add(storeButton);
    this.add(glassware);
    this.add(tools);
    // The glue takes up all spare height, so the delete button sits at the bottom whatever the
    // bar's size.
    this.add(Box.createVerticalGlue());
    this.add(deleteButton);
    glassware.setEnabled(true);
    tools.setEnabled(true);
  }

  public final void updateUI() {
    super.updateUI();
    setBorder(null);
  }

  // ACCESSORS
  public final ActionButton getButton(String key) {
    // Keys are matched with equals. A key that is not one of the constants returns null.
    return (ActionButton) buttons.get(key);
  }
} /// WorkbenchToolBar
