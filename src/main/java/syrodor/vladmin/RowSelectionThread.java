package syrodor.vladmin;

/**
 * This is a simple class used to set the row selection in the table.
 */
final class RowSelectionThread extends Thread {

	int row;

	private final TablePanel.TableOwner owner;

	RowSelectionThread( TablePanel.TableOwner o, int row ) {
		super();
		owner = o;
		this.row = row;
	} // RowSelectionThread

	public final void run() {
		// Selects exactly one row. A row outside the table's range makes JTable throw
		// IllegalArgumentException.
		TablePanel.getTable( TablePanel.TableOwner.getPanel( owner ) ).
		    setRowSelectionInterval( row, row );
	} // run
} // RowSelectionThread
