package syrodor.chemistry;

/**
 *  The physical constants and tuning values of the chemistry model.
 *  Temperatures are in kelvin, volumes in litres unless noted.
 */
public final class PhysicalConstants {

  private PhysicalConstants() {}

  /** Standard temperature, 25 degrees Celsius. */
  public static final double STANDARD_TEMPERATURE = 298.15;

  /** Kelvin at 0 degrees Celsius. */
  public static final double CELSIUS_OFFSET = 273.15;

  /** Below this a volume (L) or a heat capacity counts as none. */
  public static final double EPSILON = 1.0E-12;

  /** A solvent volume (L) below this is set to 0 after a pour; below the 1E-7 L of evaporation. */
  public static final double MIN_VOLUME = 1.0E-9;

  /** Heat capacities are in J/(g K), so no conversion is needed. */
  public static final double HEAT_UNIT_FACTOR = 1.0;

  /** Gas constant, J/(mol K). */
  public static final double gasConstant = 8.314462;

  public static final double freezingPointSolvent = 273.15;
  public static final double boilingPointSolvent = 373.15;

  /** Cryoscopic and ebullioscopic constants of water, K kg/mol. */
  public static final double depressionConstantSolvent = 1.86;
  public static final double elevationConstantSolvent = 0.51;

  /** g/mL */
  public static final double waterDensity = 1.0;

  /** g/mol */
  public static final double waterMolarMass = 18.015;

  /**
   * SolventAmountModel multiplies this by the grams of solvent to get the solvent's heat capacity,
   * so for water it holds the specific heat, J/(g K).
   */
  public static final double waterMolarVolume = 4.184;

  /**
   * Scales the largest step of a reaction per solver pass (ReactionEquilibrium.maxStep): with 0.01,
   * one pass releases at most the heat that warms the solution by 0.02 K per kJ/mol of reaction
   * enthalpy.
   */
  public static final double scaleFactor = 0.01;

  /** Width (mol/L) at which the bisection of a reaction step stops. */
  public static final double tolerance = 1.0E-18;

  /** Amounts at or below this are left out of the convergence error. */
  public static final double minimumAmount = 1.0E-20;
}
