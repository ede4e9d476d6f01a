package syrodor.vlab.chat;

import syrodor.chat.ChatRoom;
import syrodor.chat.widgets.InputPanel;
import syrodor.chat.widgets.MemberPanel;
import syrodor.chat.widgets.MessagePanel;
import syrodor.vlab.workspace.Tab;
import syrodor.vlab.workspace.Workspace;
import syrodor.widgets.Borders;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * A panel inserted into a tabbed dialog that displays a chat room. A
 * ChatWindow contains panes for received messages, for direct entry of
 * messages, and a nick list (if the room is a channel and not simply
 * receiving server messages).
 */
public final class ChatWindow
    extends Tab
{
    /** Associated chat room. */
    private ChatRoom channel;

    /** Chat message scrollable view. */
    private MessagePanel messageView;

    /** Chat message entry field. */
    private InputPanel inputField;

    /** Member list view (null if this is not a channel window). */
    private MemberPanel nickList;

    /**
     * Constructs a new ChatWindow displaying the given chat room.
     *
     * @param workspace Workspace to which this tab belongs.
     * @param room Associated ChatRoom.
     */
    public ChatWindow (Workspace workspace,
                       ChatRoom room)
    {
        // The room name becomes the tab title.
        super(workspace, room.getName());

        channel = room;

        // Create the UI:
        JScrollPane scroller;

        BorderLayout layout;

        // Create and instantiate UI :
        messageView = new MessagePanel(room);
        inputField = new InputPanel(room);
        // A member panel is built and registered for every room; for non-channel rooms it is never
        // added to the layout.
        nickList = new MemberPanel(room);
        scroller = new JScrollPane(
                           messageView,
                           JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                           JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
                       );

        // Border layout with a small vertical gap:
        layout = new BorderLayout();
        layout.setVgap(3);
        setLayout(layout);

        Border raised = Borders.createDefaultShadowBorder();
        Border inset = Borders.createInsetBorder(3, 3, 3, 3);

        // Assign borders to components as appropriate:
        messageView.setBorder(inset);
        scroller.setBorder(raised);
        nickList.setBorder(Borders.createInsetBorder(0, 4, 0, 4));
        inputField.setBorder(Borders.createInsetBorder(0, 0, 0, -1));

        // Register the views with the room.
        room.addMessageView(messageView);
        room.addMemberView(nickList);

        // When the user presses on the scroll pane, move the focus to the
        // input field if it does not have it.
        MouseAdapter focuser =
            new MouseAdapter()
            {
                // Clicking the message area sends focus back to the entry field, so typing can
                // resume without clicking it.
                public final void mousePressed (MouseEvent event)
                {
                    if ( !inputField.hasFocus() )
                    {
                        inputField.requestFocus();
                    }
                }
            };

        // The listener is attached to the scroll pane only; clicks on the member list do not move
        // focus.
        scroller.addMouseListener(focuser);

        // Lay-out the interface.

        // *** UNLESS IT IS A CHANNEL WINDOW - OMIT THE MEMBER LIST ***

        if ( room.getName().charAt(0) == '#' )
        {
            // Add nick field at top, message pane at center, input field at
            // bottom:
            add(nickList, BorderLayout.NORTH);
        }
        else
        {
            // Add message pane at center, input field at bottom and determine
            // that there is no nick pane:
            nickList = null;
        }

        // The room name must not be empty, since charAt(0) above throws on an empty name. In both
        // branches the input field goes south and the messages fill the centre.
        add(inputField, BorderLayout.SOUTH);
        add(scroller, BorderLayout.CENTER);
    }

    /**
     * Called in response to a Tab action forcing the ChatWindow into focus.
     * The input field is forced to get focus.
     */
    public final void select()
    {
        // super.select runs first; focus is then moved to the entry field.
        super.select();

        // Enforce input focus on the text field
        // as well:
        inputField.requestFocus();
    }

    /**
     * Called when the tab is being removed from the UI. Asks the room's
     * connection to leave the room and releases the views.
     */
    public final void onClosed()
    {
        // Leaving is skipped when the room has no source; the views are dropped either way.
        if ( channel != null && channel.getSource() != null )
        {
            channel.getSource().leave(channel);
        }

        // The room may outlive the window, for example until the server confirms the part.
        channel.removeView(messageView);

        channel.removeView(nickList);

        // select relies on inputField, so it must not be called after onClosed.
        messageView = null;

        inputField = null;

        nickList = null;
    }

    /**
     * Retrieves the chat room associated with this window.
     *
     * @return Chat ChatRoom displayed in this view.
     */
    public final ChatRoom getChannel()
    {
        return channel;
    }
}
