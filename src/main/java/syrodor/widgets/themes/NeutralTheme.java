/*
 * Gives the base theme a grey primary palette from dark to light, so colours the base maps onto
 * primary entries, such as system text and text highlight, turn grey.
 */
package syrodor.widgets.themes;

import syrodor.international.Translator;

import javax.swing.plaf.ColorUIResource;

public final class NeutralTheme extends BaseTheme {

	public final String getName() {
		return Translator.translate("Neutral");
	}

	private final ColorUIResource darkGray = new ColorUIResource(103, 103, 103);
	private final ColorUIResource midGray = new ColorUIResource(153, 153, 153);
	private final ColorUIResource lightGray = new ColorUIResource(204, 204,
			204);

	protected final ColorUIResource getPrimary1() {
		return darkGray;
	}

	protected final ColorUIResource getPrimary2() {
		return midGray;
	}

	protected final ColorUIResource getPrimary3() {
		return lightGray;
	}
}
