/*
 * Runs the lab as a VLabStub in a real JFrame against a local ngircd and drives its chat through
 * the Chat menu, the connect dialog and the chat tabs' input fields. Each test gets a fresh server
 * and window from start and stop. Actions on Swing components run inside invokeAndWait, while the
 * server's replies arrive on their own time. Tests therefore wait on Ngircd.await until the
 * workspace shows the expected tab, member or message. A second client, Ngircd.Peer, plays another
 * user and checks what the lab actually sent.
 */
package syrodor.vlab.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import syrodor.chat.messages.ActionMessage;
import syrodor.chat.messages.ErrorMessage;
import syrodor.chat.messages.LeaveMessage;
import syrodor.chat.messages.UserMessage;
import syrodor.chat.widgets.MemberPanel;
import syrodor.chat.widgets.MessagePanel;
import syrodor.vlab.DocumentViewer;
import syrodor.vlab.stubs.VLabStub;
import syrodor.vlab.workspace.Workspace;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The lab's chat against ngircd: the lab started as VirtualLab starts it, driven through its menus. */
public class ChatConnectionTest {
    /**
     * A fresh server for each test, so nicknames and channels do not carry over between tests.
     */
    private Ngircd server;
    private JFrame frame;
    private DocumentViewer viewer;

    /**
     * The system properties point the chat at this server's loopback port and are set before the
     * lab is built; the window is then built on the event thread and its DocumentViewer found.
     */
    @Before
    public void start() throws Exception {
        server = new Ngircd();
        System.setProperty("syrodor.chat.host", "127.0.0.1");
        System.setProperty("syrodor.chat.port", String.valueOf(server.port));
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.getContentPane().add(new VLabStub(new String[0], true));
            frame.setSize(850, 550);
            frame.setVisible(true);
            viewer = find(frame, DocumentViewer.class, null);
        });
    }

    @After
    public void stop() throws Exception {
        // The window is disposed before the server stops.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        server.stop();
    }

    /** The first component of the type under the container, menus included, with the given text. */
    static <T> T find(Container container, Class<T> type, String text) {
        // A JMenu's items live in its popup and not among its own children, so they are read with
        // getMenuComponents.
        Component[] children = container instanceof JMenu
            ? ((JMenu) container).getMenuComponents() : container.getComponents();
        for (Component c : children) {
            // A null text accepts any component of the type; otherwise only buttons, menu items
            // included, whose text equals it are accepted. The search is depth-first, so the first
            // match in component order wins.
            if (type.isInstance(c) && (text == null
                    || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            T found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Menu items are found under the viewer, whose menus contain them.
     */
    private AbstractButton item(String text) {
        return find(viewer, AbstractButton.class, text);
    }

    /** The chat tab of the given title, or null. */
    private ChatWindow window(String title) {
        Workspace workspace = viewer.getWorkspace();
        for (int i = 0; i < workspace.getTabCount(); i++) {
            if (workspace.getTab(i) instanceof ChatWindow && workspace.getTab(i).getTitle().equals(title)) {
                return (ChatWindow) workspace.getTab(i);
            }
        }
        return null;
    }

    /** Chooses Connect in the Chat menu and answers the dialog with the nickname. */
    private void connect(String nick) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            item("Connect to Chat Server...").doClick();
            // The dialog opens inside the internal frame's layered pane, not as a separate window.
            ConnectDialog dialog = find(viewer.getInternalFrame().getLayeredPane(), ConnectDialog.class, null);
            dialog.nicknameField.setText(nick);
            find(dialog, JButton.class, "Ok").doClick();
        });
    }

    /** Types a line into the input of the chat tab and presses Enter. */
    private void type(String title, String line) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The chat tab's only text field is its input, and postActionEvent acts like pressing
            // Enter there.
            JTextField input = find(window(title), JTextField.class, null);
            input.setText(line);
            input.postActionEvent();
        });
    }

    /**
     * Connect turning disabled marks a finished registration. The join then goes through the
     * SERVER tab, and the wait ends once the #lab tab exists and lists alice as a member.
     */
    private void connectAndJoin() throws Exception {
        connect("alice");
        Ngircd.await(() -> !item("Connect to Chat Server...").isEnabled());
        type("SERVER", "/join #lab");
        Ngircd.await(() -> window("#lab") != null && window("#lab").getChannel().getMembers().contains("alice"));
    }

    @Test
    public void connectOpensServerTabAndSwitchesActions() throws Exception {
        connect("alice");
        Ngircd.await(() -> !item("Connect to Chat Server...").isEnabled());
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(item("Disconnect from Chat Server").isEnabled());
            assertSame(window("SERVER"), viewer.getWorkspace().getSelectedTab());
            assertTrue(window("SERVER").getChannel().getMessages().size() > 0);
        });
    }

    @Test
    public void joinedChannelShowsMembersAndLines() throws Exception {
        connectAndJoin();
        // The channel's message Vector is kept and read again after bob's lines arrive.
        final Vector messages = window("#lab").getChannel().getMessages();
        Ngircd.Peer bob = server.new Peer("bob");
        bob.send("JOIN #lab");
        Ngircd.await(() -> window("#lab").getChannel().getMembers().contains("bob"));
        type("#lab", "hello bob");
        // expect reads bob's socket until the lab's line reaches him, which shows the typed text
        // went out as a channel message.
        assertTrue(bob.expect("PRIVMSG #lab").endsWith(":hello bob"));
        bob.send("PRIVMSG #lab :hi alice");
        bob.send("PRIVMSG #lab :\001ACTION waves\001");
        // The plain line and the action are sent in that order, so once the action is last, bob's
        // plain line is second to last.
        Ngircd.await(() -> messages.lastElement() instanceof ActionMessage);
        SwingUtilities.invokeAndWait(() -> {
            assertSame(window("#lab"), viewer.getWorkspace().getSelectedTab());
            assertTrue(find(window("#lab"), MemberPanel.class, null).isShowing());
            MessagePanel panel = find(window("#lab"), MessagePanel.class, null);
            assertTrue(panel.isShowing());
            // Painting onto an offscreen image checks that the message panel draws the received
            // lines without throwing.
            panel.paint(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
            UserMessage said = (UserMessage) messages.elementAt(messages.size() - 2);
            assertEquals("bob: hi alice", said.getNick() + ": " + said.getBody());
            assertEquals("waves", ((ActionMessage) messages.lastElement()).getBody());
        });
        bob.close();
    }

    @Test
    public void privateMessageOpensTabForSender() throws Exception {
        connect("alice");
        Ngircd.await(() -> !item("Connect to Chat Server...").isEnabled());
        Ngircd.Peer bob = server.new Peer("bob");
        bob.send("PRIVMSG alice :psst");
        // A private message opens a tab titled with the sender's nick, holding exactly that one
        // message.
        Ngircd.await(() -> window("bob") != null && window("bob").getChannel().getMessages().size() == 1);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("psst", ((UserMessage) window("bob").getChannel().getMessages().lastElement()).getBody());
            // A private tab has no member list.
            assertNull(find(window("bob"), MemberPanel.class, null));
        });
        bob.close();
    }

    @Test
    public void partClosesTabAndDisconnectSwitchesActionsBack() throws Exception {
        connectAndJoin();
        type("#lab", "/part");
        // /part removes the channel's tab.
        Ngircd.await(() -> window("#lab") == null);
        // Disconnecting must turn Connect back on and Disconnect off.
        SwingUtilities.invokeAndWait(() -> item("Disconnect from Chat Server").doClick());
        Ngircd.await(() -> item("Connect to Chat Server...").isEnabled());
        SwingUtilities.invokeAndWait(() -> assertFalse(item("Disconnect from Chat Server").isEnabled()));
    }

    @Test
    public void closingChannelTabPartsItAndItCanBeJoinedAgain() throws Exception {
        connectAndJoin();
        Ngircd.Peer bob = server.new Peer("bob");
        bob.send("JOIN #lab");
        Ngircd.await(() -> window("#lab").getChannel().getMembers().contains("bob"));
        // Closing the tab itself makes the lab part the channel, which bob sees as a PART naming
        // alice; rejoining afterwards must work and show bob again.
        SwingUtilities.invokeAndWait(() -> viewer.getWorkspace().closeTab(window("#lab")));
        assertTrue(bob.expect(" PART ").contains("alice"));
        type("SERVER", "/join #lab");
        Ngircd.await(() -> window("#lab") != null && window("#lab").getChannel().getMembers().contains("bob"));
        bob.close();
    }

    @Test
    public void emptyNicknameClosesDialogWithoutConnecting() throws Exception {
        // With an empty nickname the dialog closes, no SERVER tab is made and Connect stays on;
        // the asserts run without waiting on the server.
        connect("");
        SwingUtilities.invokeAndWait(() -> {
            assertNull(find(viewer.getInternalFrame().getLayeredPane(), ConnectDialog.class, null));
            assertNull(window("SERVER"));
            assertTrue(item("Connect to Chat Server...").isEnabled());
        });
    }
    @Test
    public void typedCommandsAndOtherUsersNickAndQuit() throws Exception {
        connectAndJoin();
        // The member Vector is read in place as nick changes and quits arrive.
        final Vector members = window("#lab").getChannel().getMembers();
        Ngircd.Peer bob = server.new Peer("bob");
        bob.send("JOIN #lab");
        Ngircd.await(() -> members.contains("bob"));
        type("#lab", "/me smiles");
        // /me goes out as a CTCP ACTION wrapped in \001 bytes, and /msg goes out as a private
        // PRIVMSG to bob.
        assertTrue(bob.expect("PRIVMSG #lab").endsWith(":\001ACTION smiles\001"));
        type("#lab", "/msg bob psst");
        assertTrue(bob.expect("PRIVMSG bob").endsWith(":psst"));
        type("#lab", "/nick alice2");
        bob.send("NICK robert");
        // Both renames, the lab's own and bob's, must show in the member list.
        Ngircd.await(() -> members.contains("alice2") && members.contains("robert"));
        bob.send("QUIT :bye");
        Ngircd.await(() -> !members.contains("robert"));
        SwingUtilities.invokeAndWait(() -> {
            // The channel records alice's new nick, and the last channel line is the leave message
            // for robert's quit; the tab opened by /msg keeps the title bob.
            assertEquals("alice2", window("#lab").getChannel().getNick());
            assertFalse(members.contains("alice"));
            assertTrue(window("#lab").getChannel().getMessages().lastElement() instanceof LeaveMessage);
            assertEquals("psst", ((UserMessage) window("bob").getChannel().getMessages().lastElement()).getBody());
        });
    }

    @Test
    public void takenNicknameLeavesConnectOnAndRetriesOnSameConnection() throws Exception {
        // bob registers first, so the lab's attempt with that nick gets an error in the SERVER tab
        // and Connect stays enabled for a retry with another nick.
        Ngircd.Peer bob = server.new Peer("bob");
        connect("bob");
        Ngircd.await(() -> window("SERVER").getChannel().getMessages().lastElement() instanceof ErrorMessage);
        SwingUtilities.invokeAndWait(() -> assertTrue(item("Connect to Chat Server...").isEnabled()));
        connect("alice");
        Ngircd.await(() -> !item("Connect to Chat Server...").isEnabled());
        bob.close();
    }

    @Test
    public void refusedConnectionIsShownAndConnectStaysOn() throws Exception {
        // With the server stopped the connection is refused; the error is checked without waiting,
        // so it must already be in the SERVER tab when connect returns.
        server.stop();
        connect("alice");
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(window("SERVER").getChannel().getMessages().lastElement() instanceof ErrorMessage);
            assertTrue(item("Connect to Chat Server...").isEnabled());
            assertFalse(item("Disconnect from Chat Server").isEnabled());
        });
    }
}
