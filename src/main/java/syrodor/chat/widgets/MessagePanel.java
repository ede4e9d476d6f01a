/*
 * Paints the room's message list one row per message, picking colours and layout by message type,
 * and records the height the rows used. onMessagesChanged repaints, sets the preferred height to
 * that recorded value when it differs, revalidates, and scrolls to the bottom so the newest row
 * shows. Join, leave, server and status rows start with a coloured colon prefix from drawPrefix,
 * and their text is placed using getPrefixWidth, so the two must agree.
 */
package syrodor.chat.widgets;

import syrodor.chat.ChatMessage;
import syrodor.chat.ChatRoom;
import syrodor.chat.event.RoomListener;
import syrodor.chat.event.RoomUpdateEvent;
import syrodor.chat.messages.ActionMessage;
import syrodor.chat.messages.ErrorMessage;
import syrodor.chat.messages.JoinMessage;
import syrodor.chat.messages.LeaveMessage;
import syrodor.chat.messages.NoticeMessage;
import syrodor.chat.messages.ServerMessage;
import syrodor.chat.messages.StatusMessage;
import syrodor.chat.messages.UserMessage;
import syrodor.international.Translator;

public final class MessagePanel extends javax.swing.JPanel implements RoomListener {
	//
	// Fields
	//
	private ChatRoom room = null;
	private javax.swing.JTextArea ruler = new javax.swing.JTextArea();
	/**
	 * Baseline below the last painted row plus half a font height; paintComponent writes it and
	 * onMessagesChanged reads it.
	 */
	private int preferredHeight = 0;

	private static java.awt.Color nickColor = java.awt.Color.black;
	/**
	 * Used for a whole user line when its nick equals the room's own nick.
	 */
	private static java.awt.Color ownNickColor = java.awt.Color.darkGray;
	private static java.awt.Color statusColor = new java.awt.Color(160, 104, 0);
	private static java.awt.Color serverColor = new java.awt.Color(0, 78, 75);
	private static java.awt.Color noticeColor = java.awt.Color.black;
	private static java.awt.Color enterColor = new java.awt.Color(102, 102, 153);
	private static java.awt.Color leaveColor = java.awt.Color.gray;
	private static java.awt.Color actionColor = new java.awt.Color(108, 0, 14);
	private static java.awt.Color errorColor = actionColor;

	private static int lineSpacing = 2;
    private static String openBracket = "<";
    private static String closeBracket = ">";

	//
	// Constructors
	//
    public MessagePanel(ChatRoom room) {
        super();

        this.room = room;
        
        // super.paintComponent fills this colour before each paint, erasing the previous rows.
        setBackground(java.awt.Color.white);
    }
	
	//
	// Public methods and overrides
	//
    public final void paintComponent(java.awt.Graphics g) {
        super.paintComponent(g);

        // get the vector of messages and the system insets
        java.util.Vector messages = room.getMessages();
        java.awt.Insets insets = getInsets();
        // Drawing uses the Metal system text font rather than the component font, and
        // getPrefixWidth measures with the same font, so text after a prefix lines up.
        g.setFont(javax.swing.plaf.metal.MetalLookAndFeel.getSystemTextFont());
        java.awt.FontMetrics fm = g.getFontMetrics();
        int x = 0;
        // First baseline: the top inset, half the font height and 2 pixels. The half is integer
        // division, so rounding changes nothing; a font 15 high gives insets.top + 9.
        int y = insets.top + java.lang.Math.round(fm.getHeight()/2) + 2;
        int lineHeight = fm.getMaxAscent() + fm.getMaxDescent();
        // With ascent 12, descent 3 and lineSpacing 2, each row is 17 pixels.
        int rowHeight = lineHeight + lineSpacing;
        
        // Each message takes exactly one row; text is not wrapped, and x only tracks position
        // within the current row.
        for (int i = 0; i < messages.size(); i++) {
            // get the message
            x = insets.left;
            // Every element must be a ChatMessage, or this cast throws.
            ChatMessage message = (ChatMessage)messages.elementAt(i);
            // Order matters: ActionMessage extends UserMessage, so its test must stay ahead of
            // UserMessage's, or actions would draw as plain <nick> lines.
            if (message instanceof JoinMessage) {
                JoinMessage join = (JoinMessage)message;

                // draw prefix
                drawPrefix(g, enterColor, x, y);
                
                // paint the users that have entered
                x = x + getPrefixWidth();
                // drawPrefix leaves the Graphics colour at enterColor, so the names and the
                // closing phrase are drawn in it too.
                java.util.Vector names = join.getNames();
                // Each name is followed by one space width, so the phrase starts right after the
                // last name's space.
                for (int j = 0; j < names.size(); j++) {
                // get the nick
                    String nick = (String)names.elementAt(j);
                    g.drawString(nick, x, y);
                             
                    // increment x by nick width and space
                    x = x + fm.stringWidth(nick) + fm.stringWidth(" ");
                }
                
                // paint the has|have entered the room. 
                String hasEntered = Translator.translate("has entered the room.");
                // Two or more names get plural wording; one or zero names keep the singular.
                if (names.size() > 1) {
                    hasEntered = Translator.translate("have entered the room.");
                }
                g.drawString(hasEntered, x, y);
                x = x + fm.stringWidth(hasEntered);
            }
            else if (message instanceof LeaveMessage) {
                // Laid out like a join with a single name, but in leaveColor.
                LeaveMessage leave = (LeaveMessage)message;
                
                // draw prefix
                drawPrefix(g, leaveColor, x, y);
                
                // get the nick
                x = x + getPrefixWidth();
                String nick = leave.getName();
                g.drawString(nick, x, y);
                
                // increment x by nick width and space
                x = x + fm.stringWidth(nick) + fm.stringWidth(" ");
                
                // paint the has left the room. 
                String hasLeft = Translator.translate("has left the room.");
                g.drawString(hasLeft, x, y);
                x = x + fm.stringWidth(hasLeft);
            }
            else if (message instanceof ServerMessage) {
                ServerMessage server = (ServerMessage)message;
                
                // draw prefix
                drawPrefix(g, serverColor, x, y);
                
                // draw message
                x = x + getPrefixWidth();
                g.drawString(server.getBody(), x, y);
            }
            else if (message instanceof ErrorMessage) {
                // Errors get no prefix and start at the left inset.
                ErrorMessage error = (ErrorMessage)message;
                
                //draw error message
                g.setColor(errorColor);
                g.drawString(error.getBody(), x, y);
            }
            else if (message instanceof NoticeMessage) {
                NoticeMessage notice = (NoticeMessage)message;
                
                // set color
                g.setColor(noticeColor);
                
                // draw message
                g.drawString(notice.getBody(), x, y);
            }
            else if (message instanceof StatusMessage) {
                // Laid out like a server row, in statusColor.
                StatusMessage status = (StatusMessage)message;
                
                // draw prefix
                drawPrefix(g, statusColor, x, y);
                
                // draw message
                x = x + getPrefixWidth();
                g.drawString(status.getBody(), x, y);
            }
            else if (message instanceof ActionMessage) {
                // Drawn as a star, the nick and a space, then the body, all in actionColor, e.g.
                // *bob waves.
                ActionMessage action = (ActionMessage)message;
                
                // draw prefix
                g.setColor(actionColor);
                String prefix = "*";
                g.drawString(prefix, x, y);
                
                // draw nick
                x += fm.stringWidth(prefix);
                g.drawString(action.getNick(), x, y);
                
                // draw text
                x += fm.stringWidth(action.getNick()) + fm.stringWidth(" ");
                g.drawString(action.getBody(), x, y);
            }
            else if (message instanceof UserMessage) {
                UserMessage m = (UserMessage)message;
                g.setColor(nickColor);
                // ownNickColor then covers the brackets, the nick and the body alike.
                if (m.getNick().equals(room.getNick())) {
                    g.setColor(ownNickColor);
                }
                g.drawString(openBracket, x, y);
                
                // get the nick
                x += fm.stringWidth(openBracket);
                g.drawString(m.getNick(), x, y);
                
                // get body
                x += fm.stringWidth(m.getNick());
                g.drawString(closeBracket, x, y);
                x += fm.stringWidth(closeBracket);
                x += fm.stringWidth(" ");
                g.drawString(m.getBody(), x, y);
            }
            // y advances for every message, so a type that none of the branches matches still
            // leaves an empty row.
            y += rowHeight;
        }
        
        preferredHeight = y + fm.getHeight()/2;
    }
    
    public final void onMessagesChanged(RoomUpdateEvent e) {
        repaint();
        // Either way optimal ends up with preferredHeight as its height, since the branch runs
        // only when the current preferred height differs.
        java.awt.Dimension optimal = getPreferredSize();
        if (optimal.height != preferredHeight) {
            optimal = new java.awt.Dimension();
            optimal.width = getPreferredSize().width;
            optimal.height = preferredHeight;
            setPreferredSize(optimal);
            revalidate();
        }

        
        // Asks an enclosing viewport, if any, to scroll the bottom of the content into view,
        // showing the newest message.
        scrollRectToVisible(new java.awt.Rectangle(0, optimal.height, 1, 1));
    }
    
    public final void onRoomClosed(RoomUpdateEvent e) {
        // release room
        room = null;
    }
    /**
     * Member changes are ignored; this panel only shows messages.
     */
    public final void onMembersChanged(RoomUpdateEvent e) {}
    
    //
    // Protected methods
    //
    protected final void drawPrefix(java.awt.Graphics g, java.awt.Color c, int x, int y) {
        // define colon
        String colon = ":";
        
        // get font metrics
        java.awt.FontMetrics fm = g.getFontMetrics();
        
        // draw the prefix; the last colon is offset by one pixel to look bold
        g.setColor(java.awt.Color.gray);
        // The first colon is grey and the next three are in c; g is left set to c, so the caller's
        // following text is drawn in c too.
        g.drawString(colon, x, y);
        x += fm.stringWidth(colon);
        g.setColor(c);
        g.drawString(colon, x, y);
        x += fm.stringWidth(colon);
        g.drawString(colon, x, y);
        x++;
        g.drawString(colon, x, y);
        // These advances change only the local copy of x; callers skip past the prefix by adding
        // getPrefixWidth instead.
        x += fm.stringWidth(colon);
        x += fm.stringWidth(" ");
    }
    
    /**
     * This must match drawPrefix: three colon widths, one space and the one-pixel offset. For
     * example, 3*3 + 4 + 1 = 14. It measures with the system text font, the same font that
     * paintComponent draws in.
     */
    protected final int getPrefixWidth() {
        // Measures through the component rather than a Graphics, so it can be called outside
        // drawPrefix.
        java.awt.FontMetrics fm = getFontMetrics(javax.swing.plaf.metal.MetalLookAndFeel.getSystemTextFont());
        String colon = ":";
        String space = " ";
        return 3*fm.stringWidth(colon) + fm.stringWidth(space) + 1;
    }
}
