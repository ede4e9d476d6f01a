package syrodor.unknown;

import java.util.StringTokenizer;

public final class UnknownValue {

  /**
   * The name usually consists of something like 'b1' 'om1' 'u'. It
   * is important to note that the name of this unknown should
   * contain the standard ASCII characters (i.e. no Greek letters,
   * etc.)
   */
  private String name = null;

  /**
   * What type is this unknown.
   * Valid options are
   * 'int' = integer
   * 'double' = double
   */
  private String type = "double";

  /**
   * This is the low limit for the unknown
   */
  private String rangeLow = null;

  /**
   * This is the high limit for the unknown
   */
  private String rangeHigh = null;

  /**
   * The type of distribution:
   * The value of a distribution describes the probability
   * that a particular observation will occur at any random time.
   * The following distributions are supported.
   *
   *  Uniform ("u", the default)
   * Each of the possible values of the distribution has an
   * equal probability of occurring.
   *
   *  Normal ("n")
   * An observed value is more likely to occur as it approaches
   * the mean and less likely to occur as it moves further from the mean.
   *
   *  Exponential ("e")
   * Suggests that small observed values occur more frequently than larger observed values.
   *
   *  Uniform exponent ("ue")
   * The base 10 exponent of the value is uniformly distributed.
   */
  private String distribution = "u";

  /**
   * The fixed value of the unknown.
   */
  private String value = null;

  /**
   * Our minimum of the random range
   */
  private double minimum = 0.0000001;

  /**
   * Our maximum of the random range
   */
  private double maximum = 1.0;

  /**
   * Our generated random value
   */
  private double randomValue;

  /**
   * Sole constructor requires the inputs to be CSV separated as follows:<BR>
	*     Name<BR>
	*     Type<BR>
	*     Range Low Limit<BR>
	*     Range High Limit<BR>
	*     Distribution<BR>
	* While Range limits are at least necessary to obtain a random range of numbers, not
	* all parameters are required.  Below are the default values:<BR>
	* 	Type = "double"<BR>
	* 	rangeLow = .0000001<BR>
	*  rangeHigh = "1.0"<BR>
	*  distribution = "u"<BR>
   *  
   * @param spec the above separate unknown parameters in CSV format
   */
  public UnknownValue(String spec) {

    StringTokenizer st = null;
    if ((st = new StringTokenizer(spec, ",")).hasMoreTokens ()) name = st.nextToken();
    if (st.hasMoreTokens ()) type = st.nextToken();
    if (st.hasMoreTokens ()) {
      rangeLow = st.nextToken();
      if (!Double.isNaN(Double.parseDouble(rangeLow))) 
        minimum  = Double.parseDouble(rangeLow);
    }
    if (st.hasMoreTokens ()) {
      rangeHigh = st.nextToken();
      if (!Double.isNaN(Double.parseDouble(rangeHigh))) 
        maximum  = Double.parseDouble(rangeHigh);
      if (minimum > maximum) {
        double tmp = minimum;
        minimum = maximum; maximum = tmp;
      }
      if (minimum == maximum) {
        maximum += Math.max(Math.abs(maximum) * 0.00001, Math.ulp(maximum));
      }
    }
    if (st.hasMoreTokens ()) distribution = st.nextToken();

    // Handle int values ... just use this max+1
    if (type.toLowerCase().equals("int")) {
      maximum += 1;
    }

    boolean bottomLoop = true;
    do {
      if (distribution.toLowerCase().equals("n")) {
        // Normal distribution centred on the middle of the range, generated with the
        // Box-Muller transform:
        //  z = sqrt(-2 * ln(U1)) * cos(2pi * U2)
        // is a standard normal deviate, which is scaled so that the range spans
        // four standard deviations around the mean.
        double rand1 = Math.random();
        double rand2 = Math.random();
        randomValue = Math.sqrt(-2 * Math.log(rand1)) * Math.cos ((2 * Math.PI * rand2));
        randomValue = randomValue * (maximum - minimum) / (double) 4 + (minimum + maximum) / (double) 2;
      } else if (distribution.toLowerCase().equals("e")) {
        // Exponential distribution, e = -lambda * Log(Rnd), scaled so that 95% of the
        // samples fall inside the range.
        randomValue = (minimum + (maximum - minimum) / (Math.log(0.05)) * (Math.log (Math.random ())));
      } else if (distribution.toLowerCase().equals("ue")) {
        // need to approach distribution as equal percentages of log base 10 (i.e. the exponent is uniformly distributed)
        double min_exp = - Math.log (minimum) / Math.log (10);
        double max_exp = - Math.log (maximum) / Math.log (10);
        randomValue = Math.pow (10, - ((Math.random () * (min_exp - max_exp) + max_exp)));
      } else {
        randomValue = (Math.random() * (maximum - minimum) + minimum);
      }
      // Need to ensure that random number falls on desired interval
      bottomLoop = (randomValue < minimum || randomValue >= maximum);
    } while (bottomLoop);
    // Integer unknowns are truncated
    if (type.toLowerCase().equals("int")) {
      value = Integer.toString((int) Math.floor(randomValue));
    } else {
      value = Double.toString(randomValue);
    }
	}

  /**
   * Gets the current value of this Unknown as a String
   * @return the current value
   */
  public final String getValue() {
    return value;
  }

  /**
   * Gets the name of this Unknown
   * @return the name
   */
  public final String getName() {
 	  return name;
  }

  /**
   * Sets the value that this Unknown takes on.
   * @param mine the value that this Unknown is to take on
   */
  public final void setValue(String mine) {
  	value = mine;
  }

  /**
   * Returns a string representation of the generated random value.
   * @return a string representation of this Unknown's random value.
   */
  public final String toString() {
      return new StringBuffer("Random value: ")
             .append(Double.toString(randomValue)).toString();
  }
}
