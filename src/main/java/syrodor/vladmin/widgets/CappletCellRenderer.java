package syrodor.vladmin.widgets;

import syrodor.widgets.Borders;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 *	final class CappletCellRenderer extends DefaultListCellRenderer
 *	
 *  Just sets up display for the list on the left side of the VLAdmin capplet
 *	panel.  Draws the icon for the capplet.
 */

final class CappletCellRenderer extends DefaultListCellRenderer {
	public final Component getListCellRendererComponent(JList list, Object value, 
		int index, boolean isSelected, boolean cellHasFocus) {
		// The super call sets text, colours and border for this cell, and padding is then wrapped
		// around that border.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		setBorder(Borders.createCompoundBorder(getBorder(), Borders.createPaddedBorder(1)));
		
		if (value instanceof Capplet) {
			Capplet capplet = (Capplet) value;
			// Falls back to the plain icon when there is no selected icon.
			if (isSelected && capplet.getSelectedIcon() != null) {
				setIcon(capplet.getSelectedIcon());
			} else {
				setIcon(capplet.getIcon());
			}
			Font f = getFont();
			// Capplet entries are bold; other values keep the default font.
			setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
		}
		
		return this;
	}
}
