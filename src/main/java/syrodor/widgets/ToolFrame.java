/*
 * An internal frame with an empty title and the given resize, close, maximise and minimise flags,
 * whose UI is always EmptyInternalFrameUI; the no-argument form turns all four off.
 */
package syrodor.widgets;

/**
 * An ManagedInternalFrame with an EmptyInternalFrameUI.
 *
 */
 
public final class ToolFrame
	extends   ManagedInternalFrame {
  
  	/////////////////////////////////////////////////////////////////////////////
  	// Constructors.
  	/////////////////////////////////////////////////////////////////////////////
  
	/**
     * Constructor.
     */
    
	public ToolFrame() {
		
        this(false, false, false, false);
    }
  
	/**
     * Constructor.
     */
     
	public ToolFrame(boolean resize, boolean closable, boolean max, boolean minimize) {
		
		super("", resize, closable, max, minimize);
	}
  
 	/////////////////////////////////////////////////////////////////////////////
 	// Overrides.
 	/////////////////////////////////////////////////////////////////////////////
  
  	/**
  	 * Set empty InternalFrameUI.
  	 */
  
  	public final void updateUI() {
	  
	  	super.updateUI();
	  	// Installed after super.updateUI, so each look-and-feel change has its own frame UI
	  	// replaced again.
	  	setUI(new EmptyInternalFrameUI(this));
  	}  
}
