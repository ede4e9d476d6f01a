package syrodor.chat;

import syrodor.chat.event.RoomListener;
import syrodor.chat.event.RoomUpdateEvent;
import syrodor.chat.messages.ActionMessage;
import syrodor.chat.messages.UserMessage;

import java.util.Vector;

/**
* A room of a ChatSource: the server room "SERVER", a channel "#name" or a private talk named
* after the partner's nick. It keeps the members and messages that its views show.
*/
public final class ChatRoom {
    //
    // Fields
    //
    private ChatSource source;
    private String name;
    private Vector members = new Vector();
    private Vector messages = new Vector();
    private Vector messageViews = new Vector();
    private Vector memberViews = new Vector();

    //
    // Constructors
    //

    ChatRoom(ChatSource inSource, String inName) {
        source = inSource;
        name = inName;
    }

    //
    // Public methods
    //

    /** Returns the name of this room. */
    public final String getName() {
        return name;
    }

    /** Returns the user's own nick. */
    public final String getNick() {
        return source.nick;
    }

    /** Returns the nicks of the members (Strings). */
    public final Vector getMembers() {
        return members;
    }

    /** Returns the messages (ChatMessages). */
    public final Vector getMessages() {
        return messages;
    }

    /** Returns the connection this room belongs to. */
    public final ChatSource getSource() {
        return source;
    }

    /** Registers a view that is told when the messages change or the room closes. */
    public final void addMessageView(RoomListener view) {
        messageViews.addElement(view);
    }

    /** Registers a view that is told when the members change or the room closes. */
    public final void addMemberView(RoomListener view) {
        memberViews.addElement(view);
    }

    /** Unregisters a view, so that it is told nothing more. */
    public final void removeView(RoomListener view) {
        messageViews.removeElement(view);
        memberViews.removeElement(view);
    }

    /**
    * Sends a line the user typed: "/join #c", "/part [#c]", "/me action", "/msg nick text",
    * "/nick new" and "/quit [reason]" are commands, any other "/..." line goes to the server
    * as it is, and plain text is said in this room.
    */
    public final void send(String text) {
        int space = text.indexOf(' ');
        String command = (space < 0 ? text : text.substring(0, space)).toLowerCase();
        String args = space < 0 ? "" : text.substring(space + 1).trim();
        if (!text.startsWith("/")) {
            if (text.length() == 0) return;
            String line = "PRIVMSG " + name + " :" + text;
            source.send(line);
            addMessage(new UserMessage(line, getNick(), text));
        }
        else if (command.equals("/join")) source.send("JOIN " + args);
        else if (command.equals("/part")) source.send("PART " + (args.length() > 0 ? args : name));
        else if (command.equals("/me")) {
            String line = "PRIVMSG " + name + " :\001ACTION " + args + "\001";
            source.send(line);
            addMessage(new ActionMessage(line, getNick(), args));
        }
        else if (command.equals("/msg")) {
            space = args.indexOf(' ');
            String to = space < 0 ? args : args.substring(0, space);
            String body = args.substring(to.length()).trim();
            String line = "PRIVMSG " + to + " :" + body;
            source.send(line);
            source.room(to).addMessage(new UserMessage(line, getNick(), body));
        }
        else if (command.equals("/nick")) source.send("NICK " + args);
        else if (command.equals("/quit")) source.send("QUIT :" + args);
        else source.send(text.substring(1));
    }

    //
    // Package methods, called by the ChatSource on the Swing thread
    //

    final void addMessage(ChatMessage message) {
        messages.addElement(message);
        for (int i = 0; i < messageViews.size(); i++) {
            ((RoomListener)messageViews.elementAt(i)).onMessagesChanged(new RoomUpdateEvent(this));
        }
    }

    final void membersChanged() {
        for (int i = 0; i < memberViews.size(); i++) {
            ((RoomListener)memberViews.elementAt(i)).onMembersChanged(new RoomUpdateEvent(this));
        }
    }

    final void closed() {
        Vector views = new Vector(messageViews);
        views.addAll(memberViews);
        for (int i = 0; i < views.size(); i++) {
            ((RoomListener)views.elementAt(i)).onRoomClosed(new RoomUpdateEvent(this));
        }
    }
}
