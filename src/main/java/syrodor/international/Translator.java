package syrodor.international;

import java.util.Locale;

/**
 * Translates the texts of the user interface.  No translation bundle
 * is shipped, so every text stands for itself: a text is given back
 * without the '&' that marks its mnemonic.
 */
public final class Translator {

    private Translator() {}

    /**
     * Returns the translation of a text, without its mnemonic marker.
     */
    public static final String translate(String text) {
        int pos = text.indexOf('&');
        return (pos == -1) ? text : text.substring(0, pos) + text.substring(pos + 1);
    }

    /**
     * Returns the label of a menu given as "&File": "File".
     */
    public static final String getMenuText(String text) {
        return translate(text);
    }

    /**
     * Returns the character after the '&' of a text given as "&File": 'F'.
     */
    public static final char getMnemonic(String text) {
        int pos = text.indexOf('&');
        return (pos == -1 || pos + 1 >= text.length()) ? 0 : text.charAt(pos + 1);
    }

    /**
     * Returns the code of the user's language, as "en".
     */
    public static final String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }
}
