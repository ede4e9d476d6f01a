package syrodor.util;

/**
 * Provided tools for intelligent handling of text-based tokens.
 */
public final class TextFormat {

  public static char degreeSymbol = '\u00B0';

  public TextFormat () {}

  /**
   * Returns a new string identical to text except with 
   * all occurances of <code>&lt;sub&gt;</code>, <code>&lt;sup&gt;</code>,
   * <code>&lt;/sub&gt;</code>, and <code>&lt;/sup&gt;</code>
   * removed (case-insensitively).  The algorithm loops 
   * through text, adding characers, one at a time, to a StringBuffer,
   * checking each open angle bracket up to the next closing one
   * against the finite list of sub/super-script sequences.
   * 
   * @param text the HTML sequence to filter
   * @return results of text with all the sub/supscript sequences removed
   */
  public final static String stripSubSup(String text) {
    
    StringBuffer buff = new StringBuffer();
    int i      = 0;
    int length = text.length();
                    
    while (i < length) {
      char c = text.charAt(i); 
      if (c == '<') {  // exit/continue criterion not met
        int endOf = text.indexOf('>', i) + 1;
        if (endOf == 0) { // no matching angle-bracket
          buff.append(c); // append char (i.e. <)
          ++i; // increment more
        } else {  // potential SubSup sequence found
          String sub = text.substring(i, endOf).toLowerCase();
          if (
                (sub.equals("<sub>"))   ||
                (sub.equals("<sup>"))   ||
                (sub.equals("</sub>"))  ||
                (sub.equals("</sup>"))
              ) {  
            i = endOf;
          } else {  // not a subsup sequence
            buff.append(c); // append char (i.e. <)
            ++i; // increment more
          }
        }
      } else {  // not an open angle bracket
        buff.append(c);
        ++i;
      }
    }
    
    return buff.toString();

  }

  /**
   * Formats a number in scientific notation, adjusting when the
   * rounded digits overflow or underflow the requested precision.
   * @param value is the number to format
   * @param originalDigits is the number of significant digits in the result
   * @return String scientific notation conversion, or "~0"
   */
  public final static String formatScientific(double value, int originalDigits) {

    // Compute the exponent part of the number.  We do this by
    // computing the base 10 log of the number's magnitude and taking its floor.
    double ln = Math.log(Math.abs(value));
    double ln10 = Math.log(10);
    int exponent = (int) Math.floor(ln / ln10);

    // Compute the digit part of the number and round it.
    int digits = originalDigits;
    digits = (int)Math.rint (Math.abs(value) * Math.pow(10, -exponent + digits - 1));

    // Compute the highest and lowest numbers that still round
    // to this digit value using the requested precision.
    int highest = 9;
    int lowest = 1;
    for (int i = 0; i < originalDigits - 1; i++) {
      highest = highest * 10 + 9;
      lowest *= 10;
    }

    // Now correct the digits if the value has rounded to
    // 10 times its original value.
    if (digits > highest) {
      digits /= 10;
      exponent++;
    }

    // Now correct if the value has rounded to less than
    // 1/10 times its original value.
    if (digits < lowest) {
      digits *= 10;
      exponent--;
    }

    String neat_digits = Integer.toString(digits);
    if (neat_digits.equals("0")) return "~0";

    String neat_exponent = Integer.toString(exponent);
    StringBuffer result = new StringBuffer(value < 0 ? "-" : "");
    result.append(neat_digits.substring(0, 1));
    result.append(".");
    result.append(neat_digits.substring(1));
    result.append("e");
    result.append(neat_exponent);

    return result.toString();

  }
  
} //-- end class ---------------------------------------------------
