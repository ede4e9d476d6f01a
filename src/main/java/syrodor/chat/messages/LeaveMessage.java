package syrodor.chat.messages;

import syrodor.chat.ChatMessage;

/** Client quit or part'd. */
public final class LeaveMessage extends ChatMessage {
	// Fields
	private String name;
   
	// Constructors
   
	/** Constructs a new "leave" message. */
	public LeaveMessage(String inRaw, String inName) {
			super(inRaw);

			// MessagePanel passes this name straight to drawString, which throws on null.
			name = inName;
	}
   
	// Public methods
   
	/** Returns the name of the user who has quit or left. */
	public final String getName() {
		return name;
	}
}
