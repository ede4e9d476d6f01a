/*
 * Shows a message as an internal frame: an icon chosen by messageType beside the message split
 * into one label per line, and below them a row of up to three buttons chosen by the opts bits.
 * Each button closes the frame and then passes its slot index to the registered CountListeners.
 * Enter clicks the focused button, Escape clicks the last button in the row, and activating the
 * frame focuses the first button.
 */
package syrodor.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * A message dialog box with option buttons.
 */

public class MessageDialog 
	extends   ManagedInternalFrame {

	/**
	 * Message text.
	 */

	private String message;

	/**
	 * Message type.
	 */

	private int messageType;

	/**
	 * Message panel.
	 */

	private javax.swing.JPanel messagePanel;

	/**
	 * Buttons.
	 */

	private ActionButton buttons[] = new ActionButton[3];

	/**
	 * Listeners.
	 */

	private java.util.Vector listeners = new java.util.Vector();

	/**
	 * Constructor.
	 */

	public MessageDialog() {

		// Empty text and title, with the defaults of the two-argument form.
		this("", "");
	}

	/**
	 * Constructor.
	 */

	public MessageDialog(String text, String title) {

		// Type 0 shows the error icon, and opts 1 gives a single Ok button.
		this(text, title, 0, 1);
	}

	/**
	 * Constructor.
	 */

	public MessageDialog(String text, String title, int messageType, int opts) {

		// superclass

		super(title);

		// message

		message = text;
		this.messageType = messageType;

		// make main panel

		javax.swing.JPanel mainPanel = new javax.swing.JPanel();
		mainPanel.setLayout(new javax.swing.BoxLayout(mainPanel, BoxLayout.X_AXIS));

		// The icon, a 12-pixel gap, then the message between glue so it sits centred in the
		// remaining width.
		mainPanel.add(createIconLabel());
		mainPanel.add(javax.swing.Box.createRigidArea(new Dimension(12, 0)));
		mainPanel.add(javax.swing.Box.createHorizontalGlue());
		mainPanel.add(createMessagePanel());
		mainPanel.add(javax.swing.Box.createHorizontalGlue());

		// set content pane

		javax.swing.JPanel contentPanel = new javax.swing.JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

		// 12-pixel border all round; the vertical glue pushes the button row to the bottom when
		// the frame is taller than needed.
		contentPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		contentPanel.add(mainPanel);
		contentPanel.add(javax.swing.Box.createVerticalGlue());
		contentPanel.add(Box.createRigidArea(new Dimension(0, 12)));
		contentPanel.add(createButtonPanel(opts));

		setContentPane(contentPanel);

		// when the dialog activates request focus for first button

		addInternalFrameListener(new InternalFrameAdapter() {

			public final void internalFrameActivated(InternalFrameEvent evt) {

				// Slot 0 holds a button only when opts contains the Ok or Yes bit.
				buttons[0].grabFocus();
			}
		});

		// set size

		setSize(getPreferredSize());
	}

	/**
	 * Adds a listener for dialog option.
	 */

	public final void addOptionListener(syrodor.widgets.event.CountListener countListener) {

		listeners.addElement(countListener);
	}

	/**
	 * Removes a listener for dialog option.
	 */

	public final void removeOptionListener(syrodor.widgets.event.CountListener countListener) {

		listeners.removeElement(countListener);
	}

	/**
	 * Creates and returns the icon label for the content area.
	 */

	protected final javax.swing.JLabel createIconLabel() {

		// create icon

		javax.swing.Icon icon;

		// Type 1 is information, 2 warning, any other value error.
		switch (messageType) {
		case 1:
			icon = UIManager.getIcon("OptionPane.informationIcon");
			break;

		case 2:
			icon = UIManager.getIcon("OptionPane.warningIcon");
			break;

		default:
			icon = UIManager.getIcon("OptionPane.errorIcon");
			break;
		}

		// icon label

		javax.swing.JLabel label = new javax.swing.JLabel(icon);
		// Top alignment on both icon and message panel keeps the icon level with the first message
		// line.
		label.setAlignmentY(0.0f);
		return label;
	}

	/**
	 * Creates and returns the message panel.
	 */

	protected final javax.swing.JPanel createMessagePanel() {

		// create message

		messagePanel = new javax.swing.JPanel();
		messagePanel.setLayout(new javax.swing.BoxLayout(messagePanel, BoxLayout.Y_AXIS));

		// add glue

		messagePanel.add(javax.swing.Box.createVerticalGlue());

		// fill with text

		int i, j;

		i = 0;
		// Splits on '\n': "a\n\nb" gives labels "a", "" and "b", a trailing newline adds no empty
		// label, and an empty message adds none.
		if ((j = message.indexOf('\n', 0)) == -1) {

			j = message.length();
		}

		while (i < message.length()) {

			// Consecutive newlines give i == j and an empty label that keeps the blank line.
			String line = i == j ? "" : message.substring(i, j);

			javax.swing.JLabel linelabel = new javax.swing.JLabel(line);
			linelabel.setFont(new java.awt.Font("arial", java.awt.Font.PLAIN, 13));
			linelabel.setForeground(Color.black);
			messagePanel.add(linelabel);

			// Skips past the newline; i reaching the length ends the loop.
			i = j + 1;

			if ((j = message.indexOf('\n', i)) == -1) {

				j = message.length();
			}
		}

		// add glue

		messagePanel.add(javax.swing.Box.createVerticalGlue());

		messagePanel.setAlignmentY(0.0f);

		// return

		return messagePanel;
	}

	/**
	 * Creates and returns the button panel.
	 */

	protected final javax.swing.JPanel createButtonPanel(int opts) {

		javax.swing.JPanel panel = new javax.swing.JPanel();
		panel.setLayout(new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.X_AXIS));

		// key listener

		java.awt.event.KeyAdapter keys = new java.awt.event.KeyAdapter() {

			public final void keyPressed(java.awt.event.KeyEvent evt) {

				// check enter

				boolean enter = false;
				// Enter is recognised by its key code or by the newline character.
				if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER || evt.getKeyChar() == '\n') {

					enter = true;
				}

				// check escape

				boolean escape = false;
				if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {

					escape = true;
				}

				// process enter on button

				if (enter && evt.getComponent() instanceof ActionButton) {

					((ActionButton) evt.getComponent()).doClick();
					evt.consume();
					return;

				} else if (escape) {

					// Escape clicks the last filled slot: Cancel or No when present, otherwise
					// slot 0. For Yes, No and Cancel it is Cancel in slot 2.
					int escapeButton = 0;

					if (buttons[1] != null) {
						escapeButton = 1;
					}
					if (buttons[2] != null) {
						escapeButton = 2;
					}

					buttons[escapeButton].doClick();
					evt.consume();
					return;
				}
			}
		};

		// create buttons (option bits: 1 ok, 2 cancel, 4 yes, 8 no)

		if ((opts & 1) != 0) {

			// Ok and Yes share slot 0, so with both bits set Yes replaces Ok.
			buttons[0] = new ActionButton(syrodor.international.Translator.translate("&Ok"));
			buttons[0].setMnemonic(syrodor.international.Translator.getMnemonic("&Ok"));
		}

		if ((opts & 4) != 0) {

			buttons[0] = new ActionButton(syrodor.international.Translator.translate("&Yes"));
			buttons[0].setMnemonic(syrodor.international.Translator.getMnemonic("&Yes"));
		}
		if ((opts & 8) != 0) {

			buttons[1] = new ActionButton(syrodor.international.Translator.translate("&No"));
			buttons[1].setMnemonic(syrodor.international.Translator.getMnemonic("&No"));
		}
		if ((opts & 2) != 0) {

			// Cancel goes after No when No is present, otherwise into slot 1, so Ok plus Cancel
			// fills slots 0 and 1.
			int pos = 1;

			if (buttons[1] != null) {
				pos = 2;
			}

			buttons[pos] = new ActionButton(syrodor.international.Translator.translate("&Cancel"));
			buttons[pos].setMnemonic(syrodor.international.Translator.getMnemonic("&Cancel"));
		}

		// compute button size

		Dimension dim = new Dimension(0, 0);
		// Every button gets the widest and tallest preferred size so the row is uniform; this loop
		// and the fill loop below stop at the first empty slot.
		for (int i = 0; i < buttons.length && buttons[i] != null; i++) {

			ActionButton button = buttons[i];
			Dimension buttonDim = button.getPreferredSize();

			if (buttonDim != null) {

				if (buttonDim.width > dim.width) {
					dim.width = buttonDim.width;
				}
				if (buttonDim.height > dim.height) {
					dim.height = buttonDim.height;
				}
			}
		}

		// action listener

		java.awt.event.ActionListener buttonListener = new java.awt.event.ActionListener() {

			private final MessageDialog dialog = MessageDialog.this;

			public final void actionPerformed(ActionEvent evt) {

				// close

				dialog.close();

				// indentify button that was pushed

				int i;
				// The dialog is already closed here; the slot index found is what listeners
				// receive, so with Yes, No and Cancel a press on No reports 1.
				for (i = 0; i < 3; i++) {

					if (evt.getSource() == buttons[i]) {
						break;
					}
				}
				// A source outside the three slots is ignored after closing.
				if (i == 3) {

					return;
				}

				// notify listeners

				syrodor.widgets.event.CountEvent evOption = new syrodor.widgets.event.CountEvent(dialog,
						(ActionButton) evt.getSource(), i);
				// Each listener receives a CountEvent carrying the dialog, the pressed button and
				// its slot.
				for (int a = 0; a < listeners.size(); a++) {

					syrodor.widgets.event.CountListener countListener = (syrodor.widgets.event.CountListener) listeners
							.elementAt(a);
					countListener.countChanged(evOption);
				}
			}
		};

		// fill panel

		for (int i = 0; i < buttons.length && buttons[i] != null; i++) {

			ActionButton button = buttons[i];

			// set prefered sizes

			button.setAlignmentX(0.5f);
			button.addActionListener(buttonListener);
			button.addKeyListener(keys);

			// Setting both preferred and maximum size keeps BoxLayout from stretching the buttons.
			button.setPreferredSize(dim);
			button.setMaximumSize(dim);

			// 12-pixel gaps go only between buttons, not before the first.
			if (i > 0) {

				panel.add(Box.createRigidArea(new Dimension(12, 0)));
			}
			panel.add(button);
		}

		// return

		return panel;
	}

	/**
	 * Closes the dialog.
	 */

	protected final void close() {

		// Closes through the JInternalFrame closed property, which fires the frame's closing
		// events.
		this.setClosed(true);
	}
}
