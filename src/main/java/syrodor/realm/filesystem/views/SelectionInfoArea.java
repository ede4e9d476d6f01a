package syrodor.realm.filesystem.views;

import syrodor.realm.filesystem.CabinetEntry;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.util.Vector;

import javax.swing.JTextArea;
import javax.swing.plaf.metal.MetalLookAndFeel;

public final class SelectionInfoArea extends JTextArea implements SelectionListener
{
	public SelectionInfoArea(FileTree ftree)
	{
		setEditable(false);
		// Registers itself, so the text updates from the next selection change on.
		ftree.addChangeListener(this);
	}
	
	public final void updateUI()
	{
		// super.updateUI reinstalls look-and-feel defaults, so the background is set afterwards,
		// including on theme changes.
		super.updateUI();
		setBackground(MetalLookAndFeel.getControl());
	}
	
	public final void setSolution(PayloadEvent event) { }
	
	
	/**
	 * Event handler for notification that a FileNode has been selected. Displays
	 * information to the user about the selection.
	 */
	
	public final void onSelected(PayloadEvent event)
	{
		String infoString;
		CabinetEntry file;
		
		// Get the items selected in the tree
		Vector items = (Vector)event.getValue();
		
		// Nothing selected, display blank
		if (items.size() == 0) {
			// null clears the text.
			setText(null);
			return;
		}
		
		// One item only
		if (items.size() == 1) {
			file = (CabinetEntry)items.elementAt(0);
			setText(file.getInfo());
		} else {
			// Sum of files selected
			int files = 0;
			int folders = 0;
			for (int i = 0; i < items.size(); i++) {
				file = (CabinetEntry)items.elementAt(i);
				if (file.isFolder()) {
					folders++;	
				} else {
					files++;	
				}
				// Rewritten on each pass; the final pass shows the full counts, e.g. two folders
				// and one file give 2 and 1.
				infoString = "Selected:\t" + folders + " folders" + "\n\t" + files + " files";
				setText(infoString);
			}
		}
	}
}
