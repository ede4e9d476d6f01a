package syrodor.chemistry.thermal;

import syrodor.chemistry.PhysicalConstants;
import syrodor.chemistry.Solution;

/**
 *  The room around a solution: Newton's law of cooling pulls the temperature back toward
 *  standard temperature, without overshooting it.
 */
public final class ThermalBath extends ThermalModel {
  /** Heat exchanged per kelvin of difference, kJ/(s K). */
  private static final double EXCHANGE = 0.002;

  public ThermalBath() {
  }

  public final double getHeatFlow(Solution solution) {
    double seconds = elapsedSeconds();
    double capacity = solution.getMass() * solution.getHeatCapacity() * PhysicalConstants.HEAT_UNIT_FACTOR / 1000.0;
    if (!(capacity > PhysicalConstants.EPSILON))
      return 0.0;
    double difference = PhysicalConstants.STANDARD_TEMPERATURE - solution.getTemperature();
    return capacity * difference * (1.0 - Math.exp(-EXCHANGE * seconds / capacity));
  }
}
