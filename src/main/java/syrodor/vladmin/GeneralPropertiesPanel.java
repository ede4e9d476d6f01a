/*
 * Edits a problem's title, author and short description, and keeps the fields and the model
 * matching in both directions. Typing in a field fires the shared document listener, which writes
 * the text to the model only when it differs. A model change reaches the property listener, which
 * replaces field text only when it differs. These checks keep an update from echoing back as a
 * second one. The constructor registers with the model, then lays out a hint header, a separator
 * and labeled rows on a grid bag.
 */
package syrodor.vladmin;

import syrodor.vladmin.event.ValueEvent;
import syrodor.vladmin.event.WidgetEventAdapter;
import syrodor.vladmin.widgets.Capplet;
import syrodor.vladmin.widgets.EditableTextArea;
import syrodor.vladmin.widgets.UndoTextField;
import syrodor.widgets.SeparatorLine;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.ThemedLabel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.Document;

final class GeneralPropertiesPanel extends Capplet {

   private ProblemModel problem;
   private UndoTextField titleField;
   private UndoTextField authorField;
   private EditableTextArea descriptionField;
   private static ImageIcon generalIcon = ImageLoader.loadImageIcon("images/general.gif");
   private static ImageIcon selectedIcon = ImageLoader.loadImageIcon("images/general-selected.gif");
   /**
    * Used only beside the hint text in the header; the other two icons are handed out through the
    * getters.
    */
   private static ImageIcon smallIcon = ImageLoader.loadImageIcon("images/general-small.gif");
   private static String hintText = "These properties affect how the problem appears in the Load Homework Dialog.";
   /**
    * One listener serves all three field documents. syncField picks the model setter by comparing
    * the event's document to each field's document by identity, so a document from anywhere else
    * changes nothing.
    */
   private DocumentListener documentListener = new DocumentListener() {
      public final void insertUpdate(DocumentEvent event) {
         this.syncField(event.getDocument());
      }

      public final void removeUpdate(DocumentEvent event) {
         this.syncField(event.getDocument());
      }

      // Attribute changes carry no new text, so nothing is written to the model.
      public final void changedUpdate(DocumentEvent event) {
      }

      private void syncField(Document document) {
         if (document == GeneralPropertiesPanel.this.titleField.getDocument()) {
            // The title field starts from getName, and its text is written with setTitle only when
            // it differs from getName.
            if (!GeneralPropertiesPanel.this.titleField.getText().equals(GeneralPropertiesPanel.this.problem.getName())) {
               GeneralPropertiesPanel.this.problem.setTitle(GeneralPropertiesPanel.this.titleField.getText());
            }

         } else if (document == GeneralPropertiesPanel.this.authorField.getDocument()) {
            if (!GeneralPropertiesPanel.this.authorField.getText().equals(GeneralPropertiesPanel.this.problem.getAuthor())) {
               GeneralPropertiesPanel.this.problem.setAuthor(GeneralPropertiesPanel.this.authorField.getText());
            }

         } else if (document == GeneralPropertiesPanel.this.descriptionField.getDocument() && !GeneralPropertiesPanel.this.descriptionField.getText().equals(GeneralPropertiesPanel.this.problem.getDescription())) {
            GeneralPropertiesPanel.this.problem.setDescription(GeneralPropertiesPanel.this.descriptionField.getText());
         }

      }
   };
   /**
    * Receives model changes keyed by property name, with the new text carried as the event's extra
    * value and cast to String. Keys other than title, author and description are ignored.
    */
   private WidgetEventAdapter propertyListener = new WidgetEventAdapter() {
      public final void propertyChanged(ValueEvent event) {
         String key = event.getKey();
         if (key.equals("title")) {
            // Leaving equal text untouched avoids replacing the field content, which would fire
            // the document listener again.
            if (!event.getExtra().equals(GeneralPropertiesPanel.this.titleField.getText())) {
               GeneralPropertiesPanel.this.titleField.setText((String)event.getExtra());
            }

         } else if (key.equals("author")) {
            if (!event.getExtra().equals(GeneralPropertiesPanel.this.authorField.getText())) {
               GeneralPropertiesPanel.this.authorField.setText((String)event.getExtra());
            }

         } else if (key.equals("description") && !event.getExtra().equals(GeneralPropertiesPanel.this.descriptionField.getText())) {
            GeneralPropertiesPanel.this.descriptionField.setText((String)event.getExtra());
         }

      }
   };

   GeneralPropertiesPanel(ProblemModel problem, DocumentFrame frame) {

      this.problem = problem;
      problem.addListener(this.propertyListener);
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      this.setLayout(layout);
      // Row 0 holds the header across the full width; it stretches horizontally but gets no extra
      // height.
      constraints.gridy = 0;
      constraints.gridx = GridBagConstraints.RELATIVE;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0D;
      constraints.weighty = 0.0D;
      constraints.insets = new Insets(10, 10, 0, 10);
      JPanel header = new JPanel();
      header.setLayout(new BoxLayout(header, BoxLayout.X_AXIS));
      ThemedLabel iconLabel = new ThemedLabel(smallIcon);
      header.add(iconLabel);
      header.add(Box.createHorizontalStrut(3));
      // A disabled, wrapping text area in the panel's background shows the hint in the theme's
      // dark shadow color, so it reads like a label that can wrap.
      JTextArea hintArea = new JTextArea(hintText);
      hintArea.setDisabledTextColor(MetalLookAndFeel.getPrimaryControlDarkShadow());
      hintArea.setBackground(this.getBackground());
      hintArea.setEnabled(false);
      hintArea.setLineWrap(true);
      hintArea.setWrapStyleWord(true);
      // A zero minimum size lets the grid bag shrink the hint below its text width, so it wraps
      // more instead of forcing the panel wider.
      hintArea.setMinimumSize(new Dimension(0, 0));
      header.add(hintArea);
      layout.setConstraints(header, constraints);
      this.add(header);
      constraints.gridy = 1;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0D;
      constraints.insets = new Insets(2, 10, 10, 9);
      SeparatorLine separator = new SeparatorLine();
      layout.setConstraints(separator, constraints);
      this.add(separator);
      // Each field row pairs a right-anchored label of width 1 with no horizontal weight with a
      // field that takes the rest of the row and all spare width.
      constraints.gridy = 2;
      constraints.gridwidth = 1;
      constraints.anchor = GridBagConstraints.EAST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.weightx = 0.0D;
      constraints.insets = new Insets(0, 10, 5, 3);
      ThemedLabel titleLabel = new ThemedLabel("Title:");
      titleLabel.setForeground(MetalLookAndFeel.getControlTextColor());
      layout.setConstraints(titleLabel, constraints);
      this.add(titleLabel);
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0D;
      constraints.insets = new Insets(0, 0, 5, 9);
      this.titleField = new UndoTextField(problem.getName());
      this.titleField.getDocument().addDocumentListener(this.documentListener);
      layout.setConstraints(this.titleField, constraints);
      this.add(this.titleField);
      constraints.gridy = 3;
      constraints.gridwidth = 1;
      constraints.anchor = GridBagConstraints.EAST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.weightx = 0.0D;
      constraints.insets = new Insets(0, 10, 5, 3);
      ThemedLabel authorLabel = new ThemedLabel("Author:");
      authorLabel.setForeground(MetalLookAndFeel.getControlTextColor());
      layout.setConstraints(authorLabel, constraints);
      this.add(authorLabel);
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0D;
      constraints.insets = new Insets(0, 0, 5, 9);
      this.authorField = new UndoTextField(problem.getAuthor());
      this.authorField.getDocument().addDocumentListener(this.documentListener);
      layout.setConstraints(this.authorField, constraints);
      this.add(this.authorField);
      // The description label keeps the REMAINDER width, WEST anchor and BOTH fill left over from
      // the author field, so it fills row 4 by itself above the text area.
      constraints.gridy = 4;
      constraints.insets = new Insets(0, 10, 3, 10);
      ThemedLabel descriptionLabel = new ThemedLabel("Short Description:");
      descriptionLabel.setForeground(MetalLookAndFeel.getControlTextColor());
      layout.setConstraints(descriptionLabel, constraints);
      this.add(descriptionLabel);
      constraints.gridy = 5;
      constraints.anchor = GridBagConstraints.CENTER;
      // This is the only row with vertical weight, so the scrolled description area takes all
      // extra height.
      constraints.weighty = 1.0D;
      constraints.insets = new Insets(0, 10, 9, 9);
      this.descriptionField = new EditableTextArea(problem.getDescription());
      this.descriptionField.getDocument().addDocumentListener(this.documentListener);
      JScrollPane scrollPane = new JScrollPane(this.descriptionField);
      layout.setConstraints(scrollPane, constraints);
      this.add(scrollPane);
   }

   public final String toString() {

      return "General";
   }

   public final ImageIcon getIcon() {

      return generalIcon;
   }

   public final ImageIcon getSelectedIcon() {

      return selectedIcon;
   }

}
