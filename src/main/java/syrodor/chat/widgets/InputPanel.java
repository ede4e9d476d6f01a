package syrodor.chat.widgets;

import syrodor.chat.ChatRoom;
import syrodor.international.Translator;

import java.awt.BorderLayout;

public final class InputPanel extends javax.swing.JPanel {
 //
 // Fields
 //
 private javax.swing.JTextField inputField = new javax.swing.JTextField() {
  // The flag is toggled by each TAB key event. The next other key event triggers completion if the
  // flag is set.
  private boolean tabPressed = false;
   
  // initialize action listener on constructor
  { addActionListener(new java.awt.event.ActionListener() {
    // Pressing Enter in the field submits its text.
    public final void actionPerformed(java.awt.event.ActionEvent a) { submit(); }
   });
   
     // remove binding for TAB navigation key
    javax.swing.KeyStroke tabKey = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_TAB, 0);
    javax.swing.text.Keymap map = getKeymap();
    // With the plain TAB binding removed from the keymap, processKeyEvent alone decides what TAB
    // does.
    map.removeKeyStrokeBinding(tabKey);
   }
 
  // override key listener
  public final void processKeyEvent(java.awt.event.KeyEvent e) {
   // determine first if TAB was pressed
   boolean tabIsPressed = (e.getKeyCode() == java.awt.event.KeyEvent.VK_TAB);
      if (tabIsPressed) {
        tabPressed = !tabPressed;
        // TAB events are consumed and never reach the text field.
        e.consume();
      }
      else {
       // Completion runs on the text as it stands, before this key event is handled.
       if (tabPressed) completeName();
       super.processKeyEvent(e);
      }
  }
 };
 private javax.swing.JLabel prompt = new javax.swing.JLabel(Translator.translate("Say: "));
  
 private ChatRoom room = null;
 
 //
 // Constructors
 //
 public InputPanel(ChatRoom room) {
  super();
  
  this.room = room;
  // Focus given to the panel is passed on to the text field.
  addFocusListener(new java.awt.event.FocusAdapter() {
   public final void focusGained(java.awt.event.FocusEvent f) {
    inputField.requestFocus();
   }
   
  });

  setLayout(new BorderLayout());
  add(inputField, BorderLayout.CENTER);
  add(prompt, BorderLayout.WEST);
 }
 
 //
 // Protected methods
 //
 protected final void submit() {
  // send text
  String text = inputField.getText();
  // The text is sent as typed, even when empty, and then the field is cleared.
  room.send(text);
  inputField.setText("");
 }
 
 /**
  * Completes the word before the caret to a member name. Matching is case-insensitive, and the
  * word is replaced only when exactly one member matches.
  */
 protected final void completeName() {
  // store input field text
  String inputText = inputField.getText();
  
  // do nothing if field is empty or if nick list is empty
  if (inputText.length() == 0|| room.getMembers().size() == 0) return;
  
  // tokenize input text and get last word
  int caretPosition = inputField.getCaretPosition();
  int fromIndex = 0;
  
  // loop until end
  for (int i = 0; i != -1 && i < caretPosition; ) {
   // This loop leaves fromIndex at the last space before the caret, or at 0. For example, "hi jo"
   // with the caret at 5 stops at 2, giving the word "jo".
   fromIndex = i;
   i = inputText.indexOf(" ",fromIndex + 1);
  }
  
  // determine start of last word and extract search string
  int startOfWord = fromIndex;
  // The word starts after the space unless it begins the text.
  if (inputText.charAt(fromIndex) == ' ') startOfWord++;
  String searchString = inputField.getText().substring(startOfWord, caretPosition);
  // A caret right after a space, or at 0, gives an empty word and nothing happens.
  if (searchString.length() > 0) {
   // get the member list
   java.util.Enumeration members = room.getMembers().elements();
   
   // find matching member
   String member = null;
   int matches = 0;
   String searchMember = null;
   searchString = searchString.toLowerCase();
   while (members.hasMoreElements()) {
    searchMember = (String)members.nextElement();
    if (searchMember.toLowerCase().startsWith(searchString)) {
     member = searchMember;
     matches++;
    }
   }
   
   // if only one match found, select matching text and fill with member name
   if (matches == 1) {
    // Only the partial word up to the caret is selected, so any text after the caret is kept.
    inputField.setSelectionStart(startOfWord);
    inputField.setSelectionEnd(caretPosition);
    inputField.replaceSelection(member);
   }
   
   // do nothing if nothing found or too many found
  }
 }
}
