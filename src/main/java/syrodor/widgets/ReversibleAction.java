package syrodor.widgets;

/**
 * Base class for actions that support undo and redo.
 */
 
public abstract class ReversibleAction {
	
	/**
	 * Constructor.
	 */
	 
	public ReversibleAction(String resKey) { }
	 
	/**
	 * Override to implement undo.
	 */
	 
	public abstract void undo();
	
	/**
	 * Override to implement redo.
	 */
	 
	public abstract void redo();
}
