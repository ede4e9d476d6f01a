/*
 * Lists the current homework's problems in a two-column table of title and URL, with its own
 * keyboard and mouse handling, and reports the selection to listeners of the panel. The table
 * model reads VLAdmin.getHomework() on every call, so each repaint reflects the current problem
 * list. valueChanged turns the selected rows into a Vector of URLs and fires a value change.
 * Double-click, Enter and Escape fire action events named "ApproveSelection" or "CancelSelection".
 * A custom renderer draws the selection highlight only while the table has focus, and focus
 * listeners repaint the table whenever focus changes so the highlight follows.
 */
package syrodor.vladmin;

import syrodor.widgets.Borders;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.ToolAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

final class ProblemListPanel
extends ListenerPanel implements ListSelectionListener
{
   private JTable table;


   ProblemListPanel(VLAdmin admin)
   {
      setLayout(new BorderLayout());

      AbstractTableModel model = new AbstractTableModel()
                                 {
            public final int getRowCount()
            {
               // The row count always matches the size of the homework's problem Vector at the
               // time of the call.
               return VLAdmin.getHomework().getProblems().size();
            }
            public final int getColumnCount()
            {
               return 2;
            }

            public final String getColumnName(int column)
            {
               if (column == 0)
               {
                  return "Problem";
               }
               else if (column == 1)
               {
                  return "Url";
               }
               else
               {
                  return null;
               }
            }

            public final Object getValueAt(int row, int column)
            {
               Vector problems      = VLAdmin.getHomework().getProblems();
               ProblemEntry problem = (ProblemEntry)problems.elementAt(row);
               if (column == 0)
               {
                  return problem.getTitle();
               }
               if (column == 1)
               {
                  return problem.getUrl();
               }
               return null;
            }

            // The column type comes from the first row's value, so a String title or URL makes the
            // column use the renderer registered for that class, or one found through its
            // superclasses.
            public final Class getColumnClass(int column)
            {
               return getValueAt(0, column).getClass();
            }
         };

      table = new JTable(model);
      table.setShowVerticalLines(false);
      table.setShowHorizontalLines(false);
      // Zero horizontal spacing lets the two cells of a row join into one band. The 1-pixel
      // vertical gap separates rows, since grid lines are turned off.
      table.setIntercellSpacing(new Dimension(0, 1));

      // Setup table renderer
      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer()
                                          {
            // Selection state and column of the cell being rendered
            private boolean selected;
            private int column;
            // Icon for column 0
            private ImageIcon problemIcon =
                                          ImageLoader.loadImageIcon("images/homeworkProblem.gif");

            // The state computed here is stored in fields because paint, called afterwards for the
            // same cell, needs the selection and the column.
            public final Component getTableCellRendererComponent(
                                                                JTable t, Object value,
                                                                boolean isSelected,
                                                                boolean hasFocus,
                                                                int row, int column)
            {
               int selectedRow = getTable(ProblemListPanel.this).getSelectedRow();
               // A cell counts as selected only when its row is the table's selected row and the
               // table has focus. This value is passed to the superclass as its hasFocus argument,
               // so the focus border follows the same rule.
               selected = selectedRow == row;
               selected &= getTable(ProblemListPanel.this).hasFocus();
               this.column   = column;
               JLabel label           = (JLabel)super.getTableCellRendererComponent(t, value, isSelected,
                                       selected, row, column);

               if (column == 0)
               {
                  label.setIcon(problemIcon);
               }
               else
               {
                  label.setIcon(null);
                  if (selected)
                  {
                     // For a selected URL cell, one extra pixel of left inset is added inside the
                     // border the superclass already set. Unselected cells use a plain 2-pixel
                     // inset.
                     label.setBorder(
                                    Borders.createCompoundBorder(
                                                                label.getBorder(),
                                                                Borders.createInsetBorder(0, 1, 0, 0)));
                  }
                  else
                  {
                     label.setBorder(Borders.createInsetBorder(0, 2, 0, 0));
                  }
               }

               return label;
            }


            public final void paint(Graphics g)
            {
               super.paint(g);
               // While a row is selected, a line in the cell's background color is drawn on the
               // inner edge where the two columns meet: the right edge of column 0 and the left
               // edge of column 1. The top and bottom pixel are skipped.
               if (selected)
               {
                  g.setColor(getBackground());
                  int width  = getWidth();
                  int height = getHeight();

                  if (column == 0)
                  {
                     // 1 pixel line on right edge
                     g.drawLine(width - 1, 1, width - 1, height - 2);
                  }
                  else
                  {
                     // 1 pixel line on left edge.
                     g.drawLine(0, 1, 0, height - 2);
                  }
               }
            }
         };
         // Registers the renderer for Object, so it applies to every column whose class has no
         // more specific renderer. The Class is looked up once and then cached in objectClass.
         table.setDefaultRenderer(objectClass == null
                 ? (objectClass = classForName("java.lang.Object")) : objectClass,
                 renderer);

      // Repaint the table when it gains or loses focus
      table.addFocusListener(
                            new FocusAdapter()
                            {
			       public final void focusGained(
                                       FocusEvent evt)
			       {
			          ((JTable)evt.getSource()).repaint();
			       }
			       public final void focusLost(
                                       FocusEvent evt)
			       {
			          ((JTable)evt.getSource()).repaint();
			       }
                            });

      int rowHeight = table.getRowHeight();

      // Row height is raised to at least 21 pixels. Taller default heights are kept unchanged.
      if (rowHeight < 21)
      {
         rowHeight = 21;
      }
      table.setRowHeight(rowHeight);

      table.getColumnModel().getColumn(0).setPreferredWidth(0);

      // The selection listener is added before the initial selection below, so selecting row 0
      // already fills value and fires a value change.
      table.getSelectionModel().addListSelectionListener(this);

      // Add mouse listener to detect double clicks
      table.addMouseListener(
                            new MouseAdapter()
                            {
			       public final void mouseClicked(
                                       MouseEvent evt)
			       {
			          // A double-click approves only when a row is selected, and fires the same
			          // command name that Enter uses.
			          if (evt.getClickCount() == 2
                                          && getTable(ProblemListPanel.this).getSelectedRow() > -1)
			          {
                                     ActionEvent actionEvent =
                                     new ActionEvent(this,
                                     0,
                                     "ApproveSelection");
			             fireActionPerformed(actionEvent);
			          }
			       }
                            });

      // Add key bindings to table.
      String           name         = "PreviousRow";
      KeyStroke        key          = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
      ToolAction       act          =
                                    new ToolAction()
                                    {
			       public final void actionPerformed(
                                       ActionEvent evt)
			       {
			          // Moves the selection up one row. With no selection (-1) it jumps to the
			          // last row. On row 0 it reselects row 0. On an empty table the index stays
			          // -1 and nothing is selected.
			          int rowIndex = getTable(ProblemListPanel.this).getSelectedRow();

			          if (rowIndex > 0)
			          {
			             rowIndex--;
			          }
			          else if (rowIndex == -1)
			          {
			             rowIndex = getTable(ProblemListPanel.this).getRowCount() - 1;
			          }
			          if (rowIndex >= 0)
			          {
			             getTable(ProblemListPanel.this).setRowSelectionInterval(rowIndex, rowIndex);
			          }
			       }
                            };
      table.getInputMap().put(key, name);
      table.getActionMap().put(name, act);
      name                = "NextRow";
      key                 = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
      act                 =
                          new ToolAction()
                          {
			       public final void actionPerformed(
                                       ActionEvent evt)
			       {
			          // Moves the selection down one row and stops at the last row. With no
			          // selection, -1 becomes 0, so the first row is selected. Nothing happens on
			          // an empty table.
			          int rowIndex = getTable(ProblemListPanel.this).getSelectedRow();
			          if (rowIndex < getTable(ProblemListPanel.this).getRowCount() - 1)
			          {
			             getTable(ProblemListPanel.this).setRowSelectionInterval(++rowIndex, rowIndex);
			          }
			       }
                          };
      table.getInputMap().put(key, name);
      table.getActionMap().put(name, act);
      final String approveKey = "ApproveSelection";
      key                     = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
      act                     =
                              new ToolAction()
                              {
                                 // The command name is copied from the enclosing final local into
                                 // a field, so the event carries "ApproveSelection" with the panel
                                 // as its source.
                                 private String actionName = approveKey;
			       public final void actionPerformed(
                                       ActionEvent evt)
			       {
                                  ActionEvent actionEvent =
                                  new ActionEvent(ProblemListPanel.this,
                                  0,
                                  actionName);
			          fireActionPerformed(actionEvent);
			       }
                              };
      table.getInputMap().put(key, approveKey);
      table.getActionMap().put(approveKey, act);
      final String cancelKey = "CancelSelection";
      key                    = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      act                    =
                             new ToolAction()
                             {
                                 // Same pattern as approval, but carries "CancelSelection" for
                                 // Escape.
                                 private String actionName = cancelKey;
			       public final void actionPerformed(
                                       ActionEvent evt)
			       {
                                  ActionEvent actionEvent =
                                  new ActionEvent(ProblemListPanel.this,
                                  0,
                                  actionName);
			          fireActionPerformed(actionEvent);
			       }
                             };

      table.getInputMap().put(key, cancelKey);
      table.getActionMap().put(cancelKey, act);

      // The first problem is preselected when the list is not empty, so a panel with rows opens
      // with a selection.
      if (table.getModel().getRowCount() > 0)
      {
         table.setRowSelectionInterval(0, 0);
      }

      // Set up listeners.
      addFocusListener(
                      new FocusAdapter()
                      {
			       // Focus given to the panel is passed on to the table, so the key bindings and
			       // focus-dependent highlighting work at once.
			       public final void focusGained(
                                       FocusEvent evt)
			       {
			          getTable(ProblemListPanel.this).grabFocus();
			       }
                      });
      // Add table to this panel.
      JScrollPane scrollPane = new JScrollPane(table);

      // Set the viewport background to white.
      scrollPane.getViewport().setBackground(new Color(255, 255, 255));
      add(scrollPane, BorderLayout.CENTER);
   }


   /**
    * Events with getValueIsAdjusting set, such as those during a drag, are ignored. Only the final
    * selection rebuilds value. With no selected rows, value stays null and a value change is still
    * fired. Otherwise value holds the selected problems' URLs in the order getSelectedRows returns
    * them.
    */
   public final void valueChanged(ListSelectionEvent evt)
   {
      if (!evt.getValueIsAdjusting())
      {
         Vector problems = VLAdmin.getHomework().getProblems();
         int    rows[]   = table.getSelectedRows();

         value = null;

         if (rows.length > 0)
         {
            value = new Vector();
         }

         for (int i = 0;i < rows.length;i++)
         {
            ProblemEntry problem = (ProblemEntry)problems.elementAt(rows[i]);
            value.addElement(problem.getUrl());
         }
         fireValueChanged();
      }
   }

   static Class objectClass;
   /**
    * Resolves a class by name. A ClassNotFoundException is wrapped in a NoClassDefFoundError, and
    * any failure is thrown on unchecked, so callers need no try block.
    */
   static final Class classForName(String className)
   {
      try
      {
         try
         {
            return Class.forName(className);
         }
         catch (ClassNotFoundException e)
         {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
         }
      }
      catch (Throwable thrown)
      {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * The unchecked cast to T lets any Throwable, checked ones included, leave a method that
    * declares none. The RuntimeException return type is never actually returned and only lets
    * callers write "throw sneakyThrow(...)".
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
   {
      throw (T)t;
   }

   /**
    * Static access to the table for the anonymous listeners and renderer above, which all reach it
    * through ProblemListPanel.this.
    */
   static final JTable getTable(ProblemListPanel panel)
   {
      return panel.table;
   }

}
