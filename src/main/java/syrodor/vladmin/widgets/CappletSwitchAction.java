/*
 * Undo entry for a capplet switch: undo reselects the earlier capplet and redo the later one, both
 * through selectCapplet so no new history entry is made, then focus returns to the list.
 */
package syrodor.vladmin.widgets;

import syrodor.widgets.ReversibleAction;

final class CappletSwitchAction extends ReversibleAction {
	
	CappletSwitchAction(CappletPane pane, Capplet before, Capplet after) {
    	super("Capplet Selection");
		this.pane = pane;
    	this.before = before;
    	this.after = after;
    }
    
    public final void undo() {
    	pane.selectCapplet(before);
    	CappletPane.getList(pane).grabFocus();
    }
    
    public final void redo() {
    	pane.selectCapplet(after);
    	CappletPane.getList(pane).grabFocus();
    }
    
    private Capplet before, after;
	private final CappletPane pane;
}
