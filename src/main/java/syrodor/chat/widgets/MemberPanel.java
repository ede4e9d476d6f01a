/*
 * Paints the room's member names in 60-pixel columns to the right of a "Members:" label, starting
 * a new row when the width runs out. Each paint records the height its rows needed.
 * onMembersChanged compares that height with the preferred height and, when they differ, resizes
 * the panel and revalidates so its container lays it out again.
 */
package syrodor.chat.widgets;

import syrodor.chat.ChatRoom;
import syrodor.chat.event.RoomListener;
import syrodor.chat.event.RoomUpdateEvent;
import syrodor.international.Translator;

public final class MemberPanel extends javax.swing.JPanel implements RoomListener {
 //
 // Fields
 //
 private ChatRoom room = null;
 private int preferredHeight = 12;

 private static int columnWidth = 60;
 private static int rowGap = 2;
  
 //
 // Constructors
 //
 public MemberPanel(ChatRoom room) {
  super();
  
  this.room = room;
  // A first guess from the component font; each paint overwrites it with a height measured in the
  // Metal system text font.
  preferredHeight = getFont().getSize() + 1; // optimal height with one line showing
  
  setForeground(java.awt.Color.gray);
 }

 //
 // Public methods
 //
 public final void paintComponent(java.awt.Graphics g) {
  super.paintComponent(g);
  
  // get the vector of members and setup drawing
  java.util.Vector members = room.getMembers();
  java.awt.Insets insets = getInsets();
  g.setFont(javax.swing.plaf.metal.MetalLookAndFeel.getSystemTextFont());
  java.awt.FontMetrics fm = g.getFontMetrics();
  
  // define column and row coords
  int columnLeft = insets.left;
  int rowDown =  insets.top + java.lang.Math.round(fm.getHeight()/2) + 3;
  int maxDisplayWidth = getSize().width - insets.right;
  
  // define literal row height
  int lineHeight = fm.getMaxAscent() + fm.getMaxDescent();
  int rowHeight = lineHeight + rowGap;
  
  // draw members
  g.setColor(java.awt.Color.black);
  g.drawString(Translator.translate("Members:"), columnLeft, rowDown);
  int columnRight = columnLeft + (columnWidth + 8);
  g.setColor(java.awt.Color.darkGray);
  for (int i = 0; i < members.size(); i++) {
	// check if we've reached the end of this row
	if ((columnRight + columnWidth) > maxDisplayWidth && columnRight != (insets.left + columnWidth + 8)) {
	 // A row wraps only when it has left the first name column, so each row holds at least one
	 // name. At width 300 with no insets, names sit at 68, 128 and 188; a fourth would end at 308,
	 // so it wraps.
	 rowDown += rowHeight;
     columnRight = insets.left + columnWidth + 8;
	}

	// paint string and shift right
    g.drawString((String)members.elementAt(i), columnRight, rowDown);
	columnRight += columnWidth;
  }
  
  // determine optimal height
  preferredHeight = rowDown + fm.getHeight()/2 - 5;
 }
 
 public final void onMembersChanged(RoomUpdateEvent e) {
  // repaint only schedules painting, so the preferredHeight compared here comes from the last
  // completed paint.
  repaint();
  java.awt.Dimension optimal = getPreferredSize();
  if (optimal.height != preferredHeight) {
    optimal = new java.awt.Dimension();
    optimal.width = getPreferredSize().width;
   optimal.height = preferredHeight;
   setPreferredSize(optimal);
   setMinimumSize(optimal);
    setSize(optimal);
   revalidate();
  }
 }

 public final void onMessagesChanged(RoomUpdateEvent e) {}
 public final void onRoomClosed(RoomUpdateEvent e) {
  room = null;
 }
}
