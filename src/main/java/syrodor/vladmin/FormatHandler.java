package syrodor.vladmin;

import java.util.Vector;

/**
 * FormatHandler is the base class of the classes which load and save Documents in
 * particular formats. It keeps a registry of handlers, which can be looked up either
 * by file name or by Document.
 */
public abstract class FormatHandler {

  	private static java.util.Vector handlers = new java.util.Vector();

	static {
		// Registered when the class is initialised, so lookups always see at least this handler.
		handlers.addElement(new VirtualLabFileHandler());
	}

	/**
	 * Handlers are tried in registration order and the first that accepts the name wins. Returns
	 * null when none accepts it.
	 */
	public static final FormatHandler forName(String probe) {
		FormatHandler rval = null;
		for (int i = 0; i < handlers.size(); i++) {
			FormatHandler h = (FormatHandler)handlers.elementAt(i);
			if (h.canHandle(probe)) {
				rval = h;
				break;
			}
		}
		return rval;
	}

	/**
	 * The same first-match rule, tested against the Document instead of a file name. Returns null
	 * when no handler accepts it.
	 */
	public static final FormatHandler forDocument(Document2 probe) {
		FormatHandler rval = null;
		for (int i = 0; i < handlers.size(); i++) {
			FormatHandler h = (FormatHandler)handlers.elementAt(i);
			if (h.canHandle(probe)) {
				rval = h;
				break;
			}
		}
		return rval;
	}

	/**
	 * Determines whether a FormatHandler can handle a file by name.
	 *
	 * @param file the name to test.
	 * @return boolean.
	 */
	public abstract boolean canHandle(String file);

	/**
	 * Determines whether the FormatHandler can handle a Document.
	 *
	 * @param doc the Document to test.
	 * @return boolean.
	 */
	public abstract boolean canHandle(Document2 doc);

	/**
	 * Loads a Document given a file name.
	 *
	 * @param file the name of the file to load.
	 * @return Document.
	 */
	public abstract Document2 load(String file) throws Exception;

	/**
	 * Saves a Document.
	 *
	 * @param doc the Document to save.
	 */
	public abstract void save(Document2 doc) throws Exception;
}
