/*
 * Immutable link between two desktop components, holding each end's component, Anchor and integer
 * index as set in the constructor and read through getters.
 */
package syrodor.widgets.desktop;

public final class LinkRecord implements Cloneable {
	
	private DesktopComponent source = null;
	private DesktopComponent target = null;
	private Anchor sourceSlot = null;
	private Anchor targetSlot = null;
	private int sourceIndex = 0;
	private int targetIndex = 0;
	
	/**
	 * Argument order is source, source anchor, target, target anchor, source index, target index.
	 */
	public LinkRecord(DesktopComponent source, Anchor sourceCon,
		DesktopComponent target, Anchor targetCon, int fromSlot, int toSlot) {
			this.source = source;
			this.target = target;
			this.sourceSlot = sourceCon;
			this.targetSlot = targetCon;
			this.sourceIndex = fromSlot;
			this.targetIndex = toSlot;
	}
	
	public final DesktopComponent getTarget() { return target; }
	public final DesktopComponent getSource() { return source; }
	public final Anchor getTargetSlot() { return targetSlot; }
	public final Anchor getSourceSlot() { return sourceSlot; }
	public final int getSourceIndex() { return sourceIndex; }
	public final int getTargetIndex() { return targetIndex; }

}
