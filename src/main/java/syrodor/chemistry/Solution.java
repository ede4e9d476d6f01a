package syrodor.chemistry;

import syrodor.chemistry.event.ChemistryEvent;
import syrodor.chemistry.event.ChemistryListener;
import syrodor.chemistry.solutionmodeler.SolventKind;
import syrodor.tracing.TraceEvent;
import syrodor.tracing.TraceLogger;
import syrodor.util.Assertions;
import syrodor.util.HsbColor;
import syrodor.util.TextFormat;
import syrodor.widgets.desktop.DesktopComponent;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Vector;

/**
 *  Models a chemical solution, that is, solutes in a particular solvent
 *  such as H<sub>2</sub>O.
 *
 *  @see ReactionEquilibrium
 *  @see Contents
 *  @see PhysicalConstants
 */

public final class Solution implements Cloneable {
  private String name;
  private String formula;
  private double solventVolume;
  private double temperature;
  private Contents solvent;
  private Vector species;
  private Vector reactions;
  private int mixCount;
  private Vector listeners = new Vector();
  private FlowSource thermalModel;
  private boolean temperatureFixed = false;
  private boolean initialized = false;
  /**
   * A fixed random factor in [-1, 1), drawn once per instance so repeated readings of getNoisyMass
   * agree. A clone is built through the constructor and so draws its own factor.
   */
  private double noise = (2.0 * Math.random() - 1.0);
  private Object userData = null;

  /**
   * Nothing is computed here. The given species are re-added and equilibrated lazily by
   * initialize() on first use.
   */
  public Solution(String name, String formula, double temperature,
		  double solventVolume, Vector species, Contents solvent) {

    this.name = name;
    this.formula = formula;
    this.temperature = temperature;
    this.solventVolume = solventVolume;
    this.solvent = solvent;
    this.species = species;
  }
  
  /**
   * Runs once per instance, which the assertion enforces, and again after reset() clears the flag.
   * Species are re-added through addSpecies so that duplicates merge into one Component and the reactions they enable get attached.
   * Equilibration failures are printed, not thrown.
   */
  private void initialize() {
    Assertions.assertTrue(!initialized);
    initialized = true;

    Vector oldSpecies = species;
    species = new Vector();
    reactions = new Vector();
    mixCount = 0;

    for (int i=0; i<oldSpecies.size(); i++) {
      addSpecies( (Component) oldSpecies.elementAt(i));
    }
    
    // An empty solution is not equilibrated.
    if (solventVolume != 0.0)
      try {
        equilibrate(true);
      }
      catch(Exception e) {
        e.printStackTrace();
      }
  }

  /**
   *  Clones the solution by calling Component.clone() for all of its
   *  Component objects, then by adding those Components to a new copy
   *  (ie. the new Solution object gets new copies of Components).
   */  
  public final Object clone()
  {
    if (!initialized)
      initialize();
    
    Solution copy = new Solution(name, formula, temperature, solventVolume,
    				 new Vector(), ContentsFactory.create(solvent.getId()));
    // The copy is marked initialized so that it is not re-initialized and re-equilibrated. Its
    // species and reactions are filled directly below.
    copy.initialized = true;
    copy.reactions = new Vector();
    copy.temperatureFixed = temperatureFixed;

    // Species must be copied before reactions, because addReaction binds each reaction to the
    // copy's own Components, found by species.indexOf.
    for (int i=0; i<species.size(); i++) {
      Component spec = (Component) species.elementAt(i);
      Component specCopy = (Component) spec.clone();
      specCopy.setSolution(copy);
      copy.species.addElement(specCopy);
    }

    for (int i=0; i<reactions.size(); i++) {
      ReactionEquilibrium re = (ReactionEquilibrium) reactions.elementAt(i);
      copy.addReaction( re.getSystem() );
    }

    copy.mixCount = mixCount;

    // The copy gets its own ThermalBath rather than sharing this solution's thermal model. It gets
    // none when the temperature is standard or fixed.
    if (!isStandardTemperature() && !temperatureFixed) {
      copy.thermalModel = new syrodor.chemistry.thermal.ThermalBath();
      copy.thermalModel.start();
    }

    return copy;
  }

  /**
   *  The amount of solvent and of the non-solid species dissolved in it
   *  is reduced by the given volume, every such species by the same ratio.
   *  @param liters The volume to remove.  If 0L or less is passed,
   *                the volume is unchanged.  If the volume is greater
   *                than the solvent volume, all of the solvent is removed.
   */
  public final void removeVolume(double liters) {
    if (!initialized)
      initialize();
    
    if (liters > 0.0) {
      // Clamped so that at most all of the solvent is removed.
      if (liters > solventVolume)
      liters = solventVolume;

      // For example, 0.25 L taken from 1.0 L of solvent removes 25% of every dissolved, non-fixed
      // species. Solids keep their amounts.
      double ratioRemoved = liters / solventVolume;

      for (int i=0; i<species.size(); i++) {
        Component spec = (Component) species.elementAt(i);
      if (!spec.getSpecies().getPhase().equals("s") &&
          spec.isFixed() == false && spec.getAmount() != 0.0)
          spec.removeFraction(ratioRemoved);
      }

      solventVolume -= liters;
    }

    // Listeners are notified even when liters is 0 or less and nothing changed.
    notifyListeners();
  }

  /**
   *  All components of the solution are removed, and the temperature
   *  set to standard temperature.
   */
  public final void reset() {
    for (int i=0; i<getSpeciesCount(); i++)
      getSpecies(i).removeFraction(1.0);

    temperature = PhysicalConstants.STANDARD_TEMPERATURE;
    solventVolume = 0.0;

    initialized = false;
    initialize();
  }

  /**
   *  Take some volume from the solution.<br>
   *
   *  @param liters The volume of solution to take
   *  @return The solution that is taken, up to getVolume(), or null if
   *          liters is not positive.  The volume taken is removed from
   *          'this' Solution.  If a value > getVolume() is requested,
   *          the entire content of 'this' is taken.
   */
  public final Solution takeVolume(double liters)
  throws Exception {
    if (!initialized)
      initialize();
    
    Solution soln = null;

    if (liters > 0.0) {
      if (liters > getVolume()) {
        // Asking for more than the total takes exactly the total, through the same path.
        return takeVolume(getVolume());
      }
      
      // The clone keeps the solvent kind, temperature and thermal settings. reset() empties it so
      // that mix() can fill it from this solution.
      soln = (Solution) clone();
      soln.reset();
      soln.mix(this, liters);
      notifyListeners();
    }

    return soln;
  }

  /**
   *  Pour the specified number of liters of the second solution
   *  into this one.  The resulting solution has the temperature
   *  of the combination of these two solutions.<br>   <br>
   *
   *  After pouring, a TraceEvent is logged.
   *
   *  @param soln The solution to pour from.  This solution is decreased
   *  by the volume poured out.
   *  @param liters The number of liters to pour out.  If 0.0L are poured,
   *  nothing happens.  If MORE than 0.0L is poured, then
   *  equilibrateAtCurrentTemp() is called.
   *
   *  @return The volume actually poured, limited by the volume of soln
   *  and by the capacity left in this solution's container.
   */
  public final double mix(Solution soln, double liters)
  throws Exception {
    if (!initialized)
      initialize();
    
    if (!soln.initialized)
      soln.initialize();

    // Snapshot of the source without its solids, taken before anything is poured. It supplies the
    // solids-free heat capacity and density blended in below.
    Solution original2Clone = soln.copyWithSolidsReset();
    double litersToPour = liters;

    // The pour is limited first by what the source holds, then by the room left in this container.
    // For example, asking 0.6 L from a 0.5 L source into a 1.0 L container holding 0.8 L pours 0.2
    // L.
    if (litersToPour > soln.getVolume())
      litersToPour = soln.getVolume();
    
    if (litersToPour+getVolume() > solvent.getCapacity())
      litersToPour = solvent.getCapacity() - getVolume();
    
    // Negative when this solution already exceeds its capacity.
    if (litersToPour < 0.0)
      litersToPour = 0.0;

    if (litersToPour == 0.0)
        return 0.0;

    double originalSoluteVolume = soln.getSoluteVolume();

    // These are saturated amounts (none of these are meant to be dissolved)
    double percentSolidMax = 0;
    double litersSolidMax = 0.0;

    // Pouring more than the source's solvent volume means the remainder comes from its solids. For
    // example, with 0.3 L solvent and 0.2 L solids, pouring 0.4 L gives litersSolute 0.1,
    // percentSolidMax 0.5 and litersSolidMax 0.1.
    if ( litersToPour > soln.getSolventVolume()) {
      if (originalSoluteVolume > PhysicalConstants.EPSILON) {
        double litersSolute = (litersToPour-soln.getSolventVolume());

        percentSolidMax = litersSolute/originalSoluteVolume;

        litersSolidMax = percentSolidMax * originalSoluteVolume;
      }
    }

    // The share of the source's solids being poured, capped at 1. It is used as the blend weight
    // below.
    double litersDissolve = (percentSolidMax > 1.0 ? 1.0 : percentSolidMax);

    // These values are read before any species move, because addSpecies and removeVolume change
    // them.
    double originalVol = getVolume();
    double originalHeatCapacity = getHeatCapacity();
    double originalTemp = getTemperature();
    double originalDensityG_mL = getDensity();

    double pouredHeatCapacity  = soln.getHeatCapacity();
    double pouredDensityG_mL  = soln.getDensity();
    double pouredT_K  = soln.getTemperature();

    double heatCapacity2  = original2Clone.getHeatCapacity();
    double densityG_mL2  = original2Clone.getDensity();

    // Blend the poured properties with those of the source without its solids
    if (!(original2Clone.getSolventVolume() == 0.0) &&
        !Double.isNaN( heatCapacity2 ) &&
        !Double.isNaN( densityG_mL2 )
        ) {
      // Weighted between the whole source and the source without solids. With litersDissolve 0.5,
      // each contributes half.
      pouredHeatCapacity = litersDissolve*pouredHeatCapacity + (1.0 - litersDissolve)*heatCapacity2;
      pouredDensityG_mL = litersDissolve*pouredDensityG_mL + (1.0 - litersDissolve)*densityG_mL2;
    }

    DecimalFormat format = new DecimalFormat("#####.####");
    DecimalFormat tempFormat = new DecimalFormat("###.##");
    String procedure = "";

    String pouredAgentStr = "";
    if (soln.getUserData() instanceof GraphicalFlask)
      pouredAgentStr = soln.getSolvent().getName() + " (ID"+((DesktopComponent)soln.getUserData()).getComponentId()+")";
    
    String pouredToStr = "";
    if (this.getUserData() instanceof GraphicalFlask)
      pouredToStr = getSolvent().getName()+" (ID"+((DesktopComponent)this.getUserData()).getComponentId()+")";

    procedure = format.format(litersToPour*1000)+" mL from "+pouredAgentStr+" that contains "+
      TextFormat.stripSubSup(soln.getName())+
      " ("+soln.describeComposition()+"; V="+
      format.format(soln.getVolume()*1000)+" mL, T="+
      tempFormat.format(pouredT_K)+"K)"+" are poured into "+
      pouredToStr+" that contains "+TextFormat.stripSubSup(this.getName())+
      " ("+this.describeComposition()+"; V="+
      format.format(originalVol*1000)+" mL, T="+
      tempFormat.format(originalTemp)+"K). ";
    
    // A solution that sits in no GraphicalFlask gives an empty id.
    String xml = "<solution_mix_operation source_id='"+
          (soln.getUserData() instanceof GraphicalFlask ? ((DesktopComponent)soln.getUserData()).getComponentId() : "")+
          "' " +
          "source_temperature='"+Double.toString(pouredT_K)+"' "+
          "recipient_id='"+
          (this.getUserData() instanceof GraphicalFlask ? ((DesktopComponent)this.getUserData()).getComponentId() : "")+
          "' " +
          "recipient_temperature='"+Double.toString(originalTemp)+"' "+
          "volume='"+Double.toString(litersToPour)+"' "+
          "time_ms='"+System.currentTimeMillis()+"'"+
          " />";

    // First add all species to this Solution that have dissolved
    // or were suspended
    Component spec;

    for (int i=0; i<soln.species.size(); i++) {
      spec = (Component)soln.species.elementAt(i);
      Component specClone = (Component) spec.clone();

      // 1. Adjust solid species, etc.
      double zeroOrMore = (litersToPour-litersSolidMax) / soln.getSolventVolume();

      // Avoids the NaN or infinity produced by dividing by a zero solvent volume.
      if (soln.getSolventVolume() == 0.0 || litersToPour == 0.0)
          zeroOrMore = 0.0;
      
      if (spec.getSpecies().getPhase().equals("s") || litersToPour == 0.0) {
        if (spec.getSpecies().getPhase().equals("s") && specClone.getAmount() > 0.0) {
          // change the amount of this solid to its share of the
          // solid volume poured

          // compute liters for just this species from this solute
          double litersFromSolid = litersSolidMax * (spec.getVolume()/originalSoluteVolume);

          // For example, with litersSolidMax 0.1 L, a solid of 0.05 L within 0.2 L of solids
          // contributes 0.025 L, so half its amount moves. The share is clamped to [0, 1].
          double percDissolve = litersFromSolid/specClone.getVolume();

          if (percDissolve > 1.0) percDissolve = 1.0;
          if (percDissolve < 0.0) percDissolve = 0.0;

          specClone.setAmount( percDissolve * specClone.getAmount() );

          // The poured share of a solid is taken out of the source here. Its liquid species are
          // reduced later, all at once, by removeVolume.
          spec.removeFraction(percDissolve);
        }
      }
      else {
        // At most the whole amount moves. Above 1, the clone keeps the full source amount.
        if (zeroOrMore <= 1.0)
          specClone.setAmount(specClone.getAmount()*zeroOrMore);
      }

      // 2. Transfer
      addSpecies(specClone);
    }

    // The liquid part is removed only after every species has been cloned, so the clones were
    // scaled from the amounts before pouring. addSpecies merges clones into any existing Component
    // with the same species.
    if (litersToPour-litersSolidMax > 0.0)
      soln.removeVolume( litersToPour-litersSolidMax );

    if (litersToPour > 0.0) {
      notifyListeners();
      // Listeners are told before the volume and temperature change. equilibrateAtCurrentTemp
      // notifies them again afterwards.
      solventVolume += litersToPour-litersSolidMax;
      if (solventVolume < PhysicalConstants.MIN_VOLUME) {
        solventVolume = 0.0;
      }
                     
      // A heat-capacity, volume and density weighted mean temperature. With equal weights, 300 K
      // and 350 K give 325 K. An empty recipient takes the poured temperature.
      if (originalVol > 0.0 && ( pouredHeatCapacity != 0.0 || originalHeatCapacity != 0.0 ) )
        setTemperature( (pouredHeatCapacity*litersToPour*pouredDensityG_mL*pouredT_K +
                         originalHeatCapacity*originalVol*originalDensityG_mL*originalTemp) /
                        (pouredHeatCapacity*litersToPour*pouredDensityG_mL + originalHeatCapacity*originalVol*originalDensityG_mL) );
      else
        setTemperature( pouredT_K );
      
      // Uses equilibrate(false), so the heat of reaction may change the resulting temperature.
      equilibrateAtCurrentTemp();
    }

    procedure += "The resulting solution is "+TextFormat.stripSubSup(this.getName())+
        " ("+this.describeComposition()+"; V="+
        format.format(this.getVolume()*1000)+" mL, T="+
        tempFormat.format(this.getTemperature())+"K).";

    TraceLogger.log( new TraceEvent("SOLUTION_MIX",
                                  procedure,
                                  xml,
                                  "",
                                  System.currentTimeMillis()) );
    
    return litersToPour;
  }

  /**
   *  The solution is equilibrated at whatever its current temperature is.
   */
  public final void equilibrate() {
    if (SolventKind.getSolventKind() == 2)
      return;
    
    // To equilibrate we add a minimal amount of volume
    for (int i=0; i<species.size(); i++)
      if ( ( (Component) species.elementAt(i)).getSpecies().getCharge() == 0) {
        ( (Component) species.elementAt(i)).removeFraction(.99999);
        solventVolume = 1.0E-07;
        break;
      }

    try {
      equilibrate(true);
    }
    catch(Exception e) {
     e.printStackTrace();
     return;
    }

    resetLiquids();
  }

  /**
   * Removes all of every solid species of the solution.
   */
  public final void resetSolids() {
    for (int i=0; i<species.size(); i++) {
      Component spec = (Component) species.elementAt(i);
      if ( spec.getSpecies().getPhase().equals("s") )
        spec.removeFraction(1.0);
    }
  }

  /**
   * Removes all of every non-solid species of the solution, and the solvent.
   */
  public final void resetLiquids() {
    for (int i=0; i<species.size(); i++) {
      Component spec = (Component) species.elementAt(i);
      if ( !spec.getSpecies().getPhase().equals("s") )
        spec.removeFraction(1.0);
    }
    solventVolume = 0.0;
  }

  public final Solution copyWithSolidsReset() {
    Solution soln = (Solution) clone();
    soln.resetSolids();
    return soln;
  }

  /**
   *  Get the color of the solution based on the colors
   *  of the dissolved species in the solution.  For example,
   *  a blue solution mixed with an equal volume of a yellow solution
   *  results in a green solution.<br><br>
   *
   *  Solids and species without a color concentration are ignored.
   */  
  public final Color getColor() {
    if (!initialized)
      initialize();
    
    Species soluteSpec;
    double red = 0.0;
    double green = 0.0;
    double blue = 0.0;

    for (int i=0; i<species.size(); i++) {
      Component spec = (Component) species.elementAt(i);
      soluteSpec = spec.getSpecies();
      boolean isSolid = (soluteSpec.getPhase().equals("s"));

      if ( soluteSpec.getMaxConcentration() > 0.0 && !isSolid ) {
        float conc = (float) spec.getConcentration();
        float maxConc = (float) soluteSpec.getMaxConcentration();
        float hue = soluteSpec.getHue()/360.0f;
        float saturation = soluteSpec.getSaturation()/100.0f;
        float brightness = soluteSpec.getBrightness()/100.0f;
        Color hicol = new Color(0, 0, 0);

        hicol = Color.getHSBColor(hue, saturation, brightness);
        HsbColor hicolEx = new HsbColor(hicol);

        // The brightness falls off with the concentration, relative to
        // the maximum concentration, and is capped at 240
        double percent = (double) conc/maxConc;
        // At zero concentration the brightness is 240; at the maximum concentration it is the
        // substance's own brightness, floored at 40. For example, brightness 120 at half the
        // maximum gives 240 * 0.5^0.5 ≈ 169.
        double b = 240.0 * Math.pow((hicolEx.brightness < 40 ? 40.0 : hicolEx.brightness)/240.0, percent);

        if (Double.isInfinite(b)) b = 240.0;
        hicolEx.brightness = (b > 240 ? 240 : (int) b);
        hicol = hicolEx.toColor();

        // Colors mix subtractively. Each species adds how much of each channel it absorbs, and the
        // sums are inverted below.
        double rFraction = 1.0 - (double) hicol.getRed()/255.0;
        double gFraction = 1.0 - (double) hicol.getGreen()/255.0;
        double bFraction = 1.0 - (double) hicol.getBlue()/255.0;

        red += rFraction;
        green += gFraction;
        blue += bFraction;
      }
      } // for loop

      // A channel absorbed more than fully is clamped to 0. For example, two species each
      // absorbing 0.6 of red give 1.2, so red is 0.
      double rFinal = (red > 1.0 ? 0.0 : 1.0 - red);
      double gFinal = (green > 1.0 ? 0.0 : 1.0 - green);
      double bFinal = (blue > 1.0 ? 0.0 : 1.0 - blue);

      return new Color( (int) (rFinal * 255.0),
                     (int) (gFinal * 255.0),
                     (int) (bFinal * 255.0));
  }

  /**
   *  Get a string describing the Solution.  This is based on the
   *  Components of the Solution.  Sub- and superscript tags are removed.
   */  
  public final String toString() {
    if (!initialized)
      initialize();
    
    Component spec;
    ReactionEquilibrium reeq;
    String indent = "  ";
    StringBuffer buff = new StringBuffer();

    buff.append(indent);
    buff.append( getName() + " Solution containing \n");
    buff.append( getVolume() + " L at " + getTemperature() + " K\n");
    buff.append("\n");

    buff.append("  ---------- Species ----------\n");
    for (int i=0; i<species.size(); i++) {
      spec = (Component) species.elementAt(i);
      buff.append(indent);
      buff.append(spec);
      buff.append("\n");
    }

    buff.append("\n");

    buff.append("  ---------- Reactions ----------\n");
    for (int i=0; i<reactions.size(); i++) {
      reeq = (ReactionEquilibrium) reactions.elementAt(i);
      buff.append(indent);
      buff.append(reeq);
      buff.append("\n");
    }

    String sToPrint = buff.toString();
    buff = new StringBuffer();
    // Only the four sub and sup tags are dropped, case-insensitively. Any other '<' is copied one
    // character at a time.
    for (int pos=0, len=sToPrint.length(); pos<len;) {
      char c = sToPrint.charAt(pos);
      String tag = null;

      if (c != '<') {
        buff.append(c);
        pos++;
        continue;
      }

      // get to char after matching >
      int end = sToPrint.indexOf('>',pos)+1;

      tag = sToPrint.substring(pos,end).toLowerCase();

      if (tag.equals("<sub>") ||
          tag.equals("<sup>") ||
          tag.equals("</sub>") ||
          tag.equals("</sup>")
          )
        pos = end;
      else {
        buff.append(c);
        pos++;
      }
    }

    return buff.toString();
  }

  /**
   *  @return a textual description of the composition of this solution,
   *  such as: 0.5M of NaCl, 2g of NaOH.  Aqueous species are given
   *  in molar concentration, all others in grams.
   */
  public final String describeComposition() {
    String conc="", name="";
    DecimalFormat format = new DecimalFormat("0.##E0");

    for (int pos=0; pos<getSpeciesCount(); pos++) {
      name = getSpecies(pos).getSpecies().getName();

        // Aqueous species are given in molar concentration, all others in grams. Entries are
        // separated by ", " with none after the last.
        if (getSpecies(pos).getSpecies().getPhase().equals("aq"))
          conc += ( format.format( getSpecies(pos).getConcentration() )+"M" +
                    " of "+  name);
        else
          conc += ( format.format( getSpecies(pos).getMass() )+"g" +
                    " of "+  name);

        if (pos!=getSpeciesCount()-1)
          conc += ", ";

      }

      return TextFormat.stripSubSup(conc);
    }

  /**
   *  Get the density of this Solution.  If it cannot be computed,
   *  1.0 is returned.
   */  
  public final double getDensity() {
    if (!initialized)
      initialize();
    
    // With a zero volume the quotient is NaN or infinite, so 1.0 is returned.
    double density = getMass()/getVolume() / 1000.0;

    if (Double.isNaN(density) || Double.isInfinite(density)) density = 1.0;
    return density;
  }

  /**
   *  @return The mass of all of the solute and solvent in the solution.
   */  
  public final double getMass() {
    return syrodor.chemistry.solutionmodeler.TotalMolesModel.computeTotalMoles(this);
  }

  /**
   *  Equilibrates the solution, letting the reactions change its temperature.
   */  
  public final void equilibrateAtCurrentTemp()
  throws Exception {
    equilibrate(false);
  }

  public final void equilibrate(boolean temperatureReset)
  throws Exception {
    // Tolerance 0.0001. The iteration limit is 300, or 500 when the temperature is reset.
    solveIterative(0.0001, 300+(temperatureReset ? 200 : 0), temperatureReset);
  }
  
  public final void solveIterative(double maxMatchInaccuracy, int maxIterations,
                                   boolean temperatureReset)
  throws Exception {
    int i, j;
    if (!initialized)
      initialize();
    
    ReactionEquilibrium[] res;
    ReactionEquilibrium re, re2;
    double xDiff = 0.0;
    int iterations = 0;
    boolean equilibrated;
    boolean solventIsPresent = (getSolventVolume() == 0.0) ? false : true;

    // Apply the heat of the thermal model first.  The temperature is only
    // changed when temperatureReset is false.
    if (thermalModel != null) {
      // The heat flow becomes a temperature change through the solution's heat capacity. The
      // result is clamped between the freezing and boiling points computed for this solution.
      double heatFlow = thermalModel.getHeatFlow(this);
      double DT_K = getTemperature();

      if (getHeatCapacity() > PhysicalConstants.EPSILON) {
        DT_K +=  ( (heatFlow * 1000.0) /
                  (getMass() * getHeatCapacity()) ) /
          PhysicalConstants.HEAT_UNIT_FACTOR;

        double highestT = syrodor.chemistry.solutionmodeler.BoilingPointModel.computeBoilingPoint(this);
        double lowestT = syrodor.chemistry.solutionmodeler.FreezingPointModel.computeFreezingPoint(this);

        DT_K = (DT_K > highestT) ? highestT : DT_K;
        DT_K = (DT_K < lowestT) ? lowestT : DT_K;
      } else {
        // with a thermal bath the temperature returns to standard temperature,
        // with any other thermal model it is set to the boiling point
        if (thermalModel != null)
          if (thermalModel.getClass().equals(new syrodor.chemistry.thermal.ThermalBath().getClass())) {
            // Without usable heat capacity, a ThermalBath returns the solution to standard
            // temperature and any other model drives it to the boiling point.
            DT_K = PhysicalConstants.STANDARD_TEMPERATURE;
          } else {
            DT_K = syrodor.chemistry.solutionmodeler.BoilingPointModel.computeBoilingPoint(this);
          }
      }

      // With temperatureReset the thermal model is still queried, but the temperature is left as
      // it is.
      if (!temperatureReset)
        setTemperature(DT_K);
    }

    double temperature = getTemperature();

    // If there's no solvent, we do not bother with chemical equilibration
    if (solventIsPresent) {
      int resCount = reactions.size();
      res = new ReactionEquilibrium[resCount];

      for (int ii=0; ii<resCount; ii++)
        res[ii] = (ReactionEquilibrium) reactions.elementAt(ii);

      int iterationsUntilRecombination = 0; // 0: start at phase 1
      Vector poss, possKeys;
      boolean modeStoppedReactions = false;

      // loop once per iteration, moving every reaction along
      // in its stoichiometric step
      do {
        equilibrated = true;
        poss = new Vector();
        possKeys = new Vector();

        // Candidate combined reactions are built only when the counter is exactly 0. That happens
        // on the first pass and then only after a round that found candidates. Otherwise the
        // counter keeps decreasing and recombination does not run again in this call.
        if (iterationsUntilRecombination == 0) {
          // Determine which pairs of reactions can be recombined into
          // a new reaction of at most 5 species
          for (i=0; i<resCount; i++) {
            re = res[i];
            for (j=i+1; j<resCount; j++) {

              re2 = res[j];

              // pick reaction with the most species as cr
              Stoichiometry cr = re.getSystem();
              Stoichiometry cr2 = re2.getSystem();

              if (cr2.getTermCount() > cr.getTermCount()) {
                cr2 = cr;
                cr = re2.getSystem();
              }

              Vector fractions = cr.combinationFactors(cr2);

              if (fractions.size() == 0) continue;

              // combinationFactors returns flat (f1, f2) pairs, so k advances twice per loop. The
              // candidate is f2 * cr - f1 * cr2.
              for (int k=0; k<fractions.size(); k++) {
                double  f1 = ( (Double) fractions.elementAt(k)).doubleValue();
                k++;
                double  f2 = ( (Double) fractions.elementAt(k)).doubleValue();
                Stoichiometry newRe = cr.scale(f2);
                newRe = newRe.add(cr2.scale(f1 * -1.0));

                // Combinations over 5 species, trivial ones and equal duplicates are skipped.
                if (newRe == null ||
                    newRe.getTermCount() > 5 ||
                    newRe.isTrivial())
                    continue;

                boolean alreadyInPoss = false;
                for (int l=0; l<poss.size(); l++)
                  if ( poss.elementAt(l).equals(newRe)) {
                    alreadyInPoss = true;
                    break;
                  }

                if (alreadyInPoss)
                  continue;

                Vector reagents = new Vector();
                for (int m=0; m<newRe.getTermCount(); m++) {
                  Species spec = newRe.getSpecies(m);
                  int pos = species.indexOf(spec);
                  reagents.addElement( (Component) species.elementAt(pos));
                }

                ReactionEquilibrium reeq = new ReactionEquilibrium(newRe, reagents);
                poss.addElement(reeq);
                // Encodes the pair as i*resCount+j. With 4 reactions, pair (1, 3) is stored as 7.
                possKeys.addElement(new Integer(i*resCount+j));
              }
            }
          }
        }

        double gradientI = 0.0;
        double newK;
        xDiff = 0.0;

        for (i=0; i<resCount; i++) {
          re = res[i];
          newK = re.solve(temperatureReset);
          double Ti = 0;
          xDiff += newK;
          // The system counts as equilibrated only when no reaction or candidate had its step
          // limited in this pass.
          equilibrated &= !re.stepLimited;
          gradientI += re.getSystem().getEnthalpyChange() * re.getStep() * getSolventVolume();
          Ti += re.getSystem().getHeatCapacityChange() / 1000.0 * re.getStep() * getSolventVolume() * (getTemperature() - PhysicalConstants.STANDARD_TEMPERATURE);
          gradientI += Ti;
        }

        for (i=0; i<poss.size(); i++) {
          re = (ReactionEquilibrium) poss.elementAt(i);
          newK = re.solve(temperatureReset);
          double Ti = 0;
          xDiff += newK;
          equilibrated &= !re.stepLimited;
          gradientI += re.getSystem().getEnthalpyChange() * re.getStep() * getSolventVolume();
          Ti += re.getSystem().getHeatCapacityChange() / 1000.0 * re.getStep() * getSolventVolume() * (getTemperature() - PhysicalConstants.STANDARD_TEMPERATURE);
          gradientI += Ti;
        }

        if (!temperatureReset) {
          double dT_K = PhysicalConstants.STANDARD_TEMPERATURE;
          // When mass times heat capacity is 0, the temperature is set to standard. Otherwise the
          // reaction heat moves it, within the freezing and boiling points.
          if (getMass() * getHeatCapacity() != 0.0) {
            dT_K = ( (-gradientI * 1000.0) / (getMass() * getHeatCapacity()) ) / 
              PhysicalConstants.HEAT_UNIT_FACTOR;

            // Cannot exceed max and min
            dT_K += getTemperature();

            double highestT = syrodor.chemistry.solutionmodeler.BoilingPointModel.computeBoilingPoint(this);
            double lowestT = syrodor.chemistry.solutionmodeler.FreezingPointModel.computeFreezingPoint(this);

            dT_K = (dT_K > highestT) ? highestT : dT_K;
            dT_K = (dT_K < lowestT) ? lowestT : dT_K;
          }

          setTemperature(dT_K);
        }

        // The solvent volume is recomputed after every pass, so the next pass sees it.
        solventVolume = computeVolume();
        iterations++;

        iterationsUntilRecombination--;

        if (poss.size() > 0) {

          // Reactions and candidates are ordered by ascending absolute step, through index arrays;
          // the vectors are not reordered.
          int[] rscores = new int[resCount];

          for (i=0; i<resCount; i++) rscores[i] = i;

          sortIndices(reactions,rscores);

          int[] tscores = new int[poss.size()];

          for (i=0; i<poss.size(); i++) tscores[i] = i;

          sortIndices(poss,tscores);

          int[] rollbackMatch = new int[resCount];
          for (i=0; i<resCount; i++) rollbackMatch[i] = -1;
          int matchesSoFar = 0;

          for (i=0; i<resCount; i++) {
            int rMatch = rscores[i];
            re = res[rMatch];

            // For each reaction, candidates are tried from the largest step down. The scan stops
            // at the first candidate that moves less than the reaction.
            for (j=poss.size()-1; j>-1; j--) {
              // clearly we want the greatest moves first
              int tScore = tscores[j];
              re2 = (ReactionEquilibrium) poss.elementAt(tScore);

              if (Math.abs(re2.getStep()) < Math.abs(re.getStep()))
                break;

              int possKey = ( (Integer) possKeys.elementAt(tScore)).intValue();
              int testRes1 = possKey / resCount;
              int testRes2 = possKey - resCount * testRes1;
              // A candidate fits only if it was built from this reaction, and only if its partner
              // reaction has not already been replaced.
              if ( (testRes1 != rMatch && testRes2 != rMatch)
                  || (rollbackMatch[ (testRes1 == rMatch) ? testRes2 : testRes1] !=
                      -1) )
                continue;

              matchesSoFar++;
              rollbackMatch[rMatch] = tScore;
              break;
            }
          }

          for (i=0; i<resCount; i++) {
            int tScore = rollbackMatch[i];
            if (tScore != -1) {
              re2 = (ReactionEquilibrium) poss.elementAt(tScore);
              // The replaced reaction is swapped in both the vector and the array, so the next
              // pass solves the combined reaction.
              reactions.setElementAt(re2, i);
              res[i] = re2;
            }
          }

          // Give the newly created reactions a number of iterations
          // before recombining again
          iterationsUntilRecombination = 5-(int) Math.floor(5*matchesSoFar/resCount);
        }

      } while ( (!equilibrated || xDiff > maxMatchInaccuracy) &&
                 iterations < maxIterations);

      // Running out of iterations is only reported. The last state is kept and no exception is
      // thrown.
      if (iterations >= maxIterations) {
        System.err.println("Exceeded Maximum " +
                           "# of iterations: " + iterations + " (xDiff=" + xDiff + ", "+ !equilibrated +")");
      }

    }

    // Runs even when there is no solvent, so the volume always reflects the final state.
    solventVolume = computeVolume();

    notifyListeners();
  }

  private double computeVolume() {
    return syrodor.chemistry.solutionmodeler.VolumeModel.computeVolume(this);
  }

  /**
   *  @return The heat capacity of the solution, used when its
   *  temperature changes.
   */  
  public final double getHeatCapacity() {
    return syrodor.chemistry.solutionmodeler.SolventAmountModel.computeConcentration(this);
  }

  /**
   * Sorts the index array in place by the absolute step of the referenced ReactionEquilibrium.
   */
  private void sortIndices(Vector vec, int[] indices) {
    quickSort(vec, indices, 0, indices.length - 1);
  }

  private void quickSort(Vector vec, int[] indices, int p, int r) {
    if (p < r) {
      int q = partition(vec, indices, p, r);
      quickSort(vec, indices, p, q);
      quickSort(vec, indices, q + 1, r);
    }
  }

  private int partition(Vector vec, int[] indices, int p, int r) {
    double randZeroToOne = Math.random();

    // Pick a pivot position, clamped to [p, r]
    int randPosBetweenPandR = (int) Math.round(randZeroToOne * ( (double) p -
        (double) r + 1.0) - 0.5);

    int randPos = randPosBetweenPandR < p ? p : randPosBetweenPandR;

    randPos = randPos > r ? r : randPos;

    int temp = indices[randPos];
    indices[randPos] = indices[p];
    indices[p] = temp;

    int i = p - 1;
    int j = r + 1;
    int x = indices[p];

    // Compute the pivot amount
    double pivotElementScore = Math.abs( ( (ReactionEquilibrium) vec.elementAt(
        x)).
                                        getStep());
    double rC;

    for (;;) {
      do {
        j = j - 1;
        rC = Math.abs( ( (ReactionEquilibrium) vec.elementAt(indices[j])).
                      getStep());
      }
      while (rC > pivotElementScore);

      do {
        i = i + 1;
        rC = Math.abs( ( (ReactionEquilibrium) vec.elementAt(indices[i])).
                      getStep());
      }
      while (rC < pivotElementScore);

      if (i < j) {
        temp = indices[j];
        indices[j] = indices[i];
        indices[i] = temp;
      }
      else {
        return j;
      }
    }
  }

  /**
   * A species already present is merged into the existing Component. A new one is bound to this
   * solution, and every reaction with all species on its side present is attached.
   */
  private void addSpecies(Component spec) {
    int pos = species.indexOf(spec);
    if (pos == -1) {
      species.addElement(spec);
      spec.setSolution(this);

      ComponentList componentList = ChemistryContext.getComponentList();

      Vector likeReactions = componentList.getReactions(spec.getSpecies());

      // add the reactions whose species on this species' side are all present
      for (int i = 0; i < likeReactions.size(); i++) {

        Stoichiometry re = (Stoichiometry) likeReactions.elementAt(i);
        int specPos = re.indexOf(spec);
        // The sign of the coefficient tells which side of the reaction this species is on. For
        // example, coefficients -2, -1, +2 put the first two on one side.
        int signAtPos = (int)(Math.abs(re.getCoefficient(specPos)) / re.getCoefficient(specPos) );

        boolean ok = true;
        for (int j = 0; j < re.getTermCount(); j++) {
          int sign = (int) (Math.abs(re.getCoefficient(j)) / re.getCoefficient(j));

          if (sign == signAtPos) {
            Species reSpec = re.getSpecies(j);

            if (!species.contains(reSpec)) {
            ok = false;
            break;
            }
          }
        }

        if (ok)
          addReaction(re);
      }

    }
    else {
      ( (Component) species.elementAt(pos)).merge(spec);
    }
  }

  /**
   * The raw Stoichiometry is stored first as a placeholder. Adding its missing species calls
   * addSpecies, which may try to add this same reaction again, and indexOf then finds the
   * placeholder.
   */
  private void addReaction(Stoichiometry re) {
    int pos = reactions.indexOf(re);

    if (pos == -1) {
      // The position is kept because the recursive addSpecies calls may append other reactions
      // after this one.
      pos = reactions.size();
      reactions.addElement(re);

      Vector newReactionSpecies = new Vector();
      // Add all components that don't already exist
      for (int i = 0; i < re.getTermCount(); i++) {
        Species spec = re.getSpecies(i);
        int sPos = species.indexOf(spec);

        Component component = null;
        if (sPos == -1) {
          component = new Component(spec, 0.0);
          addSpecies(component);
          newReactionSpecies.addElement(component);
        }
        else
          newReactionSpecies.addElement( (Component) species.elementAt(sPos));
      }

      ReactionEquilibrium reeq = new ReactionEquilibrium(re,
          newReactionSpecies);
      // The placeholder is replaced by its equilibrium, bound to this solution's Components.
      reactions.setElementAt(reeq, pos);
    }
  }

  private void notifyListeners() {
    ChemistryEvent chemEvt = new ChemistryEvent(this);
    for (int i = 0; i < listeners.size(); i++) {
      ChemistryListener lis = (ChemistryListener) listeners.elementAt(i);
      lis.solutionChanged(chemEvt);
    }
  }

  /**
   * Gets the name of the Chemical Solution.  For example, the name
   * could be "Sodium Chloride".
   */
  public final String getName() {
    return name;
  }

  /**
   * Sets the name of the Solution.
   *
   * @param name The new name.  For example, "Sodium Chloride".
   */
  public final void setName(String name) {
    Assertions.assertTrue(name != null);
    this.name = name;
    notifyListeners();
  }

  public final String getFormula() {
    return formula;
  }

  public final Component getSpecies(int pos) {
    if (!initialized)
      initialize();
    return (Component) species.elementAt(pos);
  }

  public final int getSpeciesCount() {
    if (!initialized)
      initialize();
    return species.size();
  }

  /**
   *  Add a ChemistryListener component to listen to changes in the solution.
   *
   *  @param cl The ChemistryListener interface object to send notifications of
   *  solution changes.
   */
  public final void addListener(ChemistryListener cl) {
    listeners.addElement(cl);
  }

  /**
   *  Remove a ChemistryListener component from further changes to the solution.
   *
   *  @param cl The ChemistryListener interface object to remove for changes.
   */
  public final void removeListener(ChemistryListener cl) {
    listeners.removeElement(cl);
  }

  /**
   *  @return The total volume of this Solution object, which consists
   *  of the solvent volume plus the volume of solid species that have
   *  been added to the solution.
   *
   *  @see #getSolventVolume()
   */
  public final double getVolume() {
    // Solvent volume plus the volume of solid species only.
    return solventVolume + getSoluteVolume();
  }

  public final double getSolventVolume() {
    return solventVolume;
  }

  /**
   *  @return The volume that solutes occupy, for solutes that are solids.
   */
  public final double getSoluteVolume() {
    double volume = 0;
    Component solute;

    for (int i=0; i<countSolutes(); i++) {
      solute = getSolute(i);
      volume += solute.getVolume();
    }
    return volume;
  }

  public final void setSolventVolume(double solventVolumeIn) {
    Assertions.assertTrue(solventVolumeIn >= 0.0);
    this.solventVolume = solventVolumeIn;
  }

  /**
   *  Get the solvent of the solution.
   *
   *  @see #getSolventCapacity()
   */  
  public final Contents getSolvent() {
    return solvent;
  }

  /**
   *  The maximum capacity of the solvent.
   *
   *  @see #getSolvent()
   */  
  public final double getSolventCapacity() {
    return solvent.getCapacity();
  }

  public final double getTemperature() {
    if (!initialized)
      initialize();
    return temperature;
  }

  /**
   * Temperatures must be non-negative. Leaving standard temperature without a thermal model starts
   * a ThermalBath, unless the temperature is fixed.
   */
  protected final void setTemperature(double temperature) {
    Assertions.assertTrue(temperature >= 0.0);
    this.temperature = temperature;

    // Without a thermal model, a non-standard temperature gets a ThermalBath
    if (thermalModel == null) {
      if (!isStandardTemperature() && !temperatureFixed) {
        thermalModel = new syrodor.chemistry.thermal.ThermalBath();
        thermalModel.start();
      }
    }
  }

  /**
   *  Set the temperature of the solution to the new specified temperature,
   *  then equilibrate the solution.
   *  @param newTemperature The temperature to set 'this' Solution to, in kelvin (K).
   *  @throws Exception Thrown if the equilibration fails.
   */  
  public final void setTemperatureAndEquilibrate(double newTemperature)
  throws Exception {
    if (!initialized)
      initialize();

    setTemperature(newTemperature);
    equilibrate(true);
  }

  public final boolean isStandardTemperature() {
    // Standard means within 0.01 K either side, with both bounds exclusive.
    return (temperature > PhysicalConstants.STANDARD_TEMPERATURE - 0.01 &&
            temperature < PhysicalConstants.STANDARD_TEMPERATURE + 0.01) ?
        true : false;
  }

  public final FlowSource getThermalModel() {
    return thermalModel;
  }

  public final void setThermalModel(FlowSource thermalModel) {
    if (!initialized)
      initialize();

    // If thermal model being set to null, but the
    // temperature is not standard temperature,
    // then we want to assign a ThermalBath
    double temp = getTemperature();

    // Passing null at a non-standard, unfixed temperature installs a ThermalBath instead.
    if (thermalModel == null &&
        (temp > PhysicalConstants.STANDARD_TEMPERATURE + 0.01 ||
         temp < PhysicalConstants.STANDARD_TEMPERATURE - 0.01) &&
        !temperatureFixed)
      thermalModel = new syrodor.chemistry.thermal.ThermalBath();

    if (thermalModel != null)
      thermalModel.start();

    this.thermalModel = thermalModel;
  }


  /**
   * When this is true, the temperature is kept fixed and a ThermalBath in use
   * is removed.  If it is false and the temperature is not standard, a
   * ThermalBath is assigned if there is no thermal model.
   *
   * @param b Whether or not to keep temperature fixed.
   */
  public final void setTemperatureFixed(boolean b) {
    temperatureFixed = b;

    // Fixing the temperature stops and drops only a ThermalBath. Any other thermal model stays.
    if (temperatureFixed && thermalModel != null &&
        thermalModel instanceof syrodor.chemistry.thermal.ThermalBath) {
      thermalModel.stop();
      thermalModel = null;
    }
    else if (!temperatureFixed && thermalModel == null && !isStandardTemperature()) {
      thermalModel = new syrodor.chemistry.thermal.ThermalBath();
      thermalModel.start();
      notifyListeners();
    }
  }

  public final boolean isTemperatureFixed() {
    return temperatureFixed;
  }

  /**
   *  The mass of the solvent container and solution, with a fixed random
   *  error of up to 2% of the container's mass, as of a measuring instrument.
   */  
  public final double getNoisyMass() {
    // Only the container's mass carries the error. With a 100 g container and noise 0.5, 101 is
    // added to getMass().
    double m = solvent.getMass();
    m += noise * 0.02 * m;
    return m + getMass();
  }

  public final boolean isTemperatureLocked() {
    return temperatureFixed;
  }

  public final int countSolutes() {
    int count = 0;
    Component spec;
    for (int i=0; i<species.size(); i++) {
      spec = (Component) species.elementAt(i);
      if (spec.getSpecies().getPhase().equals("s"))
        count++;
    }
    return count;
  }

  /**
   * Only solids count as solutes here. Returns null when the index is at or past countSolutes().
   */
  public final Component getSolute(int soluteIndex) {
    int count = 0;
    Component returnSpec = null;
    for (int i=0; i<species.size(); i++) {
      Component spec = (Component) species.elementAt(i);
      if (spec.getSpecies().getPhase().equals("s")) {
        if (count == soluteIndex) {
          returnSpec = spec;
          break;
        }
        count++;
      }
    }
    return returnSpec;
  }

  /**
   * Get the apparent color of the solid solutes in the solution, weighted
   * by their volume.  If the color of a solute is not set, the color
   * grey (208, 208, 208) is assumed.
   */
  public final Color getApparentColor() {
    double totalSoluteVol = getSoluteVolume();
    double red = 0.0;
    double green = 0.0;
    double blue = 0.0;
    double alpha = 0.0;
    double defaultRed = 208.0;
    double defaultGreen = 208.0;
    double defaultBlue = 208.0;
    double fraction;

    // Solids are weighted by their share of the total solid volume. With no solids the loop is
    // skipped and black is returned.
    for (int pos=0; pos<countSolutes(); pos++) {
      Component solute = getSolute(pos);
      Species spec = solute.getSpecies();

      fraction = solute.getVolume() / totalSoluteVol;
      if (spec.getMaxConcentration() != 0.0) {
                    Color color =
                        Color.getHSBColor(spec.getHue()/ 360.0f, spec.getSaturation()/ 100.0f, spec.getBrightness()/ 100.0f);
          red += color.getRed() * fraction;
          green += color.getGreen() * fraction;
          blue += color.getBlue() * fraction;
        }
        else {
          red += defaultRed * fraction;
          green += defaultGreen * fraction;
          blue += defaultBlue * fraction;
        }
    }

    double r = ( (red > 255.0) ? 255.0 : red);
    double g = ( (green > 255.0) ? 255.0 : green);
    double b = ( (blue > 255.0) ? 255.0 : blue);

    return new Color( (int) r, (int) g, (int) b);
  }

  /**
   * Gets object which is tied to this Solution.  This user data is arbitrary,
   * and can be anything.
   */  
  public final Object getUserData() {
    return userData;
  }

  /**
   * Sets the object which is tied to this solution.
   * This is useful for example when a GraphicalFlask wishes to
   * associate itself to the Solution.
   */
  public final void setUserData(Object obj) {
    userData = obj;
  }
}
