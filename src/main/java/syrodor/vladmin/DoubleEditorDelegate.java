package syrodor.vladmin;

import javax.swing.DefaultCellEditor;

/**
 * Delegate for <code>DoubleEditor</code>.
 *
 */
final class DoubleEditorDelegate extends DefaultCellEditor.EditorDelegate
{
    /**
     * Creates a new <code>DoubleEditorDelegate</code>.
     */

    DoubleEditorDelegate(TablePanel.DoubleEditor d, TablePanel tp)
    {
        // The qualified d.super() binds this inner EditorDelegate to the enclosing editor d.
        d.super();
        owner = d;
    }

    /**
     * Sets the editor value.
     *
     * @param value The new value.
     */

    public final void setValue(Object value)
    {
        if (value != null) {
            TablePanel.DoubleEditor.getTextField(owner).setText(value.toString());
        } else {
            // A null value is shown as an empty field.
            TablePanel.DoubleEditor.getTextField(owner).setText("");
        }
    }

    /**
     * Returns the value of the editor.
     *
     * @return The value of the editor, or <code>null</code> if the text is
     * not a number.
     */

    public final Object getCellEditorValue()
    {
        Double dv = null;

        try {
            // Double.valueOf ignores surrounding whitespace and accepts "NaN" and "Infinity".
            // Empty or invalid text yields null instead of an exception.
            dv = Double.valueOf(TablePanel.DoubleEditor.getTextField(owner).getText());
        } catch (NumberFormatException nfe) { }

        return dv;
    }

    /** The editor this delegate belongs to. */
    private final TablePanel.DoubleEditor owner;
}
