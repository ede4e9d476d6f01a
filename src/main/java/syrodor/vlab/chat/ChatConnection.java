package syrodor.vlab.chat;

import syrodor.chat.ChatRoom;
import syrodor.chat.ChatSource;
import syrodor.chat.event.RoomEvent;
import syrodor.chat.event.RoomEventHandler;
import syrodor.vlab.DocumentViewer;
import syrodor.widgets.ToolAction;

import java.awt.event.ActionEvent;

/**
 * A connection to a chat server, with actions for connecting and
 * disconnecting and handlers for the events of the connection.
 */
public final class ChatConnection
    implements RoomEventHandler
{
    /** ToolAction used to connect to a ChatServer. */
    public ToolAction connectAction =
        new ToolAction("Connect to Chat Server...")
        {
            // Only opens the nickname dialog; the connection is made when the dialog is submitted,
            // through sendMessage.
            public final void actionPerformed (ActionEvent event)
            {
                frame.getInternalFrame().showFrame(
                    new ConnectDialog(
                        frame,
                        ChatConnection.this
                    ),
                    true
                );
            }
        };

    /** ToolAction used to disconnect from a ChatServer. */
    public ToolAction disconnectAction =
        new ToolAction("Disconnect from Chat Server")
        {
            public final void actionPerformed (ActionEvent event)
            {
                connection.disconnect();
            }
        };

    /** Current ChatServer host address (system property syrodor.chat.host). */
    private String serverHost = System.getProperty("syrodor.chat.host", "chat.example");

    /** Current ChatServer port (system property syrodor.chat.port). */
    private int serverPort = Integer.getInteger("syrodor.chat.port", 6667).intValue();

    /** Current ChatSource interface. */
    private ChatSource connection = null;

    /** DocumentViewer containing this Chat UI. */
    private DocumentViewer frame;

    /**
     * Creates a new ChatConnection for use with the given DocumentViewer.
     *
     * @param container DocumentViewer which contains this Chatbox.
     */
    public ChatConnection (DocumentViewer container)
    {
        frame = container;

        // Starts disabled because no connection exists yet; the room event handlers switch the two
        // actions later.
        disconnectAction.setEnabled(false);
    }

    /**
     * Creates the connection to the chat server if there is none yet and
     * logs in with the given nickname.
     *
     * @param nickname Nickname to use on the server.
     */
    public final void sendMessage (String nickname)
    {
        // The ChatSource is created once and then reused, so later calls only log in again on the
        // same connection. Host and port are read only at this point.
        if ( connection == null )
        {
            connection = new ChatSource(serverHost, serverPort);

            // This object receives the connection's room events through the on... methods below.
            connection.setHandler(this);
        }

        // The nickname is passed as both login arguments.
        connection.login(nickname, nickname);
    }

    /**
     * Disconnects from the host, if a connection has been created.
     */
    public final void disconnect()
    {
        // Before any sendMessage there is nothing to close, so this does nothing.
        if ( connection != null )
        {
            connection.disconnect();
        }
    }

    /**
     * RoomEventHandler: Room opened; a ChatWindow is added for it.
     *
     * @param event RoomEvent naming the opened room.
     */
    public final void onConnected (RoomEvent event)
    {
        // Acquire the channel :
        ChatRoom channel = event.getRoom();

        // addTab appends, so the new window becomes the last tab, which the index below relies on.
        frame.getWorkspace().addTab(
            new ChatWindow(frame.getWorkspace(), channel)
        );

        // Server and public channel windows are brought to the front:
        if ( channel.getName().equals("SERVER") ||
             channel.getName().startsWith("#") )
        {
            // Rooms with other names are added without being selected, so they do not take over
            // the view.
            int index = frame.getWorkspace().getTabCount() - 1;

            frame.getWorkspace().selectTab(index);
        }
    }

    /**
     * RoomEventHandler: Room left.
     *
     * @param event RoomEvent naming the room that was left.
     */
    public final void onLeft (RoomEvent event)
    {
        // Acquire the channel :
        ChatRoom channel = event.getRoom();

        // Scan the workspace for the ChatWindow showing this channel and
        // remove it.
        ChatWindow window;

        // Rooms are matched by identity, and only the first matching window is removed. Returning
        // right after the removal keeps the loop index valid.
        for ( int i = 0;i < frame.getWorkspace().getTabCount();i++ )
        {
            if ( frame.getWorkspace().getTab(i) instanceof ChatWindow )
            {
                window = (ChatWindow)frame.getWorkspace().getTab(i);

                if ( window.getChannel() == channel )
                {
                    frame.getWorkspace().closeTab(window);

                    return;
                }
            }
        }
    }

    /**
     * RoomEventHandler: ChatServer connection established; the connect
     * action is disabled and the disconnect action enabled.
     *
     * @param event RoomEvent causing UI update.
     */
    public final void onDisconnected (RoomEvent event)
    {
        connectAction.setEnabled(false);
        disconnectAction.setEnabled(true);
    }

    /**
     * RoomEventHandler: ChatServer connection terminated; the connect action
     * is enabled and the disconnect action disabled.
     *
     * @param event RoomEvent causing UI update.
     */
    public final void onClosed (RoomEvent event)
    {
        connectAction.setEnabled(true);
        disconnectAction.setEnabled(false);
    }
}
