/*
 * Checks a typed transfer amount against the precision that the container capacity allows, then
 * either makes the transfer or shows a dialog that suggests a valid amount. The entry text is
 * parsed by hand into a value, the exponent of its last digit place, and a count of non-zero
 * digits. Volume rules compare that exponent with the decimal order of the capacity. Otherwise,
 * only the container's full volume, written to two decimals, is accepted. Input that does not
 * parse, or a value that is not positive, gives a beep.
 */
package syrodor.vlab.transfer;

import syrodor.chemistry.Contents;
import syrodor.international.Translator;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.MessageDialog;
import syrodor.widgets.event.CountEvent;
import syrodor.widgets.event.CountListener;

import java.awt.Toolkit;

/***
 * A model for transfers of solvent that checks the entered amount for the
 * number of significant figures allowed by the precision of the containers.
 * 
 * @see PreciseTransferModel
 */
public class SignificantFiguresTransferModel extends PreciseTransferModel {
	/**
	 * Moves the amount in the entry field into (or out of) the target from
	 * the source. If the amount has the wrong number of significant figures,
	 * a dialog suggesting a valid amount is shown instead.
	 * 
	 * @param withdraw if true, the direction of the transfer is reversed.
	 */
	public final void moveAmount(boolean withdraw) {
		// The raw text, less any unit, is kept so a suggested amount can be built from what was typed.
		String rawAmount = amountField.getText().toLowerCase().trim();
		String amount = rawAmount;

		if (amount.length() > 0) {
			// The text is already lower-cased, so any case of the unit suffix is stripped;
			// rawAmount drops it too, so suggestions carry no unit.
			if (amount.endsWith("ml")) {
				amount = amount.substring(0, amount.length() - 2).trim();
				rawAmount = amount;
			}

			// Parse the number by hand, tracking the exponent of the last
			// digit and the count of significant digits.
			char radix = '.';
			double value = 0;
			boolean decimal = false;
			boolean badNumber = false;
			int exponent = 0;
			int significantDigits = 0;

			// For "250.5": 2 and 5 set exponent 0, the 0 raises it to 1, the radix switches to
			// decimal mode, and the final 5 resets it to -1; value 250.5, three significant
			// digits.
			while (amount.length() > 0 && !badNumber) {
				char digit = amount.charAt(0);

				if (decimal) {
					if (Character.isDigit(digit)) {
						if (exponent > 0) {
							exponent = -1;
						}
						else {
							exponent--;
						}
						// Zeros after the radix move the exponent but are not counted, so "2.50"
						// has exponent -2 and one significant digit.
						if (digit != '0') {
							significantDigits++;
							double digitVal = Math.pow(10, exponent);
							value += digitVal * Character.getNumericValue(digit);
						}
					}
					else {
						badNumber = true;
					}
				}
				else {
					if (Character.isDigit(digit)) {
						if (digit == '0') {
							exponent++;
						}
						else {
							exponent = 0;
							significantDigits++;
						}
						value *= 10;
						value += Character.getNumericValue(digit);
					}
					else if (digit == radix) {
						decimal = true;
					}
					else {
						badNumber = true;
					}
				}

				amount = amount.substring(1);
			}

			// An empty entry after the unit is stripped, or an entry of only zeros, leaves value 0
			// and falls to the beep.
			if (value > 0 && !badNumber) {
				if ((!source.getSolvent().isMassBased()
						&& !target.getSolvent().isMassBased())
						|| source.getSolvent().getType() == 15
						|| target.getSolvent().getType() == 15
						|| source.getSolvent().getType() == 16) {

					double volumeMl = source.getSolvent().getCapacity() * 1000;

					// The target's capacity sets the precision when the target is type 15;
					// otherwise the source's capacity does.
					if (target.getSolvent().getType() == 15) {
						volumeMl = target.getSolvent().getCapacity() * 1000;
					}

					// Decimal order of the capacity: 50 gives log10 1.699, rounded up to 2.
					int maxExponent = (int) Math.round(Math.ceil(Math.log(volumeMl)
							/ Math.log(10)));

					// With maxExponent 2, "50" (exponent 1, one significant digit) passes and "25"
					// (exponent 0) fails.
					if ((maxExponent < 0
							&& (exponent == maxExponent
							|| (maxExponent == -1
							&& exponent == maxExponent - 1
							&& significantDigits == 1)))
							|| (maxExponent > -1
							&& (exponent >= maxExponent
							|| (exponent == maxExponent - 1
							&& significantDigits == 1)))) {
						// Positive by default, negated for a mass-based target, and flipped again
						// for a withdrawal.
						int sign = 1;
						if (target.getSolvent().isMassBased()) {
							sign = -1;
						}
						if (withdraw) {
							sign *= -1;
						}
						// Random error scaled by the source amount, limited
						// for values smaller than that amount.
						double error = source.getSolvent().getCapacity() * 1000;
						if (value < error) {
							// With a scaled capacity of 50 and a value of 10, error is min(10,
							// 16.67) = 10, then scaled into [-10, 10).
							error = Math.min(value, error / 3);
						}
						double errorMultiplier = (Math.random() - 0.5) * 2;
						error *= errorMultiplier;

						// No transfer when the source is type 16, the target already holds volume
						// and withdraw is set.
						if (source.getSolvent().getType() != 16
								|| !(target.getVolume() > 0)
								|| !withdraw) {
							owner.transfer((value + error) * sign);
						}
					}
					else {
						if (exponent < maxExponent) {
							// Chops excess low places from the typed text and pads with zeros. An
							// extra character is removed when a radix must go. For maxExponent 2,
							// "125" becomes "1" then "100".
							int zeros = Math.abs(exponent - maxExponent);
							if (maxExponent > -1 && exponent < 0) {
								zeros++;
							}
							if (zeros > rawAmount.length()) {
								zeros = rawAmount.length();
							}
							amount = rawAmount.substring(0, rawAmount.length()
									- zeros);
							for (int i = maxExponent - Math.max(exponent, 0); i > 0; i--) {
								amount += "0";
							}
						}
						else { //exponent > maxExponent
							// Reached only with a negative maxExponent, since a non-negative one
							// accepts every exponent at or above it. With maxExponent -1, "2"
							// becomes "2." plus one zero, giving "2.0".
							amount = rawAmount;
							int zeros = Math.abs(maxExponent - exponent);
							if (exponent > -1) {
								amount = rawAmount + ".";
								zeros = zeros - exponent;
							}
							for (int i = zeros; i > 0; i--) {
								amount += "0";
							}
						}

						// A suggestion made only of zeros and the radix, such as "00" from "25",
						// is replaced by 10^maxExponent, giving "100".
						boolean empty = true;
						for (int i = 0; i < amount.length(); i++) {
							char digit = amount.charAt(i);
							if (digit != radix && digit != '0') {
								empty = false;
								break;
							}
						}

						if (empty) {
							double newValue = Math.pow(10, maxExponent);
							if (newValue >= 1) {
								amount = new Integer((int) newValue).toString();
							}
							else {
								amount = new Double(newValue).toString();
							}
						}

						// This local shadows the owner field; the dialog is shown in the frame
						// that contains this model.
						ManagedInternalFrame owner = EditorRegistry.findFrameOf(this);

						String title = Translator.translate("Invalid Amount!");

						String message = Translator.translate("Watch those significant digits! Perhaps you meant ")
								+ amount
								+ "?";

						MessageDialog dlg = new MessageDialog(message, title, 0, 1);

						// Returns focus to the entry field once the dialog is answered.
						dlg.addOptionListener(new CountListener() {
							public void countChanged(CountEvent e) {
								amountField.grabFocus();
							}
						});

						owner.showFrame(dlg, true);
					}
				}
				else {
					// Uses the source container if it is mass-based, else the target.
					Contents container = source.getSolvent();
					if (!container.isMassBased()) {
						container = target.getSolvent();
					}

					double maxVolumeMl = container.getCapacity() * 1000;
					double maxMagnitude = Math.log(maxVolumeMl);
					double power = Math.log(5);
					// Rounded base-5 order minus one, floored at zero. A scaled capacity of 24
					// gives log5 1.97, so 2, then 1. The divisor 5 truncates 24 to 20.
					double maxExponent = Math.round(maxMagnitude / power) - 1;
					if (maxExponent < 0) {
						maxExponent = 0;
					}

					double divisor = Math.pow(5, maxExponent);
					int maxDigit = (int) (maxVolumeMl / divisor);
					maxDigit = (int) (maxDigit * Math.pow(5, maxExponent));
					// The value must equal that truncated volume exactly.
					if (value != maxDigit) {
						ManagedInternalFrame owner = EditorRegistry.findFrameOf(this);
						String title = Translator.translate("Invalid amount!");
						String message =
								Translator.translate("A pipet can only precisely transfer it's maximum volume, in this case ")
										+ maxDigit
										+ ".00.";
						MessageDialog dlg = new MessageDialog(message, title, 0, 1);
						dlg.addOptionListener(new CountListener() {
							public void countChanged(CountEvent e) {
								amountField.grabFocus();
							}
						});
						owner.showFrame(dlg, true);
					}
					else if (exponent != -2) {
						ManagedInternalFrame owner = EditorRegistry.findFrameOf(this);
						String title = Translator.translate("Invalid Amount!");
						String message =
								Translator.translate("Watch those significant digits! Perhaps you meant ") + maxDigit + ".00?";
						MessageDialog dlg = new MessageDialog(message, title, 0, 1);
						dlg.addOptionListener(new CountListener() {
							public void countChanged(CountEvent e) {
								amountField.grabFocus();
							}
						});
						owner.showFrame(dlg, true);
					}
					else {
						int sign = 1;
						if (target.getSolvent().isMassBased()) {
							sign = -1;
						}
						if (withdraw) {
							sign *= -1;
						}

						// Uses the same skip rule as the volume branch, but with no random error.
						if (source.getSolvent().getType() != 16
								|| !(target.getVolume() > 0)
								|| !withdraw) {
							owner.transfer(value * sign);
						}
					}
				}
			}
			else {
				badNumber = true;
			}

			if (badNumber) {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
}
