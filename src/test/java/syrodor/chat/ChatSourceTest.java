package syrodor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import syrodor.chat.event.RoomEvent;
import syrodor.chat.event.RoomEventHandler;
import syrodor.chat.messages.ActionMessage;
import syrodor.chat.messages.UserMessage;

public class ChatSourceTest {
    private Ngircd server;
    private ChatSource source;
    /** What the handler was told, e.g. "opened #lab", "left #lab", "established", "closed". */
    private final Vector events = new Vector();

    @Before
    public void start() throws Exception {
        server = new Ngircd();
        source = new ChatSource("127.0.0.1", server.port);
        source.setHandler(new RoomEventHandler() {
            public void onConnected(RoomEvent e) { events.add("opened " + e.getRoom().getName()); }
            public void onLeft(RoomEvent e) { events.add("left " + e.getRoom().getName()); }
            public void onDisconnected(RoomEvent e) { events.add("established"); }
            public void onClosed(RoomEvent e) { events.add("closed"); }
        });
        onSwing(new Runnable() { public void run() { source.login("alice", "alice"); } });
        Ngircd.await(new Callable<Boolean>() { public Boolean call() { return events.contains("established"); } });
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private static void onSwing(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private ChatRoom join(final String channel) throws Exception {
        onSwing(new Runnable() { public void run() { source.room("SERVER").send("/join " + channel); } });
        Ngircd.await(new Callable<Boolean>() { public Boolean call() {
            return events.contains("opened " + channel) && source.room(channel).getMembers().contains("alice"); } });
        return source.room(channel);
    }

    @Test
    public void loginOpensServerRoomAndTalksInChannel() throws Exception {
        assertEquals("opened SERVER", events.firstElement());
        final ChatRoom lab = join("#lab");
        Ngircd.Peer bob = server.new Peer("bob");
        bob.send("JOIN #lab");
        Ngircd.await(new Callable<Boolean>() { public Boolean call() { return lab.getMembers().contains("bob"); } });

        onSwing(new Runnable() { public void run() { lab.send("hello bob"); } });
        assertTrue(bob.expect("PRIVMSG #lab").endsWith(":hello bob"));
        bob.send("PRIVMSG #lab :hi alice");
        bob.send("PRIVMSG #lab :\001ACTION waves\001");
        Ngircd.await(new Callable<Boolean>() { public Boolean call() { return lab.getMessages().lastElement() instanceof ActionMessage; } });
        UserMessage said = (UserMessage)lab.getMessages().elementAt(lab.getMessages().size() - 2);
        assertEquals("bob", said.getNick());
        assertEquals("hi alice", said.getBody());
        assertEquals("waves", ((ActionMessage)lab.getMessages().lastElement()).getBody());

        bob.send("PART #lab");
        Ngircd.await(new Callable<Boolean>() { public Boolean call() { return !lab.getMembers().contains("bob"); } });
        bob.close();
    }

    @Test
    public void privateMessageOpensRoomForSender() throws Exception {
        Ngircd.Peer bob = server.new Peer("bob");
        bob.send("PRIVMSG alice :psst");
        Ngircd.await(new Callable<Boolean>() { public Boolean call() { return events.contains("opened bob"); } });
        assertEquals("psst", ((UserMessage)source.room("bob").getMessages().lastElement()).getBody());
        bob.close();
    }

    @Test
    public void partLeavesChannelAndDisconnectCloses() throws Exception {
        final ChatRoom lab = join("#lab");
        onSwing(new Runnable() { public void run() { lab.send("/part"); } });
        Ngircd.await(new Callable<Boolean>() { public Boolean call() { return events.contains("left #lab"); } });
        onSwing(new Runnable() { public void run() { source.disconnect(); } });
        Ngircd.await(new Callable<Boolean>() { public Boolean call() { return events.contains("closed"); } });
    }
}
