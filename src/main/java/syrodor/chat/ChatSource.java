package syrodor.chat;

import syrodor.chat.event.RoomEvent;
import syrodor.chat.event.RoomEventHandler;
import syrodor.chat.messages.ActionMessage;
import syrodor.chat.messages.ErrorMessage;
import syrodor.chat.messages.JoinMessage;
import syrodor.chat.messages.LeaveMessage;
import syrodor.chat.messages.NoticeMessage;
import syrodor.chat.messages.ServerMessage;
import syrodor.chat.messages.StatusMessage;
import syrodor.chat.messages.UserMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
* A connection to an IRC chat server. The server's lines are read on a thread of their own and
* handled on the Swing thread, where they become messages in the rooms of the connection.
*/
public final class ChatSource {
    //
    // Fields
    //
    private String host;
    private int port;
    private Socket socket = null;
    private Writer out = null;
    private RoomEventHandler handler = null;
    /** Open rooms, keyed by their lower-case name. */
    private Hashtable rooms = new Hashtable();
    /** The user's own nick. */
    String nick = null;

    //
    // Constructors
    //

    /** Constructs a new ChatSource for the server at the given host and port. */
    public ChatSource(String inHost, int inPort) {
        host = inHost;
        port = inPort;
    }

    //
    // Public methods
    //

    /** Sets the handler that is told of rooms opened and left and of the connection's state. */
    public final void setHandler(RoomEventHandler inHandler) {
        handler = inHandler;
    }

    /**
    * Logs in with the given nick, opening the SERVER room and, if there is none, the
    * connection. On an open connection only the nick is sent again.
    */
    public final void login(String inNick, String inUserName) {
        nick = inNick;
        ChatRoom server = room("SERVER");
        if (socket != null) {
            send("NICK " + inNick);
            return;
        }
        try {
            socket = new Socket(host, port);
            out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
            final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            new Thread("Chat " + host) {
                public final void run() {
                    read(in);
                }
            }.start();
        }
        catch (IOException e) {
            socket = null;
            out = null;
            server.addMessage(new ErrorMessage(e.toString()));
            return;
        }
        send("NICK " + inNick);
        send("USER " + inUserName + " 0 * :" + inUserName);
    }

    /** Leaves the given room: a channel is parted, any other room is closed. */
    public final void leave(ChatRoom room) {
        if (rooms.get(room.getName().toLowerCase()) != room) return;
        if (room.getName().startsWith("#") && out != null) {
            // the server's PART reply closes the room
            send("PART " + room.getName());
        }
        else {
            close(room);
        }
    }

    /** Quits and closes the connection. */
    public final void disconnect() {
        if (socket == null) return;
        send("QUIT");
        try {
            socket.close();
        }
        catch (IOException e) {
        }
    }

    //
    // Package and private methods
    //

    /** Sends a line to the server, if connected. */
    final void send(String line) {
        if (out == null) return;
        try {
            out.write(line + "\r\n");
            out.flush();
        }
        catch (IOException e) {
            // the reader thread sees the connection end
        }
    }

    /** Returns the room of the given name, opening it first if it is not open. */
    final ChatRoom room(String name) {
        ChatRoom room = (ChatRoom)rooms.get(name.toLowerCase());
        if (room == null) {
            room = new ChatRoom(this, name);
            rooms.put(name.toLowerCase(), room);
            handler.onConnected(new RoomEvent(this, room));
        }
        return room;
    }

    private void close(ChatRoom room) {
        rooms.remove(room.getName().toLowerCase());
        room.closed();
    }

    /** Reads the server's lines until the connection ends; runs on its own thread. */
    private void read(BufferedReader in) {
        try {
            String line;
            while ((line = in.readLine()) != null) {
                final String raw = line;
                SwingUtilities.invokeLater(new Runnable() {
                    public final void run() {
                        handle(raw);
                    }
                });
            }
        }
        catch (IOException e) {
            // a closed socket ends the connection as the end of the stream does
        }
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                socket = null;
                out = null;
                handler.onClosed(new RoomEvent(ChatSource.this, (ChatRoom)rooms.get("server")));
            }
        });
    }

    /** Handles a line from the server: ":prefix COMMAND param ... :trailing". */
    private void handle(String raw) {
        String prefix = "";
        String rest = raw;
        if (rest.startsWith(":") && rest.indexOf(' ') > 0) {
            prefix = rest.substring(1, rest.indexOf(' '));
            rest = rest.substring(rest.indexOf(' ') + 1);
        }
        Vector params = new Vector();
        int colon = rest.indexOf(" :");
        StringTokenizer st = new StringTokenizer(colon < 0 ? rest : rest.substring(0, colon), " ");
        while (st.hasMoreTokens()) params.addElement(st.nextToken());
        if (colon >= 0) params.addElement(rest.substring(colon + 2));
        if (params.size() == 0) return;

        String command = ((String)params.elementAt(0)).toUpperCase();
        String from = prefix.indexOf('!') < 0 ? prefix : prefix.substring(0, prefix.indexOf('!'));
        String target = params.size() > 1 ? (String)params.elementAt(1) : "";
        String text = (String)params.lastElement();

        if (command.equals("PING")) {
            send("PONG :" + text);
        }
        else if (command.equals("PRIVMSG") && params.size() > 2) {
            // a channel's line goes to the channel, a private line to a room named for its sender
            ChatRoom room = room(target.startsWith("#") ? target : from);
            if (text.startsWith("\001ACTION ") && text.endsWith("\001")) {
                room.addMessage(new ActionMessage(raw, from, text.substring(8, text.length() - 1)));
            }
            else {
                room.addMessage(new UserMessage(raw, from, text));
            }
        }
        else if (command.equals("NOTICE")) {
            room(target.startsWith("#") ? target : "SERVER").addMessage(new NoticeMessage(text));
        }
        else if (command.equals("JOIN")) {
            ChatRoom room = room(target);
            if (from.equalsIgnoreCase(nick)) {
                // the names reply that follows fills the members
                room.getMembers().removeAllElements();
            }
            else {
                room.getMembers().addElement(from);
                room.addMessage(new JoinMessage(raw, from));
            }
            room.membersChanged();
        }
        else if (command.equals("353") && params.size() > 4) {
            // names reply: "353 nick = #channel :@op member ..."
            ChatRoom room = room((String)params.elementAt(3));
            JoinMessage join = new JoinMessage(raw, text);
            room.getMembers().addAll(join.getNames());
            room.membersChanged();
            room.addMessage(join);
        }
        else if (command.equals("PART") || command.equals("QUIT")) {
            for (Enumeration e = new Vector(rooms.values()).elements(); e.hasMoreElements(); ) {
                ChatRoom room = (ChatRoom)e.nextElement();
                if (command.equals("PART") && !room.getName().equalsIgnoreCase(target)) continue;
                if (command.equals("PART") && from.equalsIgnoreCase(nick)) {
                    close(room);
                    handler.onLeft(new RoomEvent(this, room));
                }
                else if (room.getMembers().removeElement(from)) {
                    room.membersChanged();
                    room.addMessage(new LeaveMessage(raw, from));
                }
            }
        }
        else if (command.equals("NICK")) {
            if (from.equalsIgnoreCase(nick)) nick = text;
            for (Enumeration e = rooms.elements(); e.hasMoreElements(); ) {
                ChatRoom room = (ChatRoom)e.nextElement();
                int i = room.getMembers().indexOf(from);
                if (i >= 0) {
                    room.getMembers().setElementAt(text, i);
                    room.membersChanged();
                }
            }
            room("SERVER").addMessage(new ServerMessage(raw, from + " NICK " + text));
        }
        else if (command.length() == 3 && Character.isDigit(command.charAt(0))) {
            // numeric reply "ddd nick ...": 4xx and 5xx are errors
            int code = Integer.parseInt(command);
            String body = words(params, 2);
            room("SERVER").addMessage(code >= 400 ? (ChatMessage)new ErrorMessage(body) : new StatusMessage(code, body));
            if (code == 1) handler.onDisconnected(new RoomEvent(this, room("SERVER")));
        }
        else if (command.equals("ERROR")) {
            room("SERVER").addMessage(new ErrorMessage(text));
        }
        else {
            room("SERVER").addMessage(new ServerMessage(raw, words(params, 0)));
        }
    }

    /** Joins the parameters from the given index on with spaces. */
    private static String words(Vector params, int from) {
        StringBuffer sb = new StringBuffer();
        for (int i = from; i < params.size(); i++) {
            sb.append(i > from ? " " : "").append(params.elementAt(i));
        }
        return sb.toString();
    }
}
