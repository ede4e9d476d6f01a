package syrodor.widgets;

/**
 * A menu UI without check or arrow icons and without text-icon gap.
 */
 
public final class FlatMenuUI
	extends   javax.swing.plaf.basic.BasicMenuUI {
				
	/////////////////////////////////////////////////////////////////////////////
	// Static methods
	/////////////////////////////////////////////////////////////////////////////
	
	public static final javax.swing.plaf.ComponentUI createUI(javax.swing.JComponent c) {
		
		// Swing calls this factory by name through UIDefaults. A new instance is created per menu
		// because the UI holds per-component state.
		return new FlatMenuUI();
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// Superclass override
	/////////////////////////////////////////////////////////////////////////////
	
	protected final void installDefaults() {
		
		super.installDefaults();
		
		// These are set after super.installDefaults so that its defaults do not overwrite them.
		defaultTextIconGap = 0;

		checkIcon = null;
		arrowIcon = null;
	}
}
