/*
 * Opens the editor windows of the problem window's sections and edits through them as a user
 * would. The editors covered are the reaction table, the viewer and transfer bar settings, the
 * species colour, and the stockroom solution, page, folder and rename. Every test runs on a fresh
 * AdminDriver with its own temporary copy of the assignments, and the default problem is opened
 * before each test. Most tests check the live model and undo and redo. They then save the problem
 * and load the file again with a separate loader, so the check covers what was written to disk as
 * well as the model in memory.
 */
package syrodor.vladmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import syrodor.realm.filesystem.CabinetEntry;
import syrodor.realm.filesystem.Directory;
import syrodor.vladmin.widgets.Capplet;
import syrodor.vladmin.widgets.KeyBoundList;
import syrodor.widgets.EditActions;
import syrodor.widgets.EditorRegistry;

/**
 * The editor windows of the problem window's sections, on a copy of the shipped default problem.
 */
public class EditorWindowsTest {

   /**
    * Set anew before each test and released after it, so no state passes between tests.
    */
   private AdminDriver d;
   private ProblemFrame frame;
   private ProblemModel model;
   private Capplet[] sections;

   @Before
   public void open() throws Exception {
      d = new AdminDriver();
      frame = d.open(d.problem());
      model = (ProblemModel)frame.getDocument();
      sections = AdminDriver.sections(frame);
   }

   @After
   public void close() throws Exception {
      d.close();
   }

   /** The open window of that type. */
   private <T> T window(Class<T> type) {
      // Returns the first internal frame of the type, and fails the test if none is open.
      for (JInternalFrame f : d.admin.getDesktopPane().getAllFrames()) {
         if (type.isInstance(f)) return type.cast(f);
      }
      throw new AssertionError("no " + type.getSimpleName());
   }

   /** Types text into a cell as a user would, and ends the edit. */
   private static void type(JTable table, int row, int column, String text) {
      // Starts an editor in the cell, assumed to be a text field. Stopping the edit is what
      // commits the typed text to the model.
      table.editCellAt(row, column);
      ((JTextField)table.getEditorComponent()).setText(text);
      table.getCellEditor().stopCellEditing();
   }

   private static int row(JTable table, String name) {
      // Matches on the first column only; the first matching row wins.
      for (int i = 0; i < table.getRowCount(); i++) if (name.equals(table.getValueAt(i, 0))) return i;
      throw new AssertionError("no row " + name);
   }

   private ProblemModel saveAndReload() throws Exception {
      // Saves in place, then polls isModified up to 100 times at 50 ms, about 5 s. The assertion
      // fails if the save has not finished by then.
      AdminDriver.run(() -> d.admin.saveDocument(model, null));
      AdminDriver.waitSaved(model);
      assertFalse(model.isModified());
      // The loader is picked by the file path and builds a new model, independent of the open one.
      return (ProblemModel)FormatHandler.forName(d.problem()).load(d.problem());
   }

   @Test
   public void reactionEditorChangesAddsUndoesAndWalksTheReactions() throws Exception {
      ListPanel panel = AdminDriver.call(() -> {
         ReactionsPanel reactions = (ReactionsPanel)sections[3];
         // Selects reaction 1 and opens its editor as the Modify action does.
         AdminDriver.find(reactions, KeyBoundList.class).get(0).setSelectedIndex(1);
         reactions.modifyAction.actionPerformed(null);
         return window(ListPanel.class);
      });
      ProblemFile reaction = model.getFile(1);
      AdminDriver.run(() -> {
         JTable table = ListPanel.getTable(panel);
         // Column 2 holds the coefficient of the species in row 0. commitEdits pushes the typed
         // text into the reaction.
         table.editCellAt(0, 2);
         ((JTextField)table.getEditorComponent()).setText("-2");
         panel.commitEdits();
         assertEquals(-2.0, reaction.getSpeciesCoefficients().elementAt(0));
         // The coefficient's text edit is undone and redone.
         AdminDriver.undo();
         AdminDriver.undo();
         panel.commitEdits();
         assertEquals(-1.0, reaction.getSpeciesCoefficients().elementAt(0));
         AdminDriver.redo();
         AdminDriver.redo();
         panel.commitEdits();
         assertEquals(-2.0, reaction.getSpeciesCoefficients().elementAt(0));
         // The grey last row offers the species not yet in the reaction.
         table.editCellAt(3, 1);
         JComboBox species = (JComboBox)table.getEditorComponent();
         // The reaction has three species, so the extra last row offers every species except those
         // three.
         assertEquals(model.getSourceCount() - 3, species.getItemCount());
         // Choosing a species adds it to the reaction, and it drops out of the list offered for
         // the next row.
         species.setSelectedItem(model.getSource(0));
         assertEquals(4, reaction.getSpecies().size());
         assertEquals(model.getSource(0), table.getValueAt(3, 1));
         assertEquals(-1, ListPanel.getValueModel(panel).getIndexOf(model.getSource(0)));
         AdminDriver.undo();
         assertEquals(3, reaction.getSpecies().size());
         assertTrue(ListPanel.getValueModel(panel).getIndexOf(model.getSource(0)) > -1);
         AdminDriver.redo();
         assertEquals(4, reaction.getSpecies().size());
         // Next past the last reaction adds one; Previous comes back.
         AdminDriver.button(panel, "Next").doClick();
         // Stepping past the last reaction creates a third one. Its table has only the extra row.
         assertEquals(3, model.getFileCount());
         assertEquals(2, ListPanel.getIndex(panel));
         assertEquals(1, table.getRowCount());
         AdminDriver.button(panel, "Previous").doClick();
         assertEquals(1, ListPanel.getIndex(panel));
         // Back on reaction 1: four species plus the extra row make five rows.
         assertEquals(5, table.getRowCount());
         // Cut and Paste move a species with its coefficient.
         EditActions edit = EditorRegistry.getEditActions();
         edit.setTarget((ListPanel.ListOwner)table);
         table.setRowSelectionInterval(0, 0);
         assertTrue(edit.cutAction.isEnabled());
         // Row 0 (coefficient -2) is cut and pasted at the end. The order [a(-2), b, c, species 0]
         // becomes [b, c, species 0, a(-2)], which the checks after reloading rely on.
         edit.cutAction.actionPerformed(null);
         assertEquals(3, reaction.getSpecies().size());
         edit.pasteAction.actionPerformed(null);
         assertEquals(4, reaction.getSpecies().size());
      });
      ProblemFile saved = saveAndReload().getFile(1);
      assertEquals(4, saved.getSpecies().size());
      assertEquals(model.getSource(0).getName(), ((ProblemSource)saved.getSpecies().elementAt(2)).getName());
      assertEquals(-2.0, saved.getSpeciesCoefficients().elementAt(3));
   }

   @Test
   public void viewerSettingsChangeAndAdd() throws Exception {
      ListHolder holder = modifyThermometerSettings();
      AdminDriver.run(() -> {
         JTable table = ListHolder.getTable(holder);
         // Renames the setting, then adds a "units" key in the last row and gives it the value K.
         type(table, row(table, "name"), 1, "Thermometer (K)");
         type(table, table.getRowCount() - 1, 0, "units");
         type(table, row(table, "units"), 1, "K");
         // A new setting keeps its row, so Undo of its typed name takes out that setting alone.
         type(table, table.getRowCount() - 1, 0, "colour");
         AdminDriver.undo();
         // The undone edit leaves the table's editor open, so it is stopped before the model is
         // read.
         table.getCellEditor().stopCellEditing();
         assertEquals(null, model.getSetting(1).get("colour"));
         assertEquals("Thermometer (K)", model.getSetting(1).get("name"));
         // Cut takes the setting out; Undo puts it back.
         EditActions edit = EditorRegistry.getEditActions();
         edit.setTarget((ListHolder.ListEdit)table);
         table.setRowSelectionInterval(row(table, "units"), row(table, "units"));
         edit.cutAction.actionPerformed(null);
         assertEquals(null, model.getSetting(1).get("units"));
         AdminDriver.undo();
         assertEquals("K", model.getSetting(1).get("units"));
      });
      SettingsProperties saved = saveAndReload().getSetting(1);
      assertEquals("Thermometer (K)", saved.get("name"));
      assertEquals("K", saved.get("units"));
      // The enabled flag, never touched here, survives the save unchanged.
      assertEquals(Boolean.TRUE, saved.get("enabled"));
   }

   /** Opens the Thermometer viewer's settings as its Modify button does. */
   private ListHolder modifyThermometerSettings() throws Exception {
      // Viewer 1 is the Thermometer. Its settings open in a ListHolder window.
      return AdminDriver.call(() -> {
         ViewerPanel viewers = AdminDriver.find(sections[1], ViewerPanel.class).get(0);
         AdminDriver.find(viewers, KeyBoundList.class).get(0).setSelectedIndex(1);
         AdminDriver.button(viewers, "Modify").doClick();
         return window(ListHolder.class);
      });
   }

   @Test
   public void aNameTypedAgainInTheNewRowKeepsThatSetting() throws Exception {
      ListHolder holder = modifyThermometerSettings();
      AdminDriver.run(() -> {
         JTable table = ListHolder.getTable(holder);
         // A key that already exists, typed into the new row, leaves the existing value in place
         // rather than adding a second one.
         type(table, table.getRowCount() - 1, 0, "name");
         assertEquals("Thermometer", model.getSetting(1).get("name"));
      });
   }

   @Test
   public void transferBarSettingChanges() throws Exception {
      TableEditor editor = AdminDriver.call(() -> {
         TransferbarPanel bars = AdminDriver.find(sections[1], TransferbarPanel.class).get(0);
         // Opens transfer bar 2's settings. The value typed as "false" reloads as a Boolean, not
         // as text.
         AdminDriver.find(bars, KeyBoundList.class).get(0).setSelectedIndex(2);
         bars.modifyAction.actionPerformed(null);
         return window(TableEditor.class);
      });
      AdminDriver.run(() -> {
         JTable table = TableEditor.getTable(editor);
         type(table, row(table, "enabled"), 1, "false");
      });
      assertEquals(Boolean.FALSE, saveAndReload().getTemplate(2).get("enabled"));
   }

   @Test
   public void speciesColourChangesUndoablyAndIsSaved() throws Exception {
      // Species 1 starts with hue 0. Pure blue gives hue 240 with saturation and value 100, and
      // those numbers are checked after reloading.
      ProblemSource species = model.getSource(1);
      AdminDriver.run(() -> {
         SpeciesPanel panel = AdminDriver.find(sections[2], SpeciesPanel.class).get(0);
         AdminDriver.find(panel, JTable.class).get(0).setRowSelectionInterval(1, 1);
         AdminDriver.button(panel, "Colour").doClick();
         ColorEditor editor = window(ColorEditor.class);
         AdminDriver.button(editor, "Choose...").doClick();
         // The chooser is searched for under the main window's root pane, not inside the colour
         // editor.
         ColorChooserFrame chooser = AdminDriver.find(d.admin.getRootPane(), ColorChooserFrame.class).get(0);
         AdminDriver.find(chooser, JColorChooser.class).get(0).setColor(Color.blue);
         AdminDriver.button(chooser, "Ok").doClick();
         assertEquals(Integer.valueOf(240), species.getHue());
         assertEquals(Color.blue, ColorEditor.getOwnerPanel(editor).getBackground());
         AdminDriver.undo();
         assertEquals(Integer.valueOf(0), species.getHue());
         AdminDriver.redo();
      });
      ProblemSource saved = saveAndReload().getSource(1);
      assertEquals(Integer.valueOf(240), saved.getHue());
      assertEquals(Integer.valueOf(100), saved.getSaturation());
      assertEquals(Integer.valueOf(100), saved.getValue());
   }

   /** Selects the stockroom entry of that name in the stockroom section. */
   private void select(String name) {
      JTree tree = ProblemTablePanel.getTree((ProblemTablePanel)sections[4]);
      // The row count is read again each pass, so rows uncovered by expanding a folder are
      // expanded too. After the loop every folder is open.
      for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
      for (int i = 0; i < tree.getRowCount(); i++) {
         // Every match is selected in turn, so the last row with that name stays selected.
         if (tree.getPathForRow(i).getLastPathComponent().toString().equals(name)) tree.setSelectionRow(i);
      }
   }

   /** Opens the stockroom entry of that name as a double-click in the stockroom section does. */
   private void openEntry(String name) {
      select(name);
      ((ProblemTablePanel)sections[4]).openSelectedRow();
   }

   /** The saved entry, under the problem's one top folder and there under folder, if given. */
   private static CabinetEntry entry(ProblemModel problem, String folder, String name) throws Exception {
      // The root has one folder holding the whole stockroom, and entries are looked up by name
      // under it.
      Directory stockroom = (Directory)((Directory)problem.getRoot()).children().nextElement();
      return (folder == null) ? stockroom.getChild(name) : ((Directory)stockroom.getChild(folder)).getChild(name);
   }

   @Test
   public void stockroomSolutionFileAndFolderChange() throws Exception {
      AdminDriver.run(() -> {
         openEntry("1M NaOH");
         JTable table = TablePanel.getTable(window(TablePanel.class));
         type(table, 0, 1, "0.25");
         // Row 0 holds the volume. Row 3 holds the concentration that the reloaded solution lists
         // at index 1.
         type(table, 3, 1, "2.0");
         openEntry("About the stockroom");
         TextPanel text = window(TextPanel.class);
         // Inserting at offset 0 puts the paragraph first in the page's plain text.
         AdminDriver.find(text, TextPanel.TextEdit.class).get(0).insert("<p>Wear goggles.</p>", 0);
         openEntry("Salts");
         JTable folder = AdminDriver.find(window(ContentPanel.class), JTable.class).get(0);
         // Column 1 of a folder's table holds an entry's description.
         type(folder, row(folder, "0.1M NaCl"), 1, "Sodium chloride");
         // Rename edits the selected entry's name in place.
         openEntry("Distilled Water");
         AdminDriver.button(sections[4], "Rename").doClick();
         JTree tree = ProblemTablePanel.getTree((ProblemTablePanel)sections[4]);
         AdminDriver.find(tree, JTextField.class).get(0).setText("Water");
         // Rename starts editing the tree node. Stopping the edit commits the new name.
         tree.stopEditing();
      });
      ProblemModel saved = saveAndReload();
      Solution solution = (Solution)entry(saved, "Strong-bases", "1M NaOH").getContent();
      assertEquals(0.25, solution.getVolume(), 0);
      assertEquals(2.0, solution.getSpeciesConcentrations().elementAt(1));
      DescriptionDocument page = (DescriptionDocument)entry(saved, null, "About the stockroom").getContent();
      assertTrue(page.getPlainText().startsWith("<p>Wear goggles.</p>"));
      assertEquals("Sodium chloride", entry(saved, "Salts", "0.1M NaCl").getDescription());
      assertEquals("Water", entry(saved, null, "Water").getName());
   }

   @Test
   public void anUndoneDeleteComesBackThoughARenameTookItsName() throws Exception {
      AdminDriver.run(() -> {
         select("Distilled Water");
         ((ProblemTablePanel)sections[4]).delete();
         select("About the stockroom");
         AdminDriver.button(sections[4], "Rename").doClick();
         JTree tree = ProblemTablePanel.getTree((ProblemTablePanel)sections[4]);
         AdminDriver.find(tree, JTextField.class).get(0).setText("Distilled Water");
         tree.stopEditing();
         // The check reads the live model: after the undo, the deleted solution is found under
         // "Distilled Water 2".
         AdminDriver.undo();
      });
      assertTrue(entry(model, null, "Distilled Water 2").getContent() instanceof Solution);
   }

   @Test
   public void aNonNumberInANumberCellIsRefused() throws Exception {
      AdminDriver.run(() -> {
         openEntry("1M NaOH");
         JTable table = TablePanel.getTable(window(TablePanel.class));
         type(table, 0, 1, "a lot");
         // Text that is not a number is refused, and the cell keeps its earlier volume of 0.1.
         assertEquals(0.1, table.getValueAt(0, 1));
      });
   }
}
