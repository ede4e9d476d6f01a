package syrodor.chemistry.thermal;

import syrodor.chemistry.FlowSource;
import syrodor.chemistry.Solution;

/**
 *  A heater with a set heat input (a burner). The heat is the input integrated over the time
 *  since the previous call.
 */
public class ThermalModel implements FlowSource {
  private double heatInput = 0.0;
  private long lastTime = -1;

  public ThermalModel() {
  }

  /** @param kJPerSecond The heat input in kJ/s. */
  public final void setHeatInput(double kJPerSecond) {
    heatInput = kJPerSecond;
  }

  public final void start() {
    lastTime = System.currentTimeMillis();
  }

  public final void stop() {
    lastTime = -1;
  }

  /** @return The seconds since the previous call, 0 when stopped. */
  protected final double elapsedSeconds() {
    long now = System.currentTimeMillis();
    double seconds = (lastTime < 0) ? 0.0 : (now - lastTime) / 1000.0;
    lastTime = now;
    return seconds;
  }

  public double getHeatFlow(Solution solution) {
    return heatInput * elapsedSeconds();
  }
}
