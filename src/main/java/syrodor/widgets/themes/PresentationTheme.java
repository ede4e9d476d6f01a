/*
 * Replaces the base theme's fonts with 12-point bold Arial for control, system, user and menu text
 * and 11-point plain for sub text, and keeps the inherited colours.
 */
package syrodor.widgets.themes;

import syrodor.international.Translator;

import javax.swing.plaf.FontUIResource;

public final class PresentationTheme extends BaseTheme {

	public final String getName() {
		return Translator.translate("Presentation");
	}

	/**
	 * These fields hide the base class's private fonts, so each font getter is overridden to
	 * return them.
	 */
	private FontUIResource controlFont = new FontUIResource("Arial", 1, 12);
	private FontUIResource systemFont = new FontUIResource("Arial", 1, 12);
	private FontUIResource userFont = new FontUIResource("Arial", 1, 12);
	private FontUIResource subFont = new FontUIResource("Arial", 0, 11);

	public final FontUIResource getControlTextFont() {
		return controlFont;
	}

	public final FontUIResource getSystemTextFont() {
		return systemFont;
	}

	public final FontUIResource getUserTextFont() {
		return userFont;
	}

	public final FontUIResource getMenuTextFont() {
		return controlFont;
	}

	public final FontUIResource getWindowTitleFont() {
		// Unlike the base, the title keeps the control font's style, bold here, and adds one
		// point, giving 13.
		return new FontUIResource(controlFont.getName(), controlFont.getStyle(), controlFont.getSize() + 1);
	}

	public final FontUIResource getSubTextFont() {
		return subFont;
	}
}
