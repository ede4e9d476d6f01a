package syrodor.chat.messages;

import syrodor.chat.ChatMessage;

import java.util.StringTokenizer;
import java.util.Vector;

/** Client joined the room. */
public final class JoinMessage extends ChatMessage {
    //
    // Fields
    //
    private Vector names = new Vector();

    //
    // Constructors
    //

    public JoinMessage(String inRaw, String inNames) {
        super(inRaw);

        // tokenize the names
        StringTokenizer st = new StringTokenizer(inNames, " ");
        // Splitting on spaces skips empty tokens, so a blank or empty string yields no names at
        // all.
        while (st.hasMoreTokens()) {
            String name = st.nextToken();
            // Only one leading "@" is removed, so "@@bob" becomes "@bob".
            if (name.startsWith("@")) {
                name = name.substring(1);
            }
            names.addElement(name);
        }
    }

    //
    // Public methods
    //

    /**
    * Returns a Vector of one or more users that have entered
    * the channel.
    */
    public final Vector getNames() {
        return names;
    }
}
