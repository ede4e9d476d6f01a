/*
 * Parse failure whose message starts with the line, e.g. "3: Unmatched tags!".
 */
package syrodor.storage.text.xml;

public final class ParseException extends Exception {
	public ParseException(int lineNum, String message) { super(new StringBuffer().append(lineNum).append(": ").append(message).toString()); }
}
