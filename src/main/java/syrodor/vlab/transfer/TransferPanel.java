package syrodor.vlab.transfer;

import syrodor.chemistry.Solution;
import syrodor.util.Assertions;
import syrodor.widgets.ToolAction;

import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * Subclasses supply the controls; the chooser shows the selected one and drives it through
 * setEnabled and updateEnabled.
 */
public abstract class TransferPanel extends JPanel {
	/**
	 * An action that will select the panel when used.
	 */
	public ToolAction action = new ToolAction() {
		public void actionPerformed(ActionEvent e){
			// owner is set by TransferChooserPanel.addPanel; before that this action would meet a
			// null owner.
			owner.setSelectedPanel(TransferPanel.this);
		}
   	};

	/**
	 * The panel that shows the 'to' and 'from' containers.
	 */
	protected TransferChooserPanel owner;

	/**
	 * Is this panel disabled?
	 */
	protected boolean disabled = false;

	/**
	 * Configures the panel.
	 *
	 * @param properties properties for the panel.
	 */
	public final void configure(Properties properties) {
		// A missing name fails the assertion in setName.
		setName((String) properties.get("name"));

		if (properties.get("enabled") != null) {
			// Only "true", in any case, enables; any other value disables. Without the key the
			// flag is left as is.
			setDisabled(!Boolean.valueOf((String) properties.get("enabled")).booleanValue());
		}

	}

	/**
	 * Calls enable or disable on the panel based on whether or not the
	 * specified containers are not null.
	 *
	 * @param from the container to transfer from, null if there is none.
	 * @param to the container to transfer to, null if there is none.
	 * @see #setEnabled
	 */
	public void updateEnabled(Solution from, Solution to) {
		setEnabled(from != null && to != null);
	}

	/**
	 * Sets the owner of the panel. This is the panel that shows the 'to'
	 * and 'from' containers.
	 */
	public final void setOwner(final TransferChooserPanel owner) {
		Assertions.assertTrue(owner != null);
		this.owner = owner;
	}

	/**
	 * Sets the name of the panel.
	 *
	 * @param name a String that represents a panel.
	 */
	public final void setName(String name) {
		Assertions.assertTrue(name != null);
		// This overrides Component.setName without calling it, so the name lives only on the
		// action.
		action.putValue(Action.NAME, name);
	}

	/**
	 * Sets the action state of this panel, which reflects whether or not it
	 * has been selected.
	 *
	 * @param state true if the panel was selected, false otherwise.
	 * @see ToolAction#setSelected
	 */
	public final void setActionState(boolean state) {
		action.setSelected(state);
	}

	/**
	 * Turn this panel on or off. A panel that has been disabled with
	 * <code>setDisabled(boolean)</code> stays off.
	 *
	 * @param status true for enabled panels and false for disabled panels.
	 */
	public void setEnabled(boolean status) {
		// The disabled flag always wins over enabling.
		super.setEnabled(status && !disabled);
	}

	/**
	 * Disables or enables this panel. A panel may be disabled via its
	 * configuration properties or by calling this method.
	 *
	 * @param status true to disable this panel, false to enable it.
	 */
	public final void setDisabled(boolean status) {
		this.disabled = status;
		// Only the action changes here; the panel itself follows at its next setEnabled call.
		action.setEnabled(!status);
	}

	/**
	 * @return true if this panel is disabled, false otherwise.
	 */
	public final boolean isDisabled() {
		return disabled;
	}
}
