package syrodor.chemistry;

/**
 *  A source of heat for a Solution, such as a burner or a thermal bath.
 */
public interface FlowSource {

  /** Starts the clock from which the heat flow is measured. */
  void start();

  void stop();

  /**
   *  @return The heat in kJ delivered into the solution since the previous call (or since
   *  start()), positive when the solution is warmed.
   */
  double getHeatFlow(Solution solution);
}
